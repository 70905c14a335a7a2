/*
 * Builds a fixed, in-memory catalog of brand and service names grouped by spending category, with
 * the Cyrillic and Latin spellings of each brand kept together as aliases. Each category is
 * written as a multi-line text block. The private section parser turns each block into Brand
 * records, and the per-category lists are joined into the single public brands list. Nothing is
 * read from outside and the catalog offers no lookup of its own, so callers only read brands.
 * Because a Kotlin object's properties are initialized when the object is first accessed, all
 * parsing runs once, on the first use of CategoryBrandCatalog.
 */
package ru.galvidex.app.engine

/**
 * Бренды и сервисы, сгруппированные по категориям расходов.
 */
object CategoryBrandCatalog {

    /**
     * One catalog entry. name is always equal to the first element of aliases, because section
     * builds both from the same split, so the alias list includes the primary name itself. For
     * example, "Ростикс|Rostic's|Rostics" gives name "Ростикс" and three aliases. category is the
     * key string passed to section, such as "cafe". As a data class, two entries are equal only
     * when category, name and the whole alias list, in order, all match.
     */
    data class Brand(
        val category: String,
        val name: String,
        val aliases: List<String>,
    )

    /**
     * Каждая непустая строка [text] — варианты названия одного бренда через '|';
     * первый вариант становится основным именем.
     */
    private fun section(category: String, text: String): List<Brand> {
        /**
         * trimIndent strips the shared indentation of the raw string literal and the blank first
         * and last lines left by the triple quotes on their own lines. The per-line trim and
         * isNotBlank filter then also drop stray whitespace and any empty lines inside a block.
         * Each remaining line produces exactly one Brand, in the order the lines appear. The
         * pieces between '|' are not trimmed, so a space written next to a separator would stay
         * inside that alias. Letter case is kept exactly as written.
         */
        return text.trimIndent()
            .lineSequence()
            .map(String::trim)
            .filter(String::isNotBlank)
            .map { line ->
                val aliases = line.split('|').distinct()
                // distinct removes only exact, case-sensitive repeats within one line and keeps
                // the first occurrence's position. So "Verny|Verny" would collapse to one alias,
                // while "Vprok|vprok" would stay as two. split always returns at least one
                // element, so first() cannot throw here. The order of the variants on a line
                // matters: swapping them changes which spelling becomes name.
                Brand(category = category, name = aliases.first(), aliases = aliases)
            }
            .toList()
    }

    /**
     * The sections are concatenated with + in a fixed order, twelve categories from groceries to
     * beauty. The resulting list follows that order and the line order inside each block. Nothing
     * checks for overlap across or within sections, so related names can sit in several places.
     * For example, "ЛитРес" is under entertainment and "ЛитРес подписка" under subscriptions. In
     * beauty, "Золотое Яблоко" with alias "Golden Apple" sits next to "Золотое Яблоко косметика"
     * with "Golden Apple Cosmetics". Entries sharing a word, such as "Магнит Экстра" in groceries
     * and "Магнит Аптека" in health, are separate brands in different categories. To add a brand,
     * append a line to the matching block. To add a category, add another + section(...) call.
     * Each + creates a new list, which costs only time during the one-time initialization.
     */
    val brands: List<Brand> = section("groceries", """
        Чижик|Chizhik|Chizik
        Верный|Verny|Verniy
        Бристоль|Bristol
        Азбука вкуса|Azbuka Vkusa
        Азбука daily|Azbuka Daily
        Гипер Лента|Giper Lenta|Hyper Lenta
        Лента Онлайн|Lenta Online
        Магнит Экстра|Magnit Extra
        Магнит Семейный|Magnit Semeyny
        Магнит у дома|Magnit U Doma
        Магнит Доставка|Magnit Dostavka
        Перекрёсток Впрок|Perekrestok Vprok|Vprok
        СберМаркет|SberMarket
        Утконос|Utkonos
        ОЗОН Фреш|Ozon Fresh
        Ашан Атак|Auchan Atak
        ЕвроСпар|Eurospar|Euro Spar
        Авоська|Avoska
        Семишагофф|Semishagoff
        ВинЛаб|Winelab|Vinlab
        Ароматный мир|Aromatny Mir|Aromatnyy Mir
        ВкусВилл|VkusVill|Vkus Vill
        Жизньмарт|Zhiznmart|Zhizn Mart
        Гипербола|Giperbola
        Бахетле|Bakhetle|Bahetle
        Табрис|Tabris
        Командор|Komandor
        Красный Яр|Krasny Yar
        Слата|Slata
        Супермаркет Виктория|Victoria Supermarket
        Гипермаркет ОКЕЙ|Okey Hypermarket
        Фреш Маркет|Fresh Market
        Ешь деревенское|Esh Derevenskoe
        Вкусология|Vkusologia
    """) +
        section("cafe", """
        Бургер Кинг|Burger King|BurgerKing
        Ростикс|Rostic's|Rostics
        Вкусно — и точка|Vkusno I Tochka
        Макдоналдс|McDonald's|McDonalds
        Старбакс|Starbucks
        Старс Кофе|Stars Coffee
        Дринкит|Drinkit
        One Price Coffee|Ван Прайс Кофе
        Surf Coffee|Сёрф Кофе|Serf Coffee
        Даблби|Double B|DoubleB
        Правда кофе|Pravda Coffee
        Кофемания|Coffeemania|Kofemania
        Кофе Хауз|Coffee House
        Кофе Лайк|Coffee Like
        Праймбиф Бар|Primebeef Bar
        Братья Караваевы|Bratya Karavaevy
        Му Му|Му-Му|Mumu
        Крошка Картошка|Kroshka Kartoshka
        Чайхона №1|Chaihona 1|Chayhona 1
        Якитория|Yakitoriya|Yakitoria
        Тануки|Tanuki
        Суши Wok|Sushi Wok
        Суши Мастер|Sushi Master
        Суши Маркет|Sushi Market
        Много лосося|Mnogo Lososya
        Токио Сити|Tokio City|Tokyo City
        Евразия ресторан|Evraziya Restaurant
        Ташир Пицца|Tashir Pizza
        Папа Джонс|Papa Johns|Papa John's
        Пицца Хат|Pizza Hut
        Доминос Пицца|Dominos Pizza|Domino's Pizza
        Додо Пицца|Dodo Pizza|DodoPizza
        Синнабон|Cinnabon
        Буше|Bushe
        Хлебник|Hlebnik|Khlebnik
        Хлеб Насущный|Khleb Nasushchny|Hleb Nasushny
        Цех85|Цех 85|Tseh85|Tsekh 85
        Пекарня Вольчека|Pekarnya Volcheka
        Булочные Вольчека|Bulochnye Volcheka
        Пироговый Дворик|Pirogovy Dvorik
        Штолле|Stolle|Shtolle
        Хачапури и вино|Khachapuri I Vino
        Марчеллис|Marcellis
        Marketplace ресторан|Marketplace Restaurant
    """) +
        section("transport", """
        Яндекс Драйв|Yandex Drive
        Яндекс Заправки|Yandex Zapravki
        Яндекс Электрички|Yandex Elektrichki
        Ситимобил|Citymobil|Citimobil
        Такси Максим|Taxi Maxim|Taximaxim
        Таксовичкоф|Taxovichkof|Taksovichkof
        Яндекс Go|Yandex Go
        Юрент|Urent
        Вуш|Whoosh
        БелкаКар|BelkaCar
        YouDrive|Юдрайв
        ЦППК|CPPK|TsPPK
        СЗППК|SZPPK
        Аэроэкспресс|Aeroexpress
        Тройка транспорт|Troika Transport
        Мострансавто|Mostransavto
        Транспорт Москвы|Moscow Transport
        Татнефть|Tatneft
        Башнефть|Bashneft
        Нефтьмагистраль|Neftmagistral
        ЕКА АЗС|EKA AZS
        Тебойл|Teboil
        Газпромнефть АЗС|Gazpromneft AZS
        Опти АЗС|Opti AZS
        Парковки России|Parkovki Rossii
        Автодор Платные Дороги|Avtodor Platnye Dorogi
    """) +
        section("health", """
        Магнит Аптека|Magnit Apteka|Magnit Pharmacy
        Ригла|Rigla
        Горздрав|Gorzdrav
        Планета Здоровья|Planeta Zdorovya
        Апрель аптека|Аптека Апрель|Apteka Aprel
        Неофарм|Neopharm|Neofarm
        Столички|Stolichki
        Самсон Фарма|Samson Pharma|Samson Farma
        Озерки аптека|Аптека Озерки|Ozerki Apteka
        Максавит|Maksavit|Maxavit
        Будь Здоров аптека|Bud Zdorov Apteka
        Фармакопейка|Farmakopeika|Farmakopeyka
        Мелодия Здоровья|Melodiya Zdorovya
        Аптека Вита|Vita Apteka
        АСНА аптека|ASNA Apteka
        Здравзона|Zdravzona
        Apteka ru|Аптека ру
        Сбер Еаптека|Sber Eapteka
        СберЗдоровье|SberZdorovie|SberZdorovye
        Хеликс|Helix
        Ситилаб|Citilab
        KDL лаборатория|KDL Lab
        ЛабКвест|LabQuest
        ДНКОМ|DNKOM
        СМ Клиника|SM Clinic|SM Klinika
        Семейный доктор|Semeyny Doktor
        Мать и дитя|Mat I Ditya|Mother and Child
        Скандинавия клиника|Scandinavia Clinic
        МЕДЕМ|MEDEM
        ЕМС клиника|EMC Clinic
        Доктор Рядом|Doktor Ryadom
        Очкарик|Ochkarik
        Линзмастер|Lensmaster|Linzmaster
        Счастливый взгляд|Schastlivy Vzglyad
    """) +
        section("home", """
        Лемана Про|Lemana Pro|LemanaPro
        Леруа Мерлен|Leroy Merlin
        ВсеИнструменты|VseInstrumenty|Vse Instrumenty
        Максидом|Maxidom|Maksidom
        Бауцентр|Baucenter|Bautsentr
        Бау Парк|Bau Park
        Строительный двор|Stroitelny Dvor
        Сатурн Строймаркет|Saturn Stroymarket
        Касторама|Castorama
        Домовой магазин|Domovoy Magazin
        Хофф|Hoff
        ИКЕА|IKEA
        Аскона|Askona|Ascona
        Орматек|Ormatek
        Лазурит мебель|Lazurit Mebel
        Столплит|Stolplit
        Шатура мебель|Shatura Mebel
        Много Мебели|Mnogo Mebeli
        Ангстрем мебель|Angstrem Mebel
        Порядок магазин|Poryadok Magazin
        Kuchenland|Кюхенленд
        Gipfel|Гипфел
        МосОблЕИРЦ|MosOblEIRC
        ЕИРЦ СПб|EIRC SPB
        Петербургская сбытовая компания|Peterburgskaya Sbytovaya Kompaniya
        Т Плюс|T Plus
        Мосводоканал|Mosvodokanal
        Мособлгаз|Mosoblgaz
    """) +
        section("entertainment", """
        МТС Live|MTS Live
        МТС Билеты|MTS Bilety
        Яндекс Афиша|Yandex Afisha
        Кассир ру|Kassir ru
        Кассы ру|Kassy ru
        Билетёр|Bileter
        Ticketland|Тикетленд
        Редкасса|Redkassa
        Кинопарк|Kinopark
        Синема Парк|Cinema Park
        Формула Кино|Formula Kino
        Каро Фильм|Karo Film
        Киномакс|Kinomax|Kinomaks
        Кронверк Синема|Kronverk Cinema
        Мираж Синема|Mirage Cinema|Mirazh Cinema
        Кино Окко|Cinema Okko
        World Class|Ворлд Класс
        DDX Fitness|ДДХ Фитнес
        Spirit Fitness|Спирит Фитнес
        X Fit|XFit|Икс Фит
        Fitness House|Фитнес Хаус
        Alex Fitness|Алекс Фитнес
        Ohana Fitness|Охана Фитнес
        Территория Фитнеса|Territoriya Fitnesa
        Зебра фитнес|Zebra Fitness
        Спортлайф|Sportlife|Sport Life
        Epic Games|Эпик Геймс
        Xbox|Иксбокс
        Nintendo|Нинтендо
        Battle net|Батлнет
        VK Play|ВК Плей
        Roblox|Роблокс
        Warface|Варфейс
        ЛитРес|Litres
    """) +
        section("subscriptions", """
        Т Мобайл|T Mobile|Tinkoff Mobile
        СберМобайл|SberMobile
        Yota|Йота
        Мотив связь|Motiv Telecom
        Таттелеком|Tattelecom
        Дом ру|Dom ru
        Акадо|Akado
        ОнЛайм|OnLime
        МГТС|MGTS
        СевСтар|SevStar
        Скайнет|SkyNet
        Интерзет|InterZet
        РТК интернет|RTK Internet
        Wink|Винк
        Kion|Кион
        Start подписка|Start Subscription
        Premier подписка|Premier Subscription
        Амедиатека|Amediateka
        More tv|Море тв
        Смотрёшка|Smotreshka
        СберПрайм|SberPrime
        Газпром Бонус|Gazprom Bonus
        Пакет X5|X5 Paket
        Ozon Premium|Озон Премиум
        Яндекс 360|Yandex 360
        Яндекс Диск|Yandex Disk
        Яндекс Музыка|Yandex Music
        VK Музыка|VK Music
        YouTube Premium|Ютуб Премиум
        YouTube Music|Ютуб Музыка
        Spotify|Спотифай
        Apple Music|Эпл Мьюзик
        Apple iCloud|iCloud
        Telegram Premium|Телеграм Премиум
        ЛитРес подписка|Litres Subscription
        Яндекс Книги|Yandex Books|Bookmate
    """) +
        section("shopping", """
        МВидео|MVideo|M Video
        Ситилинк|Citylink|Citilink
        Технопарк|Technopark|Tehnopark
        Онлайн Трейд|Online Trade|Onlinetrade
        Холодильник ру|Holodilnik ru
        Re Store|Restore
        Xiaomi|Сяоми
        Samsung|Самсунг
        Детский Мир|Detsky Mir|Detskiy Mir
        Дочки Сыночки|Dochki Synochki
        Акушерство ру|Akusherstvo ru
        Gloria Jeans|Глория Джинс
        Befree|Бифри
        Sela|Села
        Zarina|Зарина
        Love Republic|Лав Репаблик
        Lime одежда|Lime Clothing
        O'Stin|Ostin|Остин
        Oodji|Оджи
        Finn Flare|Финн Флаер
        Henderson|Хендерсон
        Zolla|Золла
        Familia|Фамилия магазин
        Снежная Королева|Snezhnaya Koroleva
        Стокманн|Stockmann
        Спортмастер|Sportmaster
        Adidas|Адидас
        Nike|Найк
        Puma|Пума
        Reebok|Рибок
        Decathlon|Декатлон
        Desport|Деспорт
        Rendez Vous|Рандеву
        Кари обувь|Kari Obuv
        Zenden|Зенден
        Ecco|Экко
        Respect обувь|Respect Shoes
        Mascotte|Маскотт
        Твоё|Tvoe|Tvoyo
        Uniqlo|Юникло
        H&M|Эйч Энд Эм
        Zara|Зара
        Reserved|Резервед
        Modis|Модис
        Ламода|Lamoda
        AliExpress|Алиэкспресс
        Мегамаркет|MegaMarket|SberMegaMarket
        KazanExpress|Казань Экспресс
        Магнит Маркет|Magnit Market
        Яндекс Маркет|Yandex Market
        Fix Price|Фикс Прайс
        Галамарт|Galamart
        Леонардо хобби|Leonardo Hobby
        Читай Город|Chitai Gorod|Chitay Gorod
        Буквоед|Bukvoed
        Золотой 585|585 Золотой|585 Zolotoy
        Sunlight|Санлайт
        Sokolov|Соколов ювелирный
        Адамас|Adamas
        Московский Ювелирный Завод|Moscow Jewelry Factory
    """) +
        section("education", """
        Skyeng|Скайэнг|Скайенг
        Skysmart|Скайсмарт
        Skillbox|Скиллбокс
        Нетология|Netology|Netologiya
        Яндекс Практикум|Yandex Practicum|Yandex Praktikum
        Фоксфорд|Foxford
        Учи ру|Uchi ru
        Умскул|Umschool|Umskul
        Тетрика|Tetrika
        Puzzle English|Пазл Инглиш
        Инглекс|Englex
        Lingualeo|Лингвалео
        Duolingo|Дуолинго
        Stepik|Степик
        Coursera|Курсера
        Udemy|Юдеми
        GeekBrains|Гикбрейнс
        SkillFactory|Скиллфэктори
        Алгоритмика|Algorithmics
        Роббо Клуб|Robbo Club
    """) +
        section("travel", """
        Яндекс Путешествия|Yandex Travel
        Ozon Travel|Озон Тревел
        РЖД Бонус|RZD Bonus
        ФПК РЖД|FPK RZD
        Авиакомпания Победа|Pobeda Airlines
        S7 Airlines|С7 Эйрлайнз
        Уральские авиалинии|Ural Airlines|Uralskie Avialinii
        Ютэйр|Utair
        Smartavia|Смартавиа
        Авиакомпания Россия|Rossiya Airlines
        Nordwind Airlines|Нордвинд
        Авиасейлс|Aviasales
        Туту ру|Tutu ru
        Купибилет|Kupibilet
        РЖД Билеты|RZD Bilety
        Островок ру|Ostrovok ru|Ostrovok
        Суточно ру|Sutochno ru
        Bronevik|Броневик отели
        OneTwoTrip|ВантуТрип
        Anywayanyday|Энивейэнидей
        Level Travel|Левел Тревел
        Travelata|Травелата
        Onlinetours|Онлайнтурс
        Слетать ру|Sletat ru
        Fun Sun|Фан Сан
        Coral Travel|Корал Тревел
        Anex Tour|Анекс Тур
        Pegas Touristik|Пегас Туристик
        Intourist|Интурист
        Biblio Globus|Библио Глобус туроператор
        Tripster|Трипстер
        Sputnik8|Спутник8
        Booking com|Букинг ком
        Airbnb|Эйрбиэнби
        Trip com|Трип ком
        Accor|Аккор отели
        Ibis Hotel|Ибис отель
        Radisson|Рэдиссон
        Hilton|Хилтон
        Marriott|Марриотт
    """) +
        section("pets", """
        Четыре Лапы|4 Лапы|4 Lapy
        Бетховен зоомагазин|Beethoven Zoo
        Зоозавр|Zoozavr
        Petshop|Петшоп
        ЛеМуррр|LeMurrr
        Старая Ферма зоомагазин|Staraya Ferma Zoo
        Мокрый Нос зоомагазин|Mokry Nos Zoo
        ЗоОптТорг|ZooOptTorg
        Динозаврик зоомагазин|Dinozavrik Zoo
        Зоогалерея|Zoogalereya
        Зоомаг|Zoomag
        Зооэкспресс|Zooexpress
        Белый Клык ветклиника|Bely Klyk Vet
        Зоовет|Zoovet
        Медвет|Medvet
        Биоконтроль ветклиника|Biocontrol Vet
    """) +
        section("beauty", """
        Магнит Косметик|Magnit Kosmetik|Magnit Cosmetic|Magnit Cosmetics
        М Косметик|M Cosmetic|MCosmetic
        Улыбка радуги|Ulybka Radugi
        Подружка|Podruzhka
        Лэтуаль|Летуаль|L'Etoile|Letual
        Рив Гош|Rive Gauche|Riv Gosh
        Золотое Яблоко|Zolotoe Yabloko|Golden Apple
        Иль де Ботэ|Ile De Beaute
        Yves Rocher|Ив Роше
        Локситан|L'Occitane
        Золотое Яблоко косметика|Golden Apple Cosmetics
        Randewoo|Рандеву парфюмерия
        Золотая Роза косметика|Golden Rose Cosmetics
        Mixit|Миксит
        Леврана|Levrana
        Natura Siberica|Натура Сиберика
        Organic Shop|Органик Шоп
        Aravia|Аравия косметика
        Geltek|Гельтек
        Рецепты Бабушки Агафьи|Recepty Babushki Agafi
        Chistaya Liniya|Чистая Линия косметика
        Chop Chop|Чоп Чоп
        Topgun Barbershop|Топган барбершоп
        OldBoy Barbershop|Олдбой барбершоп
        Цирюльникъ|Tsiryulnik
        Пальчики маникюр|Palchiki Nail
    """)
}
