/*
 * Binds the rule-based parser to the ALFA adapter key, with adapter id alfa-v3.
 */
package ru.galvidex.app.parser

import ru.galvidex.app.domain.BankAdapterKey

class AlfaParser : RuleBasedBankParser(BankAdapterKey.ALFA, "alfa-v3")
