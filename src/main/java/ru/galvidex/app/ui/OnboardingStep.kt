/*
 * Lists seven onboarding steps from WELCOME to READY, each pairing a Russian title with a shorter
 * eyebrow caption; ordinals and entries follow that declaration order.
 */
package ru.galvidex.app.ui

internal enum class OnboardingStep(val title: String, val eyebrow: String) {
    WELCOME("Деньги под вашим контролем", "Знакомство с Kepout"),
    BANKS("Выберите свои банки", "Обязательный шаг"),
    SOURCES("Откуда берутся операции", "Push и новые SMS"),
    BACKGROUND("Почему нужна работа в фоне", "Мониторинг 24/7"),
    ACCOUNT("Аккаунт нужен для подписки", "Яндекс ID"),
    OWNER("ФИО помогает с переводами", "Между своими счетами"),
    READY("Вы знаете, как работает Kepout", "Настройка завершена")
}
