/*
 * Lets a caller parse a raw event with its bank identification, and hands all the work to a
 * RecognitionParser.
 */
package ru.galvidex.app.parser

import ru.galvidex.app.domain.BankIdentification
import ru.galvidex.app.domain.ParseResult
import ru.galvidex.app.domain.RawEvent

class GenericFinancialParser(
    private val recognition: RecognitionParser = RecognitionParser()
) {
    /**
     * Always passes false as the third argument.
     */
    fun parse(event: RawEvent, identification: BankIdentification): ParseResult =
        recognition.parse(event, identification, false)
}
