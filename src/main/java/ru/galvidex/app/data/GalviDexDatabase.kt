/*
 * Defines the app's Room database at schema version 6 and the chain of hand-written migrations
 * that brings any earlier install from version 1 up to it. `create` builds the database and
 * registers all five migrations, and Room runs them in sequence when an older file is opened. Each
 * migration issues raw SQL. The 2→3 step calls the shared `createProfilesAndCategories` helper to
 * create and seed bank profiles and categories, and `defaultCategoryRows` supplies the category
 * seed rows. The table definitions here have to match the listed entity classes, because Room
 * checks the migrated schema against them when it opens the database.
 */
package ru.galvidex.app.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room compares the schema that results from migration with these entities and fails on open if
 * any table, column or index differs. So every SQL statement below must produce exactly what the
 * entity annotations declare, and the version must equal the highest migration target, which is 6.
 */
@Database(
    entities = [
        RawEventEntity::class,
        TransactionEntity::class,
        TransactionSourceCrossRef::class,
        NotificationPayloadEntity::class,
        SmsPayloadEntity::class,
        BankProfileEntity::class,
        BankSourceBindingEntity::class,
        CategoryEntity::class,
        ClassificationRuleEntity::class,
        PipelineEventEntity::class,
        DiagnosticSessionEntity::class,
        FingerprintStatEntity::class,
        CorrectionExampleEntity::class,
        RecognitionObservationEntity::class,
        RecognitionV4ProjectionEntity::class,
        RecognitionReviewEntity::class,
        HistoryUpgradeStateEntity::class
    ],
    version = 6,
    exportSchema = true
)
abstract class GalviDexDatabase : RoomDatabase() {
    /**
     * The only DAO the database exposes. Room generates both this implementation and the database
     * subclass.
     */
    abstract fun dao(): GalviDexDao

    companion object {
        /**
         * Each call builds a new database object, so callers should hold one instance rather than
         * calling this repeatedly.
         */
        fun create(context: Context): GalviDexDatabase {
            // The application context outlives any Activity or Service passed in, so the database
            // never keeps a screen alive.
            val appContext = context.applicationContext
            // Room picks a path through the registered migrations. For example, a version-3 file
            // runs 3→4, then 4→5, then 5→6. No destructive fallback is configured, so a missing
            // step makes opening fail instead of wiping data.
            return Room.databaseBuilder(
                appContext,
                GalviDexDatabase::class.java,
                "galvidex.db"
            ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6).build()
        }

        /**
         * Adds only the history upgrade state table. IF NOT EXISTS makes the step harmless if the
         * table is already there.
         */
        val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // `id` is a plain INTEGER primary key without AUTOINCREMENT, and every other
                // column is NOT NULL with no default, so inserts must supply all of them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `history_upgrade_state` (`id` INTEGER NOT NULL, `version_code` INTEGER NOT NULL, `completed_at` INTEGER NOT NULL, `summary_json` TEXT NOT NULL, PRIMARY KEY(`id`))")
            }
        }

        /**
         * Adds recognition columns to transactions and creates the observation, projection and
         * review tables with their indexes.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite requires a default when ALTER adds a NOT NULL column, so every existing
                // transaction gets engine 'V3'. The nullable columns added next are NULL on old
                // rows.
                db.execSQL("ALTER TABLE transactions ADD COLUMN recognition_engine TEXT NOT NULL DEFAULT 'V3'")
                db.execSQL("ALTER TABLE transactions ADD COLUMN recognition_v4_id TEXT")
                db.execSQL("ALTER TABLE transactions ADD COLUMN semantic_type TEXT")
                db.execSQL("ALTER TABLE transactions ADD COLUMN accounting_effect TEXT")
                // Existing rows start with review_required = 0, meaning no review is flagged.
                db.execSQL("ALTER TABLE transactions ADD COLUMN review_required INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE transactions ADD COLUMN review_reason TEXT")
                // SQLite treats NULLs as distinct in a unique index, so all pre-existing rows,
                // which have a NULL v4 id, coexist. Only non-null v4 ids must be unique.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_transactions_recognition_v4_id ON transactions(recognition_v4_id)")
                // Flags such as can_create_candidate and is_open are stored as INTEGER 0/1.
                // raw_event_id is nullable and has no foreign key, so deleting a raw event leaves
                // observations in place.
                db.execSQL("CREATE TABLE IF NOT EXISTS recognition_observations (observation_id TEXT NOT NULL, raw_event_id INTEGER, occurred_at INTEGER NOT NULL, transport TEXT NOT NULL, provider TEXT, intent TEXT NOT NULL, status TEXT NOT NULL, direction TEXT NOT NULL, confidence REAL NOT NULL, can_create_candidate INTEGER NOT NULL, requires_temporal_assembly INTEGER NOT NULL, is_open INTEGER NOT NULL, structural_fingerprint TEXT NOT NULL, PRIMARY KEY(observation_id))")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_recognition_observations_raw_event_id ON recognition_observations(raw_event_id)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_recognition_observations_occurred_at ON recognition_observations(occurred_at)")
                // Indexed so that lookups for open observations avoid a full table scan.
                db.execSQL("CREATE INDEX IF NOT EXISTS index_recognition_observations_is_open ON recognition_observations(is_open)")
                // Keyed by the text stable_id. The contributing raw events are kept as a JSON text
                // list rather than in a link table.
                db.execSQL("CREATE TABLE IF NOT EXISTS recognition_v4_projections (stable_id TEXT NOT NULL, amount_minor INTEGER NOT NULL, currency TEXT NOT NULL, semantic_type TEXT NOT NULL, direction TEXT NOT NULL, accounting_effect TEXT NOT NULL, provider TEXT, counterparty_provider TEXT, merchant TEXT, card_last4 TEXT, occurred_at INTEGER NOT NULL, confidence REAL NOT NULL, review_required INTEGER NOT NULL, review_reason TEXT, raw_event_ids_json TEXT NOT NULL, updated_at INTEGER NOT NULL, PRIMARY KEY(stable_id))")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_recognition_v4_projections_occurred_at ON recognition_v4_projections(occurred_at)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_recognition_v4_projections_review_required ON recognition_v4_projections(review_required)")
                // resolved defaults to 0, so an insert that omits it creates an unresolved review.
                db.execSQL("CREATE TABLE IF NOT EXISTS recognition_reviews (review_id TEXT NOT NULL, stable_transaction_id TEXT, raw_event_ids_json TEXT NOT NULL, reason TEXT NOT NULL, occurred_at INTEGER NOT NULL, resolved INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(review_id))")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_recognition_reviews_occurred_at ON recognition_reviews(occurred_at)")
                db.execSQL("CREATE INDEX IF NOT EXISTS index_recognition_reviews_resolved ON recognition_reviews(resolved)")
            }
        }

        /**
         * Adds per-channel support levels to bank profiles and creates the fingerprint statistics
         * and correction example tables.
         */
        val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Any profile that none of the UPDATEs below name keeps 'GENERIC' for both
                // channels, including 'unknown' and any custom profile.
                db.execSQL("ALTER TABLE bank_profiles ADD COLUMN push_support TEXT NOT NULL DEFAULT 'GENERIC'")
                db.execSQL("ALTER TABLE bank_profiles ADD COLUMN sms_support TEXT NOT NULL DEFAULT 'GENERIC'")
                // These updates must run after both columns exist. An id with no matching row is
                // simply skipped, and each listed bank gets the same level for push and SMS.
                db.execSQL("UPDATE bank_profiles SET push_support='VERIFIED', sms_support='VERIFIED' WHERE id IN ('tbank','vtb','alfa','bspb')")
                db.execSQL("UPDATE bank_profiles SET push_support='PARTIAL', sms_support='PARTIAL' WHERE id IN ('sber','ozon','gazprombank','sovcombank','yandex')")
                db.execSQL("UPDATE bank_profiles SET push_support='EXPERIMENTAL', sms_support='EXPERIMENTAL' WHERE id IN ('psb','rosselkhoz','mkb','mtsbank','pochtabank','uralsib')")
                // The composite key gives one row per fingerprint per bank profile and source.
                // parser_version, result and reason_code are not part of the key, so a row stores
                // a single value for each of them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `fingerprint_stats` (`bank_profile_id` TEXT NOT NULL, `source` TEXT NOT NULL, `fingerprint` TEXT NOT NULL, `parser_version` TEXT NOT NULL, `result` TEXT NOT NULL, `reason_code` TEXT, `count` INTEGER NOT NULL, `confidence` REAL NOT NULL, `first_seen_at` INTEGER NOT NULL, `last_seen_at` INTEGER NOT NULL, PRIMARY KEY(`bank_profile_id`, `source`, `fingerprint`))")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_fingerprint_stats_last_seen_at` ON `fingerprint_stats` (`last_seen_at`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_fingerprint_stats_result` ON `fingerprint_stats` (`result`)")
                // transaction_id is nullable and has no foreign key, so an example can outlive its
                // transaction.
                db.execSQL("CREATE TABLE IF NOT EXISTS `correction_examples` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transaction_id` INTEGER, `bank_profile_id` TEXT NOT NULL, `source` TEXT NOT NULL, `fingerprint` TEXT NOT NULL, `reason` TEXT NOT NULL, `before_value` TEXT, `after_value` TEXT, `created_at` INTEGER NOT NULL)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_correction_examples_transaction_id` ON `correction_examples` (`transaction_id`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_correction_examples_bank_profile_id` ON `correction_examples` (`bank_profile_id`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_correction_examples_fingerprint` ON `correction_examples` (`fingerprint`)")
            }
        }

        /**
         * SQLite ALTER cannot replace the legacy bank enum columns, so transactions is rebuilt by
         * copying into a new table and swapping it in.
         */
        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // This creates and seeds the profile ids ('tbank', 'vtb', 'alfa', 'bspb',
                // 'unknown') that the CASE mappings below write into the rebuilt table.
                createProfilesAndCategories(db)
                db.execSQL("CREATE TABLE IF NOT EXISTS `transactions_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bank_profile_id` TEXT NOT NULL, `counterparty_bank_profile_id` TEXT, `category_id` TEXT, `amount_minor` INTEGER, `currency` TEXT NOT NULL, `merchant` TEXT, `card_last4` TEXT, `occurred_at` INTEGER NOT NULL, `direction` TEXT NOT NULL, `type` TEXT NOT NULL, `confidence` REAL NOT NULL, `is_transfer_like` INTEGER NOT NULL, `manual_override` INTEGER NOT NULL, `transfer_group_id` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)")
                // Map the legacy bank enum columns to bank profile ids and derive an initial category
                val bank = "CASE bank WHEN 'TBANK' THEN 'tbank' WHEN 'VTB' THEN 'vtb' WHEN 'ALFA' THEN 'alfa' WHEN 'BSPB' THEN 'bspb' ELSE 'unknown' END"
                // Unlike `bank`, whose column is NOT NULL and so falls back to 'unknown', the
                // counterparty stays NULL unless it was one of the five known values. For example,
                // NULL stays NULL and 'UNKNOWN' becomes 'unknown'.
                val counterparty = "CASE counterparty_bank WHEN 'TBANK' THEN 'tbank' WHEN 'VTB' THEN 'vtb' WHEN 'ALFA' THEN 'alfa' WHEN 'BSPB' THEN 'bspb' WHEN 'UNKNOWN' THEN 'unknown' ELSE NULL END"
                // Gives a starting category: a CREDIT_PAYMENT row gets 'credit', an EXPENSE row
                // gets 'uncategorized', and every other type gets NULL.
                val category = "CASE WHEN type = 'CREDIT_PAYMENT' THEN 'credit' WHEN type IN ('EXPENSE') THEN 'uncategorized' ELSE NULL END"
                // Ids are copied unchanged, so transaction_sources and pipeline_events rows still
                // point at the same transactions after the swap.
                db.execSQL("INSERT INTO transactions_new(id, bank_profile_id, counterparty_bank_profile_id, category_id, amount_minor, currency, merchant, card_last4, occurred_at, direction, type, confidence, is_transfer_like, manual_override, transfer_group_id, created_at, updated_at) SELECT id, $bank, $counterparty, $category, amount_minor, currency, merchant, card_last4, occurred_at, direction, type, confidence, is_transfer_like, manual_override, transfer_group_id, created_at, updated_at FROM transactions")
                // The foreign key names `transactions`, which the new table becomes after the
                // rename, so its cascades attach to the rebuilt table.
                db.execSQL("CREATE TABLE IF NOT EXISTS `transaction_sources_new` (`transaction_id` INTEGER NOT NULL, `raw_event_id` INTEGER NOT NULL, PRIMARY KEY(`transaction_id`, `raw_event_id`), FOREIGN KEY(`transaction_id`) REFERENCES `transactions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE, FOREIGN KEY(`raw_event_id`) REFERENCES `raw_events`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
                // This positional insert relies on the old table's column order being
                // transaction_id, raw_event_id.
                db.execSQL("INSERT INTO transaction_sources_new SELECT transaction_id, raw_event_id FROM transaction_sources")
                // The old link table is dropped before transactions. The new link table already
                // names transactions, which the renamed table takes over.
                db.execSQL("DROP TABLE transaction_sources")
                db.execSQL("DROP TABLE transactions")
                // Renaming happens only after both old tables are gone, so neither name is still
                // taken.
                db.execSQL("ALTER TABLE transactions_new RENAME TO transactions")
                db.execSQL("ALTER TABLE transaction_sources_new RENAME TO transaction_sources")
                // The old indexes were dropped together with their tables, so the same index names
                // are created again on the renamed tables.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_transactions_occurred_at` ON `transactions` (`occurred_at`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_transactions_transfer_group_id` ON `transactions` (`transfer_group_id`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_transactions_bank_profile_id` ON `transactions` (`bank_profile_id`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_transactions_category_id` ON `transactions` (`category_id`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_transaction_sources_raw_event_id` ON `transaction_sources` (`raw_event_id`)")
            }
        }

        /**
         * Uses IF NOT EXISTS and INSERT OR IGNORE throughout, so running it against a database
         * that already has these tables or rows adds no duplicates.
         */
        private fun createProfilesAndCategories(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `bank_profiles` (`id` TEXT NOT NULL, `display_name` TEXT NOT NULL, `default_name` TEXT NOT NULL, `adapter_key` TEXT NOT NULL, `is_custom_name` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_bank_profiles_display_name` ON `bank_profiles` (`display_name`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `bank_source_bindings` (`source_type` TEXT NOT NULL, `source_key` TEXT NOT NULL, `bank_profile_id` TEXT NOT NULL, `origin` TEXT NOT NULL, PRIMARY KEY(`source_type`, `source_key`))")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_bank_source_bindings_bank_profile_id` ON `bank_source_bindings` (`bank_profile_id`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `color_argb` INTEGER NOT NULL, `icon_key` TEXT NOT NULL, `is_system` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_categories_sort_order` ON `categories` (`sort_order`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `classification_rules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bank_profile_id` TEXT NOT NULL, `match_kind` TEXT NOT NULL, `match_value` TEXT NOT NULL, `merchant_override` TEXT, `type_override` TEXT, `category_id` TEXT, `enabled` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_classification_rules_bank_profile_id` ON `classification_rules` (`bank_profile_id`)")
            // Allows at most one rule per bank profile, match kind and match value, and makes that
            // triple a fast lookup.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_classification_rules_bank_profile_id_match_kind_match_value` ON `classification_rules` (`bank_profile_id`, `match_kind`, `match_value`)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_classification_rules_category_id` ON `classification_rules` (`category_id`)")
            // One timestamp serves as both created_at and updated_at for every seeded profile.
            val now = System.currentTimeMillis()
            // Each row holds an id, a name and an adapter key. The name fills both display_name
            // and default_name, and is_custom_name is 0. The positional VALUES depend on the
            // column order of the CREATE TABLE above.
            listOf(
                arrayOf("tbank", "Т-Банк", "TBANK"),
                arrayOf("vtb", "ВТБ", "VTB"),
                arrayOf("alfa", "Альфа-Банк", "ALFA"),
                arrayOf("bspb", "БСПБ", "BSPB"),
                arrayOf("unknown", "Неизвестный банк", "GENERIC")
            ).forEach { row ->
                db.execSQL("INSERT OR IGNORE INTO bank_profiles VALUES(?, ?, ?, ?, 0, ?, ?)", arrayOf<Any>(row[0], row[1], row[1], row[2], now, now))
            }
            // Seeded categories are marked is_system = 1, and INSERT OR IGNORE leaves an existing
            // category with the same id untouched.
            defaultCategoryRows().forEach { row ->
                db.execSQL("INSERT OR IGNORE INTO categories VALUES(?, ?, ?, ?, 1, ?)", row)
            }
        }

        /**
         * Each row holds an id, name, ARGB colour, icon key and sort order, which fill the
         * placeholders around the literal is_system value. Colour literals such as 0xFFE57373
         * exceed Int range, so Kotlin types them as Long, and they are stored in the INTEGER
         * column. Sort orders step by 10 from 10 up to 130.
         */
        fun defaultCategoryRows(): List<Array<Any>> = listOf(
            arrayOf("groceries", "Продукты", 0xFFE57373, "cart", 10),
            arrayOf("cafe", "Кафе и рестораны", 0xFFFFB74D, "restaurant", 20),
            arrayOf("transport", "Транспорт", 0xFF64B5F6, "transport", 30),
            arrayOf("shopping", "Покупки", 0xFFBA68C8, "shopping", 40),
            arrayOf("home", "Дом и ЖКХ", 0xFF81C784, "home", 50),
            arrayOf("health", "Здоровье", 0xFF4DB6AC, "health", 60),
            arrayOf("entertainment", "Развлечения", 0xFF9575CD, "entertainment", 70),
            arrayOf("subscriptions", "Подписки и связь", 0xFF4FC3F7, "subscriptions", 80),
            arrayOf("credit", "Кредиты", 0xFF7986CB, "credit", 90),
            arrayOf("cash", "Наличные", 0xFFA1887F, "cash", 100),
            arrayOf("transfers", "Переводы другим", 0xFFFF8A65, "transfer", 110),
            arrayOf("other", "Другое", 0xFF90A4AE, "other", 120),
            arrayOf("uncategorized", "Без категории", 0xFFBDBDBD, "unknown", 130)
        )

        /**
         * Adds payload, pipeline and diagnostic tables, then backfills a pipeline event for each
         * existing raw event.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // raw_event_id is the primary key of both payload tables, so a raw event has at
                // most one payload of each kind, and deleting the raw event cascades to its
                // payloads.
                db.execSQL("CREATE TABLE IF NOT EXISTS `notification_payloads` (`raw_event_id` INTEGER NOT NULL, `notification_id` INTEGER NOT NULL, `tag` TEXT, `channel_id` TEXT, `text` TEXT, `big_text` TEXT, `sub_text` TEXT, `summary_text` TEXT, `info_text` TEXT, `text_lines_json` TEXT NOT NULL, `messages_json` TEXT NOT NULL, `historic_messages_json` TEXT NOT NULL, `ticker` TEXT, `vendor_text_json` TEXT NOT NULL, `category` TEXT, `is_ongoing` INTEGER NOT NULL, PRIMARY KEY(`raw_event_id`), FOREIGN KEY(`raw_event_id`) REFERENCES `raw_events`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `sms_payloads` (`raw_event_id` INTEGER NOT NULL, `sender` TEXT NOT NULL, `parts_json` TEXT NOT NULL, `part_count` INTEGER NOT NULL, PRIMARY KEY(`raw_event_id`), FOREIGN KEY(`raw_event_id`) REFERENCES `raw_events`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
                // Only raw_event_id carries a foreign key. transaction_id is merely indexed, so
                // removing a transaction does not remove its pipeline events.
                db.execSQL("CREATE TABLE IF NOT EXISTS `pipeline_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `raw_event_id` INTEGER, `transaction_id` INTEGER, `occurred_at` INTEGER NOT NULL, `stage` TEXT NOT NULL, `outcome` TEXT NOT NULL, `reason_code` TEXT, `adapter_id` TEXT, `rule_id` TEXT, `confidence` REAL, `details_json` TEXT NOT NULL, FOREIGN KEY(`raw_event_id`) REFERENCES `raw_events`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_pipeline_events_raw_event_id` ON `pipeline_events` (`raw_event_id`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_pipeline_events_transaction_id` ON `pipeline_events` (`transaction_id`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_pipeline_events_occurred_at` ON `pipeline_events` (`occurred_at`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_pipeline_events_stage` ON `pipeline_events` (`stage`)")
                // ended_at is nullable, while expires_at is indexed for queries on session expiry.
                db.execSQL("CREATE TABLE IF NOT EXISTS `diagnostic_sessions` (`id` TEXT NOT NULL, `started_at` INTEGER NOT NULL, `expires_at` INTEGER NOT NULL, `ended_at` INTEGER, PRIMARY KEY(`id`))")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_diagnostic_sessions_expires_at` ON `diagnostic_sessions` (`expires_at`)")
                // Must run after pipeline_events exists. It writes one LEGACY_IMPORTED event per
                // existing raw event, dated by its received_at, and leaves adapter_id, rule_id and
                // confidence NULL.
                db.execSQL("INSERT INTO pipeline_events(raw_event_id, transaction_id, occurred_at, stage, outcome, reason_code, details_json) SELECT id, NULL, received_at, 'LEGACY_IMPORTED', 'IMPORTED', 'V1_RAW_WITHOUT_PAYLOAD', '{}' FROM raw_events")
            }
        }
    }
}
