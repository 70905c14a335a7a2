package ru.galvidex.app.parser

import ru.galvidex.app.domain.BankAdapterKey
import ru.galvidex.app.domain.BankIdentification
import ru.galvidex.app.domain.ParseResult
import ru.galvidex.app.domain.RawEvent

abstract class RuleBasedBankParser(
    final override val adapterKey: BankAdapterKey,
    final override val adapterId: String,
) : BankEventParser {
    private val recognition = RecognitionParser()

    /**
     * Templates are optional here, so a classified message with an amount matches even when the
     * registry's template-required pass did not.
     */
    override fun parse(event: RawEvent, identification: BankIdentification): ParseResult =
        recognition.parse(event, identification, templateRequired = false)
}
