/*
 * Named opaque Compose colors, created once as properties of a singleton object.
 */
package ru.galvidex.app.ui

import androidx.compose.ui.graphics.Color

object KepoutPalette {
    val Background = Color(0xFF08130F)
    val Surface = Color(0xFF12201A)
    val Raised = Color(0xFF1A2E24)
    val Lime = Color(0xFF7CFC4A)
    val Gold = Color(0xFFF5BD60)
    val Muted = Color(0xFFA6B9AC)
    val Border = Color(0xFF2C4135)
}
