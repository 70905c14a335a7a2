/*
 * Draws a section title in KepoutPalette.Lime with an optional muted subtitle 2dp below it.
 */
package ru.galvidex.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ru.galvidex.app.ui.KepoutPalette

/**
 * Section heading; the subtitle line is shown only when given.
 */
@Composable
fun KepoutSection(title: String, subtitle: String? = null) {
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(title, style = MaterialTheme.typography.titleMedium, color = KepoutPalette.Lime)
        // A null subtitle adds no Text at all, so no gap appears. An empty string still adds a
        // blank line plus the 2dp spacing.
        subtitle?.let { Text(it, style = MaterialTheme.typography.bodySmall, color = KepoutPalette.Muted) }
    }
}
