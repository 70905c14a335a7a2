/*
 * Declares an empty class with a backtick-quoted name and no members.
 */
package com.galvidex.recognition.corpus

class `RegressionHarness$$ExternalSyntheticBackportWithForwarding0`
