/*
 * Levels BankProfile uses for push and SMS support; GENERIC is the default.
 */
package ru.galvidex.app.domain

enum class BankSupportLevel {
    VERIFIED,
    PARTIAL,
    GENERIC,
    EXPERIMENTAL,
}
