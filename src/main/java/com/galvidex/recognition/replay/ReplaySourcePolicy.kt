/*
 * Decides which notification packages and SMS senders a replay admits, and which provider IDs
 * count as owned.
 */
package com.galvidex.recognition.replay

data class ReplaySourcePolicy(
  val allowedPackages: Set<String> = emptySet(),
  val allowedSmsSenders: Set<String> = emptySet(),
  val providerByDedicatedPackage: Map<String, String> = emptyMap(),
  val providerBySmsSender: Map<String, String> = emptyMap(),
  val ownedProviderIds: Set<String> = emptySet(),
) {
  /**
   * A name mapped to a provider is admitted even if it is absent from the allow set, and null is
   * never admitted.
   */
  fun packageAllowed(packageName: String?): Boolean = packageName != null &&
    (packageName in allowedPackages || providerByDedicatedPackage.containsKey(packageName))

  fun senderAllowed(sender: String?): Boolean = sender != null &&
    (sender in allowedSmsSenders || providerBySmsSender.containsKey(sender))
}
