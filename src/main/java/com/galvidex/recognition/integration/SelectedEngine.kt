/*
 * Names which engine a window's selected result came from, with NONE as a third value.
 */
package com.galvidex.recognition.integration

enum class SelectedEngine {
    V3,
    V4,
    NONE,
}
