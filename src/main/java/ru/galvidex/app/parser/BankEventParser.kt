/*
 * Each bank parser reports its adapter key and id, and turns a raw event plus its bank
 * identification into a ParseResult.
 */
package ru.galvidex.app.parser

import ru.galvidex.app.domain.BankAdapterKey
import ru.galvidex.app.domain.BankIdentification
import ru.galvidex.app.domain.ParseResult
import ru.galvidex.app.domain.RawEvent

interface BankEventParser {
    val adapterKey: BankAdapterKey
    val adapterId: String
    fun parse(event: RawEvent, identification: BankIdentification): ParseResult
}
