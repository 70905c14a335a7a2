/*
 * Holds the built-in expense category list as a fixed, in-memory constant.
 */
package ru.galvidex.app.engine

import ru.galvidex.app.domain.ExpenseCategory

object DefaultCategories {
    /**
     * Eighteen entries with distinct ids. The last argument rises strictly down the list, with 81
     * to 85 placed between 80 and 90. Each entry passes true in the fifth position, and
     * "uncategorized" carries the largest number, 130.
     */
    val values: List<ExpenseCategory> = listOf(
        ExpenseCategory("groceries", "Продукты", 0xFFE57373, "cart", true, 10),
        ExpenseCategory("cafe", "Кафе и рестораны", 0xFFFFB74D, "restaurant", true, 20),
        ExpenseCategory("transport", "Транспорт", 0xFF64B5F6, "transport", true, 30),
        ExpenseCategory("shopping", "Покупки", 0xFFBA68C8, "shopping", true, 40),
        ExpenseCategory("home", "Дом и ЖКХ", 0xFF81C784, "home", true, 50),
        ExpenseCategory("health", "Здоровье", 0xFF4DB6AC, "health", true, 60),
        ExpenseCategory("entertainment", "Развлечения", 0xFF9575CD, "entertainment", true, 70),
        ExpenseCategory("subscriptions", "Подписки и связь", 0xFF4FC3F7, "subscriptions", true, 80),
        ExpenseCategory("education", "Обучение", 0xFF5C6BC0, "education", true, 81),
        ExpenseCategory("travel", "Путешествия", 0xFF26A69A, "travel", true, 82),
        ExpenseCategory("pets", "Животные", 0xFFD4A35B, "pets", true, 83),
        ExpenseCategory("beauty", "Красота и уход", 0xFFEC77A9, "beauty", true, 84),
        ExpenseCategory("taxes", "Налоги и сборы", 0xFF78909C, "taxes", true, 85),
        ExpenseCategory("credit", "Кредиты", 0xFF7986CB, "credit", true, 90),
        ExpenseCategory("cash", "Наличные", 0xFFA1887F, "cash", true, 100),
        ExpenseCategory("transfers", "Переводы другим", 0xFFFF8A65, "transfer", true, 110),
        ExpenseCategory("other", "Другое", 0xFF90A4AE, "other", true, 120),
        ExpenseCategory("uncategorized", "Без категории", 0xFFBDBDBD, "unknown", true, 130)
    )
}
