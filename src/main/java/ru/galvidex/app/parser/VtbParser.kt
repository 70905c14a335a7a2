/*
 * Declares a VTB parser built entirely from RuleBasedBankParser's rules.
 */
package ru.galvidex.app.parser

import ru.galvidex.app.domain.BankAdapterKey

class VtbParser : RuleBasedBankParser(BankAdapterKey.VTB, "vtb-v3")
