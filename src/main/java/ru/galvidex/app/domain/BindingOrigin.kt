/*
 * Where a BankSourceBinding came from: catalog, user or detection.
 */
package ru.galvidex.app.domain

enum class BindingOrigin {
    CATALOG,
    USER,
    DETECTED,
}
