/*
 * Marks a direction as OUT, IN, or UNKNOWN when it cannot be told.
 */
package ru.galvidex.app.domain

enum class Direction {
    OUT,
    IN,
    UNKNOWN,
}
