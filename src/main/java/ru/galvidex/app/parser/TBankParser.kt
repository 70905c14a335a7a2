/*
 * Sets up the rule-based parser with the TBANK key and an identifier.
 */
package ru.galvidex.app.parser

import ru.galvidex.app.domain.BankAdapterKey

class TBankParser : RuleBasedBankParser(BankAdapterKey.TBANK, "tbank-v3")
