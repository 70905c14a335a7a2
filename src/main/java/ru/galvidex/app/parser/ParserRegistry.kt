package ru.galvidex.app.parser

import ru.galvidex.app.domain.BankIdentification
import ru.galvidex.app.domain.ParseResult
import ru.galvidex.app.domain.RawEvent

class ParserRegistry(
    private val parsers: List<BankEventParser>,
    private val generic: GenericFinancialParser = GenericFinancialParser(),
    private val recognition: RecognitionParser = RecognitionParser(),
) {
    /**
     * Parsers are tried in this order: template-backed recognition, then the bank's own adapter,
     * then the generic parser. An Unrecognized result from an earlier step is discarded in favour
     * of the next step.
     */
    fun parse(event: RawEvent, identification: BankIdentification): ParseResult {
        val profileAware = recognition.parse(
            event = event,
            identification = identification,
            templateRequired = true,
        )
        if (profileAware is ParseResult.Matched || profileAware is ParseResult.Ignored) return profileAware
        // If several parsers share an adapterKey, the first in the list wins.
        val specific = parsers.firstOrNull { it.adapterKey == identification.profile.adapterKey }
        specific?.parse(event, identification)?.let { result ->
            if (result is ParseResult.Matched || result is ParseResult.Ignored) return result
        }
        return generic.parse(event, identification)
    }
}
