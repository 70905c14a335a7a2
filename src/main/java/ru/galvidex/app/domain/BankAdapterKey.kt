/*
 * Enumerates five adapter keys, one of them GENERIC.
 */
package ru.galvidex.app.domain

enum class BankAdapterKey { TBANK, VTB, ALFA, BSPB, GENERIC }
