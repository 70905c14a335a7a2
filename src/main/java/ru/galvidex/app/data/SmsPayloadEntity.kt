/*
 * Room row holding one raw event's SMS sender and serialized parts, keyed by the raw event id, so
 * each event has at most one payload, deleted along with it.
 */
package ru.galvidex.app.data

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "sms_payloads",
    foreignKeys = [
        ForeignKey(
            entity = RawEventEntity::class,
            parentColumns = ["id"],
            childColumns = ["rawEventId"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("rawEventId")]
)
data class SmsPayloadEntity(
    @PrimaryKey val rawEventId: Long,
    val sender: String,
    val partsJson: String,
    val partCount: Int
)
