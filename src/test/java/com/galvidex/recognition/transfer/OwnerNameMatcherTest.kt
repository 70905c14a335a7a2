/*
 * Checks OwnerNameMatcher in three ways. It tests which owner names count as valid and how clean
 * collapses whitespace. It also tests how resolve compares a name found after a sender or
 * recipient marker with the owner, returning MATCH, DIFFERENT or UNKNOWN.
 */
package com.galvidex.recognition.transfer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class OwnerNameMatcherTest {
    private val owner = "Иванов Иван Иванович"

    @Test fun fullNameNeedsSurnameAndNameInFull() {
        assertTrue(OwnerNameMatcher.isValid(owner))
        // A hyphenated surname with a first name and no patronymic is valid, and extra spaces
        // around and between words are allowed.
        assertTrue(OwnerNameMatcher.isValid("  Салтыкова-Щедрина   Анна "))
        assertEquals("Иванов Иван", OwnerNameMatcher.clean("  Иванов \t Иван "))
        assertFalse(OwnerNameMatcher.isValid("Иванов"))
        // A name given only as an initial, or one with a digit token, fails validation.
        assertFalse(OwnerNameMatcher.isValid("Иванов И."))
        assertFalse(OwnerNameMatcher.isValid("Иванов Иван 1"))
    }

    @Test fun nameAfterSenderOrRecipientMarkerIsComparedWithOwner() {
        assertEquals(OwnerNameEvidence.MATCH, OwnerNameMatcher.resolve(owner, "Зачисление 500 ₽ от Иванов Иван И.", outgoing = false))
        // A recipient written as first name, patronymic and surname initial still matches the
        // owner.
        assertEquals(OwnerNameEvidence.MATCH, OwnerNameMatcher.resolve(owner, "Перевод 500 ₽ получателю Иван Иванович И.", outgoing = true))
        assertEquals(OwnerNameEvidence.DIFFERENT, OwnerNameMatcher.resolve(owner, "Перевод 500 ₽ получателю Петров Петр Петрович", outgoing = true))
        // Another person with the owner's surname and a different patronymic.
        assertEquals(OwnerNameEvidence.DIFFERENT, OwnerNameMatcher.resolve(owner, "Получатель: Ольга Петровна", outgoing = true))
        // Two words without a patronymic cannot tell a stranger from the owner.
        assertEquals(OwnerNameEvidence.UNKNOWN, OwnerNameMatcher.resolve(owner, "Получатель: Петров Петр", outgoing = true))
        // With outgoing null the direction is unknown, and the result is UNKNOWN even for a full
        // different name.
        assertEquals(OwnerNameEvidence.UNKNOWN, OwnerNameMatcher.resolve(owner, "Перевод от Петров Петр Петрович", outgoing = null))
        // "от" inside the owner's own surname is not a second sender marker.
        assertEquals(OwnerNameEvidence.MATCH, OwnerNameMatcher.resolve("Котов Иван Иванович", "Перевод от Котов Иван Иванович", outgoing = false))
    }
}
