/*
 * Marks where evidence lies: left, right, or across the whole message.
 */
package com.galvidex.recognition.roles

enum class EvidenceSide {
    LEFT,
    RIGHT,
    MESSAGE,
}
