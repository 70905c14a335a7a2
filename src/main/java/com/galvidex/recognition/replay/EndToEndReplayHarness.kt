/*
 * Replays an exported diagnostic zip through the v4 recognition pipeline and returns the loaded
 * bundle together with the resulting window. replay loads the zip under a source policy, picks a
 * clock and runs a single processWindow pass with no checks. The Ozon regression builds a fixed
 * policy, calls replay and returns a copy carrying its checks.
 */
package com.galvidex.recognition.replay

import com.galvidex.recognition.integration.RecognitionV4Pipeline
import com.galvidex.recognition.transaction.FinalTransactionType
import java.io.File
import java.math.BigDecimal

object EndToEndReplayHarness {
  fun replay(zip: File, policy: ReplaySourcePolicy, nowEpochMillis: Long? = null): EndToEndReplayReport {
    val bundle = DiagnosticReplayLoader.loadZip(zip, policy)
    // Without an explicit clock, now is one second after the latest event time: a latest event at
    // 5_000 gives 6_000, and an empty bundle gives 1_000.
    val now = nowEpochMillis ?: (bundle.events.maxOfOrNull { it.occurredAtEpochMillis } ?: 0L) + 1_000L
    val window = RecognitionV4Pipeline().processWindow(
      events = bundle.events,
      nowEpochMillis = now,
      ownedProviderIds = policy.ownedProviderIds,
    )
    return EndToEndReplayReport(bundle, window, emptyList())
  }

  fun replayOzonAmbiguousAmountRegression(zip: File): EndToEndReplayReport {
    val policy = ReplaySourcePolicy(
      allowedPackages = setOf("ru.ozon.app.android", "ru.ozon.fintech.finance"),
      providerByDedicatedPackage = mapOf("ru.ozon.fintech.finance" to "OZON_BANK"),
      ownedProviderIds = setOf("OZON_BANK"),
    )
    val base = replay(zip, policy)
    // This is null unless exactly one transaction exists, so the field checks below fail instead
    // of throwing when the count is wrong.
    val tx = base.transactions.singleOrNull()
    // The legacy ambiguity is read from the exported stats; the v3 parser is not run again.
    val legacyAmbiguous = base.bundle.legacyStats.any { stat ->
      stat.parserVersion == "recognition-v3" && stat.reasonCode == "AMBIGUOUS_TRANSACTION_AMOUNT"
    }
    val assertions = listOf(
      ReplayAssertion("two notification rows loaded", base.bundle.inputNotificationCount == 2, "count=${base.bundle.inputNotificationCount}"),
      ReplayAssertion("legacy ambiguity reproduced from exported stats", legacyAmbiguous, base.bundle.legacyStats.joinToString { "${it.parserVersion}:${it.reasonCode}" }),
      ReplayAssertion("v4 emits exactly one transaction", base.transactions.size == 1, "transactions=${base.transactions.size}"),
      ReplayAssertion("transaction is expense", tx?.type == FinalTransactionType.EXPENSE, "type=${tx?.type}"),
      ReplayAssertion("transaction amount is 462 RUB", tx?.amount?.compareTo(BigDecimal("462")) == 0, "amount=${tx?.amount} currency=${tx?.currency}"),
      ReplayAssertion("Ozon provider resolved", tx?.provider == "OZON_BANK", "provider=${tx?.provider}"),
      ReplayAssertion("empty companion notification creates no extra transaction", base.window.transactions.size == 1, "traces=${base.window.traces.size}"),
      ReplayAssertion("no review required", base.window.reviewCount == 0, "reviewCount=${base.window.reviewCount}"),
    )
    // copy keeps the bundle and window and replaces only the empty check list that replay set.
    return base.copy(assertions = assertions)
  }
}
