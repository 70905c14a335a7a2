/*
 * Lists a transfer's direction: money out, money in, or undetermined.
 */
package com.galvidex.recognition.transfer

enum class TransferDirection { OUTFLOW, INFLOW, UNKNOWN }
