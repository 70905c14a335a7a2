/*
 * Tells whether an event came from a push notification or an SMS.
 */
package ru.galvidex.app.domain

enum class EventSource {
    PUSH,
    SMS,
}
