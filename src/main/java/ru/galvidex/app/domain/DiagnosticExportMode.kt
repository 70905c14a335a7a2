/*
 * Picks one of two diagnostic export modes, SAFE or FULL_RAW.
 */
package ru.galvidex.app.domain

enum class DiagnosticExportMode {
    SAFE,
    FULL_RAW,
}
