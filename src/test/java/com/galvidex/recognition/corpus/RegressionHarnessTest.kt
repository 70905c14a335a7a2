/*
 * Runs RegressionHarness over SeedCorpus.templates and requires exactly 212 results with an empty
 * failure list, so adding or removing corpus cases means updating the count.
 */
package com.galvidex.recognition.corpus

import org.junit.Assert.assertEquals
import org.junit.Test

class RegressionHarnessTest {
    @Test fun seedCorpusPassesWithAllMutations() {
        val summary = RegressionHarness.run(SeedCorpus.templates)

        assertEquals(212, summary.total)
        assertEquals(emptyList<RegressionResult>(), summary.failures)
    }
}
