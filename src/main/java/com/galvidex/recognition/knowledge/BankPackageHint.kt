/*
 * Ties an app package name to a bank, with a strength that sets its score weight.
 */
package com.galvidex.recognition.knowledge

data class BankPackageHint(
    val packageName: String,
    val strength: PackageBindingStrength,
)
