/*
 * Draws a screen title above a muted subtitle, 4dp apart. The title uses headlineSmall when
 * compact is true and headlineMedium otherwise.
 */
package ru.galvidex.app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import ru.galvidex.app.ui.KepoutPalette

/**
 * Screen title with a subtitle line under it. compact uses a smaller title style.
 */
@Composable
fun KepoutHeader(title: String, subtitle: String, compact: Boolean = false) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(title, style = if (compact) MaterialTheme.typography.headlineSmall else MaterialTheme.typography.headlineMedium)
        // The subtitle color comes from KepoutPalette.Muted, not from the theme color scheme.
        Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = KepoutPalette.Muted)
    }
}
