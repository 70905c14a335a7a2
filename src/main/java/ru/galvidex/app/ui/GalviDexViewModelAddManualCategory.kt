package ru.galvidex.app.ui

/**
 * The name is trimmed before both the blank check and storage, and a null repository result
 * throws.
 */
internal suspend fun GalviDexViewModel.addManualCategory(name: String): String {
    require(name.trim().isNotEmpty()) { "Введите название категории" }
    return repository.addCategory(
        name.trim(),
        // Colours cycle through the palette by the current number of categories.
        GalviDexViewModel.categoryPalette[state.value.categories.size % GalviDexViewModel.categoryPalette.size],
    ) ?: throw IllegalArgumentException("Не удалось добавить категорию")
}
