/*
 * Three outcomes that a pair comparison can reach: merge, keep separate, or needs review.
 */
package com.galvidex.recognition.dedup

enum class DedupDecision { MERGE, KEEP_SEPARATE, NEEDS_REVIEW }
