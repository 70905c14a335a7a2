/*
 * Enumerates six module-internal screen identifiers, from HOME to EXPORT.
 */
package ru.galvidex.app.ui

internal enum class Screen { HOME, DIAGNOSTICS, APPS, MANAGE, ACCOUNT, EXPORT }
