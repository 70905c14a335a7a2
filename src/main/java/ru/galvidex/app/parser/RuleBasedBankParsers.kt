package ru.galvidex.app.parser

/**
 * Generic and recognition parsers use their defaults. List order matters only for adapters sharing
 * a key.
 */
fun defaultParserRegistry(): ParserRegistry = ParserRegistry(
    listOf(TBankParser(), VtbParser(), AlfaParser(), BspbParser()),
)
