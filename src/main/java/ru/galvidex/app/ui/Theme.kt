/*
 * Builds one dark Material 3 theme from a fixed color scheme drawn mostly from KepoutPalette, a
 * sans-serif type scale and rounded corner shapes. KepoutTheme passes all three to MaterialTheme
 * around the given content. It never reads the system dark-mode setting and has no light or
 * dynamic scheme, so it always applies these dark colors. GalviDexTheme only forwards to
 * KepoutTheme.
 */
package ru.galvidex.app.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Surface and background share KepoutPalette.Background, and the explicit container colors
 * brighten from Lowest 06100B through Low 0E1B15 to Highest 23392D.
 */
private val KepoutColors = darkColorScheme(
    primary = KepoutPalette.Lime,
    onPrimary = Color(0xFF133408),
    primaryContainer = Color(0xFF243F1D),
    onPrimaryContainer = Color(0xFFD4FFC4),
    inversePrimary = Color(0xFF326F1B),
    secondary = KepoutPalette.Muted,
    onSecondary = KepoutPalette.Background,
    secondaryContainer = KepoutPalette.Raised,
    onSecondaryContainer = Color(0xFFE0EEE3),
    tertiary = KepoutPalette.Gold,
    onTertiary = Color(0xFF422B08),
    tertiaryContainer = Color(0xFF362B18),
    onTertiaryContainer = Color(0xFFFFDFA8),
    background = KepoutPalette.Background,
    onBackground = Color(0xFFF1F6F0),
    surface = KepoutPalette.Background,
    onSurface = Color(0xFFF1F6F0),
    surfaceVariant = KepoutPalette.Raised,
    onSurfaceVariant = KepoutPalette.Muted,
    surfaceTint = KepoutPalette.Lime,
    inverseSurface = Color(0xFFE0EEE3),
    inverseOnSurface = KepoutPalette.Background,
    error = Color(0xFFFFAA99),
    onError = Color(0xFF5C190E),
    errorContainer = Color(0xFF40241F),
    onErrorContainer = Color(0xFFFFDAD1),
    outline = Color(0xFF667E6D),
    outlineVariant = KepoutPalette.Border,
    surfaceContainer = KepoutPalette.Surface,
    surfaceContainerHigh = KepoutPalette.Raised,
    surfaceContainerHighest = Color(0xFF23392D),
    surfaceContainerLow = Color(0xFF0E1B15),
    surfaceContainerLowest = Color(0xFF06100B),
)

/**
 * Turns whole numbers into sp; for example, type(16, 24) gives 16sp sans-serif text on a 24sp line
 * at normal weight.
 */
private fun type(size: Int, line: Int, weight: FontWeight = FontWeight.Normal) = TextStyle(
    fontFamily = FontFamily.SansSerif,
    fontSize = size.sp,
    lineHeight = line.sp,
    fontWeight = weight,
)

/**
 * Display, headline, title and label styles are bold, semibold or medium, while body styles keep
 * normal weight; line height runs 5 to 8sp above font size.
 */
private val KepoutTypography = Typography(
    displaySmall = type(38, 44, FontWeight.Bold),
    headlineLarge = type(32, 38, FontWeight.Bold),
    headlineMedium = type(28, 34, FontWeight.Bold),
    headlineSmall = type(24, 30, FontWeight.SemiBold),
    titleLarge = type(21, 27, FontWeight.SemiBold),
    titleMedium = type(16, 22, FontWeight.SemiBold),
    titleSmall = type(14, 20, FontWeight.SemiBold),
    bodyLarge = type(16, 24),
    bodyMedium = type(14, 21),
    bodySmall = type(12, 18),
    labelLarge = type(14, 20, FontWeight.SemiBold),
    labelMedium = type(12, 17, FontWeight.Medium),
    labelSmall = type(11, 16, FontWeight.Medium),
)

@Composable
fun KepoutTheme(content: @Composable () -> Unit) {
    // Corner radii grow from 8dp for extraSmall to 28dp for extraLarge; this Shapes object is
    // built on each call rather than held in a top-level val like the colors and typography.
    MaterialTheme(colorScheme = KepoutColors, typography = KepoutTypography, shapes = Shapes(
        extraSmall = RoundedCornerShape(8.dp),
        small = RoundedCornerShape(12.dp),
        medium = RoundedCornerShape(18.dp),
        large = RoundedCornerShape(24.dp),
        extraLarge = RoundedCornerShape(28.dp)
    ), content = content)
}

/**
 * Gives the same theme a second name by passing content to KepoutTheme unchanged.
 */
@Composable
fun GalviDexTheme(content: @Composable () -> Unit) = KepoutTheme(content)
