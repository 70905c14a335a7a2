/*
 * Draws an icon tinted KepoutPalette.Lime at 20dp inside a KepoutPalette.Raised circle. The null
 * content description leaves it out of accessibility.
 */
package ru.galvidex.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import ru.galvidex.app.ui.KepoutPalette

/**
 * Small decorative icon on a round raised background; it has no content description.
 */
@Composable
fun KepoutIcon(icon: ImageVector) {
    // The background is applied before the padding, so the circle also covers the padding. A 20dp
    // icon plus 8dp on each side gives a 36dp circle.
    Box(modifier = Modifier.background(KepoutPalette.Raised, CircleShape).padding(8.dp)) {
        Icon(icon, contentDescription = null, tint = KepoutPalette.Lime, modifier = Modifier.size(20.dp))
    }
}
