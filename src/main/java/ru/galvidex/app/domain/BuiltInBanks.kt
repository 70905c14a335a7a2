/*
 * Holds fixed BankProfile instances for four banks marked VERIFIED for both push and SMS, plus one
 * fallback profile. Each profile omits defaultName and isCustomName, so defaultName equals
 * displayName and isCustomName is false.
 */
package ru.galvidex.app.domain

object BuiltInBanks {
    val TBANK = BankProfile(
        id = "tbank",
        displayName = "Т-Банк",
        adapterKey = BankAdapterKey.TBANK,
        pushSupport = BankSupportLevel.VERIFIED,
        smsSupport = BankSupportLevel.VERIFIED,
    )

    val VTB = BankProfile(
        id = "vtb",
        displayName = "ВТБ",
        adapterKey = BankAdapterKey.VTB,
        pushSupport = BankSupportLevel.VERIFIED,
        smsSupport = BankSupportLevel.VERIFIED,
    )

    val ALFA = BankProfile(
        id = "alfa",
        displayName = "Альфа-Банк",
        adapterKey = BankAdapterKey.ALFA,
        pushSupport = BankSupportLevel.VERIFIED,
        smsSupport = BankSupportLevel.VERIFIED,
    )

    val BSPB = BankProfile(
        id = "bspb",
        displayName = "БСПБ",
        adapterKey = BankAdapterKey.BSPB,
        pushSupport = BankSupportLevel.VERIFIED,
        smsSupport = BankSupportLevel.VERIFIED,
    )

    /**
     * UNKNOWN keeps every default, so its adapter key and both support levels are GENERIC.
     */
    val UNKNOWN = BankProfile(
        id = "unknown",
        displayName = "Неизвестный банк",
    )

    /**
     * Lists all five profiles in declaration order, with UNKNOWN last.
     */
    val all: List<BankProfile> = listOf(TBANK, VTB, ALFA, BSPB, UNKNOWN)
}
