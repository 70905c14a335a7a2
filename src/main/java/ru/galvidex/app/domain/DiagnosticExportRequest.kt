/*
 * Pairs an export mode with a scope; the problem reason is optional and defaults to null.
 */
package ru.galvidex.app.domain

data class DiagnosticExportRequest(
    val mode: DiagnosticExportMode,
    val scope: DiagnosticExportScope,
    val problemReason: ProblemReason? = null,
)
