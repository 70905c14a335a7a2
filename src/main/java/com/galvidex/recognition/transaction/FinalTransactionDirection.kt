/*
 * Direction of money flow for a final transaction, including neutral and unknown.
 */
package com.galvidex.recognition.transaction

enum class FinalTransactionDirection {
    OUTFLOW,
    INFLOW,
    NEUTRAL,
    UNKNOWN,
}
