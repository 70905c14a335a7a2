/*
 * Lists the reasons a problem can be filed under, with OTHER as the catch-all.
 */
package ru.galvidex.app.domain

enum class ProblemReason { UNRECOGNIZED, WRONG_AMOUNT, DUPLICATE, INTERNAL_TRANSFER, NOT_BANKING, OTHER }
