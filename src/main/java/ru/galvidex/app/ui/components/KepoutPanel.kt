/*
 * Wraps caller content in a full-width Card that uses the palette surface color and a 1dp palette
 * border, and lays the children out in a padded column.
 */
package ru.galvidex.app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.galvidex.app.ui.KepoutPalette

/**
 * Full-width card whose children stack vertically.
 */
@Composable
fun KepoutPanel(content: @Composable ColumnScope.() -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = KepoutPalette.Surface),
        border = BorderStroke(1.dp, KepoutPalette.Border),
    ) {
        // Content runs in ColumnScope, so callers can use weight or align on children. The 16dp
        // inner padding and the 12dp gaps between children are set here.
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp), content = content)
    }
}
