/*
 * Lets SafeRedactor.redact be passed as a (String) -> Any? function. invoke casts the stored
 * receiver, so a receiver that is not a SafeRedactor throws ClassCastException.
 */
package ru.galvidex.app.diagnostics

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to SafeRedactor.redact.
internal class RedactReference(receiver: Any) : FunctionReferenceImpl(
    1,
    receiver,
    SafeRedactor::class.java,
    "redact",
    "redact(Ljava/lang/String;)Ljava/lang/String;",
    0
), (String) -> Any? {
    override fun invoke(value: String): String {
        return (receiver as SafeRedactor).redact(value)
    }
}
