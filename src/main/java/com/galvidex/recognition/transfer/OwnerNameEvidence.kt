/*
 * Three-way owner-name outcome: no signal, a match, or a differing name.
 */
package com.galvidex.recognition.transfer

enum class OwnerNameEvidence { UNKNOWN, MATCH, DIFFERENT }
