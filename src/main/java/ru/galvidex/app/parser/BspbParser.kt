/*
 * Declares the BSPB parser by passing its adapter key and "bspb-v3" to RuleBasedBankParser.
 */
package ru.galvidex.app.parser

import ru.galvidex.app.domain.BankAdapterKey

class BspbParser : RuleBasedBankParser(BankAdapterKey.BSPB, "bspb-v3")
