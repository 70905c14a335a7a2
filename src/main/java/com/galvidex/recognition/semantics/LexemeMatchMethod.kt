/*
 * Lists the three ways a token can match a lexeme form.
 */
package com.galvidex.recognition.semantics

enum class LexemeMatchMethod {
    EXACT,
    PREFIX,
    FUZZY
}
