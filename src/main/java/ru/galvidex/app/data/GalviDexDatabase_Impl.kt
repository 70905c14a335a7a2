/*
 * Builds and checks the SQLite schema for the app's data layer on top of Room, and hands out the
 * single DAO. On open, Room drives the delegate returned by createOpenDelegate: a file with no
 * schema gets createAllTables and then onCreate, an older file gets onPreMigrate, its migrations
 * and onPostMigrate, and onValidateSchema compares each live table with the layout it expects.
 * Every open then runs onOpen, which turns on foreign keys and starts change tracking. The same
 * seventeen table names appear in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables. Adding, renaming or reshaping a table therefore
 * means editing all five together with the version and identity hash.
 */
package ru.galvidex.app.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.reflect.KClass

/**
 * Concrete GalviDexDatabase that Room instantiates. Each override that depends on the schema
 * repeats the same table list, and DAO access goes through one lazily created GalviDexDao_Impl.
 * The suppression silences unchecked-cast and deprecation warnings for the whole class body.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
public class GalviDexDatabase_Impl : GalviDexDatabase() {
  /**
   * Built on the first dao() call rather than when the database object is constructed, so opening
   * the database does not build the DAO. Kotlin's default lazy is synchronized, so two threads
   * making the first call at once still share one GalviDexDao_Impl. That instance receives this
   * database so its queries run against the same connections and invalidation tracker.
   */
  private val _galviDexDao: Lazy<GalviDexDao> = lazy {
    GalviDexDao_Impl(this)
  }

  /**
   * Room compares the 6 with the version stored in the file to decide whether migrations must run.
   * It compares the first hash with the value kept in room_master_table, which createAllTables
   * writes as the same literal, and also accepts the second as a legacy identity hash. Changing
   * any table below without updating both the version and the hash makes an existing file fail the
   * identity or validation check.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(6, "00ddd97ca33f4ee921df6389e0d84da2", "a552fba7c9f92450f796efebac587a4f") {
      // Runs only when the file has no schema yet. IF NOT EXISTS on each statement means a table
      // or index that is already present is skipped rather than raising an error. Column types,
      // nullability, defaults, key order and index names must match onValidateSchema exactly,
      // because that method rejects the file on any difference.
      public override fun createAllTables(connection: SQLiteConnection) {
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row, so an id stored in
        // another table cannot later point to a different event. title is the only nullable
        // column. received_at is an integer whose unit is set by whatever writes it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `raw_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `source` TEXT NOT NULL, `source_identifier` TEXT NOT NULL, `title` TEXT, `body` TEXT NOT NULL, `received_at` INTEGER NOT NULL, `stable_hash` TEXT NOT NULL)")
        // Unique, so two events with equal stable_hash values cannot both be stored, whatever
        // their ids. The outcome of the conflicting insert (abort, ignore or replace) depends on
        // the strategy of the DAO statement doing it.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_raw_events_stable_hash` ON `raw_events` (`stable_hash`)")
        // Keyed by a text id chosen by the caller rather than generated, so inserting an id that
        // already exists collides with the primary key. Flags such as is_custom_name are stored as
        // INTEGER. push_support and sms_support are free text with no CHECK constraint.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `bank_profiles` (`id` TEXT NOT NULL, `display_name` TEXT NOT NULL, `default_name` TEXT NOT NULL, `adapter_key` TEXT NOT NULL, `is_custom_name` INTEGER NOT NULL, `push_support` TEXT NOT NULL, `sms_support` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Non-unique, so two profiles may carry the same display_name. The index only speeds
        // lookups and ordering by that column.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_bank_profiles_display_name` ON `bank_profiles` (`display_name`)")
        // The composite key (source_type, source_key) allows at most one binding per source.
        // Binding the same pair to a second profile collides with the existing row.
        // bank_profile_id has no foreign key, so SQLite neither checks that the profile exists nor
        // removes bindings when a profile is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `bank_source_bindings` (`source_type` TEXT NOT NULL, `source_key` TEXT NOT NULL, `bank_profile_id` TEXT NOT NULL, `origin` TEXT NOT NULL, PRIMARY KEY(`source_type`, `source_key`))")
        // Needed for queries by profile. The primary key's leading column is source_type, so the
        // key's own index cannot serve a search on bank_profile_id alone.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_bank_source_bindings_bank_profile_id` ON `bank_source_bindings` (`bank_profile_id`)")
        // Text primary key supplied by the caller. color_argb is stored as a single INTEGER, and
        // is_system is an INTEGER flag. Nothing in the schema stops a system category from being
        // deleted or renamed.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `color_argb` INTEGER NOT NULL, `icon_key` TEXT NOT NULL, `is_system` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Non-unique, so several categories may share one sort_order value. Their relative order
        // is then decided by whatever else the query sorts on.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_categories_sort_order` ON `categories` (`sort_order`)")
        // bank_profile_id and category_id are plain text without foreign keys. merchant_override,
        // type_override and category_id are nullable, so a rule may set any subset of them.
        // enabled is an INTEGER flag, and disabled rules stay in the table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `classification_rules` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bank_profile_id` TEXT NOT NULL, `match_kind` TEXT NOT NULL, `match_value` TEXT NOT NULL, `merchant_override` TEXT, `type_override` TEXT, `category_id` TEXT, `enabled` INTEGER NOT NULL, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_classification_rules_bank_profile_id` ON `classification_rules` (`bank_profile_id`)")
        // Unique over (bank_profile_id, match_kind, match_value): a profile can hold only one rule
        // per match. A second rule with the same three values collides even when its overrides
        // differ. Because bank_profile_id leads this index, lookups by profile alone could also
        // use it, next to the single-column index.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_classification_rules_bank_profile_id_match_kind_match_value` ON `classification_rules` (`bank_profile_id`, `match_kind`, `match_value`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_classification_rules_category_id` ON `classification_rules` (`category_id`)")
        // The three-column key (bank_profile_id, source, fingerprint) keeps one statistics row per
        // fingerprint for each profile and source. A repeated sighting must update count,
        // confidence and last_seen_at on that row, since a second insert with the same three
        // values collides. reason_code is the only nullable column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `fingerprint_stats` (`bank_profile_id` TEXT NOT NULL, `source` TEXT NOT NULL, `fingerprint` TEXT NOT NULL, `parser_version` TEXT NOT NULL, `result` TEXT NOT NULL, `reason_code` TEXT, `count` INTEGER NOT NULL, `confidence` REAL NOT NULL, `first_seen_at` INTEGER NOT NULL, `last_seen_at` INTEGER NOT NULL, PRIMARY KEY(`bank_profile_id`, `source`, `fingerprint`))")
        // Indexed for range scans and ordering by last_seen_at, for example when selecting rows
        // older than a cutoff.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_fingerprint_stats_last_seen_at` ON `fingerprint_stats` (`last_seen_at`)")
        // Non-unique index on the text result column, for filtering statistics by outcome.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_fingerprint_stats_result` ON `fingerprint_stats` (`result`)")
        // transaction_id is nullable and has no foreign key, so an example can exist without a
        // transaction and is left in place when the transaction it names is deleted. before_value
        // and after_value are nullable text, so either side of a correction may be absent.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `correction_examples` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `transaction_id` INTEGER, `bank_profile_id` TEXT NOT NULL, `source` TEXT NOT NULL, `fingerprint` TEXT NOT NULL, `reason` TEXT NOT NULL, `before_value` TEXT, `after_value` TEXT, `created_at` INTEGER NOT NULL)")
        // Lookups by transaction, by profile and by fingerprint each get their own single-column
        // index. None of the three is unique, so many examples can share a value.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_correction_examples_transaction_id` ON `correction_examples` (`transaction_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_correction_examples_bank_profile_id` ON `correction_examples` (`bank_profile_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_correction_examples_fingerprint` ON `correction_examples` (`fingerprint`)")
        // amount_minor is nullable, so a transaction can be stored without a known amount.
        // recognition_engine defaults to 'V3' and review_required to 0, so an INSERT that leaves
        // those columns out still satisfies NOT NULL. onValidateSchema expects exactly these
        // defaults, written there as "'V3'" and "0". bank_profile_id, counterparty_bank_profile_id
        // and category_id have no foreign keys.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bank_profile_id` TEXT NOT NULL, `counterparty_bank_profile_id` TEXT, `category_id` TEXT, `amount_minor` INTEGER, `currency` TEXT NOT NULL, `merchant` TEXT, `card_last4` TEXT, `occurred_at` INTEGER NOT NULL, `direction` TEXT NOT NULL, `type` TEXT NOT NULL, `confidence` REAL NOT NULL, `is_transfer_like` INTEGER NOT NULL, `manual_override` INTEGER NOT NULL, `transfer_group_id` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `recognition_engine` TEXT NOT NULL DEFAULT 'V3', `recognition_v4_id` TEXT, `semantic_type` TEXT, `accounting_effect` TEXT, `review_required` INTEGER NOT NULL DEFAULT 0, `review_reason` TEXT)")
        // occurred_at is indexed for date ranges and ordering. transfer_group_id is indexed so all
        // rows of one group can be fetched together, and the many rows where it is NULL share the
        // index without conflict.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_transactions_occurred_at` ON `transactions` (`occurred_at`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_transactions_transfer_group_id` ON `transactions` (`transfer_group_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_transactions_bank_profile_id` ON `transactions` (`bank_profile_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_transactions_category_id` ON `transactions` (`category_id`)")
        // Unique but nullable: SQLite treats each NULL as distinct, so any number of rows without
        // a recognition_v4_id can coexist. Two rows carrying the same non-null recognition_v4_id
        // collide.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_transactions_recognition_v4_id` ON `transactions` (`recognition_v4_id`)")
        // Links transactions to the raw events they came from. The pair key permits a transaction
        // to have many events and an event to feed many transactions, but never the same link
        // twice. Both foreign keys cascade on delete, so removing either a transaction or a raw
        // event removes its links.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `transaction_sources` (`transaction_id` INTEGER NOT NULL, `raw_event_id` INTEGER NOT NULL, PRIMARY KEY(`transaction_id`, `raw_event_id`), FOREIGN KEY(`transaction_id`) REFERENCES `transactions`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`raw_event_id`) REFERENCES `raw_events`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The primary key's leading column is transaction_id, so it cannot serve lookups or
        // cascade deletes by raw_event_id. This index covers those.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_transaction_sources_raw_event_id` ON `transaction_sources` (`raw_event_id`)")
        // raw_event_id is both the primary key and a cascading foreign key, so each raw event has
        // at most one notification payload, and that payload is removed with its event. The four
        // *_json columns are NOT NULL, so a writer must store something, such as an empty array,
        // when there is nothing to record.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notification_payloads` (`raw_event_id` INTEGER NOT NULL, `notification_id` INTEGER NOT NULL, `tag` TEXT, `channel_id` TEXT, `text` TEXT, `big_text` TEXT, `sub_text` TEXT, `summary_text` TEXT, `info_text` TEXT, `text_lines_json` TEXT NOT NULL, `messages_json` TEXT NOT NULL, `historic_messages_json` TEXT NOT NULL, `ticker` TEXT, `vendor_text_json` TEXT NOT NULL, `category` TEXT, `is_ongoing` INTEGER NOT NULL, PRIMARY KEY(`raw_event_id`), FOREIGN KEY(`raw_event_id`) REFERENCES `raw_events`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Same one-to-one shape as notification_payloads: keyed and cascaded on raw_event_id.
        // parts_json holds the message parts as text, and part_count is stored separately rather
        // than derived.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sms_payloads` (`raw_event_id` INTEGER NOT NULL, `sender` TEXT NOT NULL, `parts_json` TEXT NOT NULL, `part_count` INTEGER NOT NULL, PRIMARY KEY(`raw_event_id`), FOREIGN KEY(`raw_event_id`) REFERENCES `raw_events`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Only raw_event_id carries a foreign key, and it cascades, so a raw event's pipeline rows
        // go with it. SQLite does not check a foreign key whose value is NULL, so rows without a
        // raw event are accepted. transaction_id is indexed but not enforced, and rows remain when
        // their transaction is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `pipeline_events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `raw_event_id` INTEGER, `transaction_id` INTEGER, `occurred_at` INTEGER NOT NULL, `stage` TEXT NOT NULL, `outcome` TEXT NOT NULL, `reason_code` TEXT, `adapter_id` TEXT, `rule_id` TEXT, `confidence` REAL, `details_json` TEXT NOT NULL, FOREIGN KEY(`raw_event_id`) REFERENCES `raw_events`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // Four separate non-unique indices: by raw event, by transaction, by time and by stage.
        // Each serves filtering on one column.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pipeline_events_raw_event_id` ON `pipeline_events` (`raw_event_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pipeline_events_transaction_id` ON `pipeline_events` (`transaction_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pipeline_events_occurred_at` ON `pipeline_events` (`occurred_at`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_pipeline_events_stage` ON `pipeline_events` (`stage`)")
        // Text id supplied by the caller. ended_at is nullable, so a session still running has no
        // end time. expires_at is always set and is indexed for finding sessions past a given
        // time.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `diagnostic_sessions` (`id` TEXT NOT NULL, `started_at` INTEGER NOT NULL, `expires_at` INTEGER NOT NULL, `ended_at` INTEGER, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_diagnostic_sessions_expires_at` ON `diagnostic_sessions` (`expires_at`)")
        // Keyed by the text observation_id. raw_event_id is nullable and has no foreign key, so
        // observations are not removed by the cascade on raw_events. The flags
        // can_create_candidate, requires_temporal_assembly and is_open are INTEGER columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recognition_observations` (`observation_id` TEXT NOT NULL, `raw_event_id` INTEGER, `occurred_at` INTEGER NOT NULL, `transport` TEXT NOT NULL, `provider` TEXT, `intent` TEXT NOT NULL, `status` TEXT NOT NULL, `direction` TEXT NOT NULL, `confidence` REAL NOT NULL, `can_create_candidate` INTEGER NOT NULL, `requires_temporal_assembly` INTEGER NOT NULL, `is_open` INTEGER NOT NULL, `structural_fingerprint` TEXT NOT NULL, PRIMARY KEY(`observation_id`))")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recognition_observations_raw_event_id` ON `recognition_observations` (`raw_event_id`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recognition_observations_occurred_at` ON `recognition_observations` (`occurred_at`)")
        // Indexing is_open lets queries pick observations by that flag without scanning the table.
        // The raw event and time indices beside it are also non-unique.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recognition_observations_is_open` ON `recognition_observations` (`is_open`)")
        // Keyed by stable_id. Related raw events are listed as text in raw_event_ids_json rather
        // than through link rows, so SQLite enforces nothing about those ids and deleting raw
        // events leaves this text unchanged. Unlike transactions, amount_minor is NOT NULL here,
        // and review_required has no default.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recognition_v4_projections` (`stable_id` TEXT NOT NULL, `amount_minor` INTEGER NOT NULL, `currency` TEXT NOT NULL, `semantic_type` TEXT NOT NULL, `direction` TEXT NOT NULL, `accounting_effect` TEXT NOT NULL, `provider` TEXT, `counterparty_provider` TEXT, `merchant` TEXT, `card_last4` TEXT, `occurred_at` INTEGER NOT NULL, `confidence` REAL NOT NULL, `review_required` INTEGER NOT NULL, `review_reason` TEXT, `raw_event_ids_json` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, PRIMARY KEY(`stable_id`))")
        // Indexed by occurred_at for time ranges and by review_required for listing rows that need
        // review.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recognition_v4_projections_occurred_at` ON `recognition_v4_projections` (`occurred_at`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recognition_v4_projections_review_required` ON `recognition_v4_projections` (`review_required`)")
        // resolved defaults to 0, so a review inserted without that column counts as unresolved.
        // stable_transaction_id is nullable text with no foreign key.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `recognition_reviews` (`review_id` TEXT NOT NULL, `stable_transaction_id` TEXT, `raw_event_ids_json` TEXT NOT NULL, `reason` TEXT NOT NULL, `occurred_at` INTEGER NOT NULL, `resolved` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`review_id`))")
        // occurred_at and resolved each get a non-unique index, for ordering reviews in time and
        // filtering them by state.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recognition_reviews_occurred_at` ON `recognition_reviews` (`occurred_at`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recognition_reviews_resolved` ON `recognition_reviews` (`resolved`)")
        // The id is an INTEGER primary key without AUTOINCREMENT, so the writer chooses it.
        // Writing the same id again collides with, or replaces, the existing row depending on the
        // statement used.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `history_upgrade_state` (`id` INTEGER NOT NULL, `version_code` INTEGER NOT NULL, `completed_at` INTEGER NOT NULL, `summary_json` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Holds the identity hash Room checks on later opens. It is not in the entity list, so
        // dropAllTables, clearAllTables and the invalidation tracker all leave it untouched.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed row id keeps a single row: running this again overwrites it
        // instead of adding a second one. The hash literal must equal the first hash passed to
        // RoomOpenDelegate, or the next open reports an identity mismatch.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '00ddd97ca33f4ee921df6389e0d84da2')")
      }

      // Called when Room discards the existing schema instead of migrating it. IF EXISTS lets each
      // DROP succeed on a partly built file. room_master_table is not dropped, and the
      // createAllTables run that follows replaces its row.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `raw_events`")
        connection.execSQL("DROP TABLE IF EXISTS `bank_profiles`")
        connection.execSQL("DROP TABLE IF EXISTS `bank_source_bindings`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
        connection.execSQL("DROP TABLE IF EXISTS `classification_rules`")
        connection.execSQL("DROP TABLE IF EXISTS `fingerprint_stats`")
        connection.execSQL("DROP TABLE IF EXISTS `correction_examples`")
        connection.execSQL("DROP TABLE IF EXISTS `transactions`")
        connection.execSQL("DROP TABLE IF EXISTS `transaction_sources`")
        connection.execSQL("DROP TABLE IF EXISTS `notification_payloads`")
        connection.execSQL("DROP TABLE IF EXISTS `sms_payloads`")
        connection.execSQL("DROP TABLE IF EXISTS `pipeline_events`")
        connection.execSQL("DROP TABLE IF EXISTS `diagnostic_sessions`")
        connection.execSQL("DROP TABLE IF EXISTS `recognition_observations`")
        connection.execSQL("DROP TABLE IF EXISTS `recognition_v4_projections`")
        connection.execSQL("DROP TABLE IF EXISTS `recognition_reviews`")
        connection.execSQL("DROP TABLE IF EXISTS `history_upgrade_state`")
      }

      // Runs after createAllTables on a new file. Nothing extra, such as seed rows, is inserted
      // here.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, after creation, migration or validation.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Prepares the tracker from createInvalidationTracker on this connection, so that writes
        // to the listed tables can notify observers of their changes.
        internalInitInvalidationTracker(connection)
      }

      // Removes any sync triggers Room keeps for FTS tables before migrations change the schema.
      // createAllTables declares no FTS tables, and the shadow-table map in
      // createInvalidationTracker is empty.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No work is done after migrations. The structural check happens in onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the tables one by one in a fixed order. For each, it builds the expected TableInfo
      // from a column map, a foreign-key set and an index set, reads the live table, and returns
      // an invalid result with an Expected/Found message at the first difference. Only the first
      // differing table is reported, and a valid result comes back only after all seventeen match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsRawEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Arguments are column name, declared type, not-null flag, position in the primary key (0
        // when outside it, counting from 1 for key columns), default as SQL text or null, and the
        // origin marker. id gets position 1 as the single-column key.
        _columnsRawEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRawEvents.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRawEvents.put("source_identifier", TableInfo.Column("source_identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRawEvents.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRawEvents.put("body", TableInfo.Column("body", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRawEvents.put("received_at", TableInfo.Column("received_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRawEvents.put("stable_hash", TableInfo.Column("stable_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // An empty set still takes part in the comparison, so a foreign key found on the live
        // raw_events table would make it differ.
        val _foreignKeysRawEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRawEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        // Arguments are index name, unique flag, columns and sort orders. The unique flag and the
        // name must match the CREATE UNIQUE INDEX statement in createAllTables.
        _indicesRawEvents.add(TableInfo.Index("index_raw_events_stable_hash", true, listOf("stable_hash"), listOf("ASC")))
        val _infoRawEvents: TableInfo = TableInfo("raw_events", _columnsRawEvents, _foreignKeysRawEvents, _indicesRawEvents)
        // Reads columns, foreign keys and indices from the file's own metadata for the named
        // table.
        val _existingRawEvents: TableInfo = read(connection, "raw_events")
        // The comparison uses TableInfo equality over the table's columns, foreign keys and
        // indices, so a changed type, nullability, key position, default or index makes the table
        // differ.
        if (!_infoRawEvents.equals(_existingRawEvents)) {
          // The message names the table and its entity class, then the expected and found
          // descriptions. trimMargin strips everything up to each leading | so the text carries no
          // source indentation.
          return RoomOpenDelegate.ValidationResult(false, """
              |raw_events(ru.galvidex.app.data.RawEventEntity).
              | Expected:
              |""".trimMargin() + _infoRawEvents + """
              |
              | Found:
              |""".trimMargin() + _existingRawEvents)
        }
        // Only id is in the primary key (position 1), and all nine columns are not-null, matching
        // the DDL.
        val _columnsBankProfiles: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsBankProfiles.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBankProfiles.put("display_name", TableInfo.Column("display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBankProfiles.put("default_name", TableInfo.Column("default_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBankProfiles.put("adapter_key", TableInfo.Column("adapter_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBankProfiles.put("is_custom_name", TableInfo.Column("is_custom_name", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBankProfiles.put("push_support", TableInfo.Column("push_support", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBankProfiles.put("sms_support", TableInfo.Column("sms_support", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBankProfiles.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBankProfiles.put("updated_at", TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBankProfiles: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBankProfiles: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesBankProfiles.add(TableInfo.Index("index_bank_profiles_display_name", false, listOf("display_name"), listOf("ASC")))
        val _infoBankProfiles: TableInfo = TableInfo("bank_profiles", _columnsBankProfiles, _foreignKeysBankProfiles, _indicesBankProfiles)
        val _existingBankProfiles: TableInfo = read(connection, "bank_profiles")
        if (!_infoBankProfiles.equals(_existingBankProfiles)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |bank_profiles(ru.galvidex.app.data.BankProfileEntity).
              | Expected:
              |""".trimMargin() + _infoBankProfiles + """
              |
              | Found:
              |""".trimMargin() + _existingBankProfiles)
        }
        val _columnsBankSourceBindings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // source_type gets key position 1 and source_key position 2, the same order as PRIMARY
        // KEY(`source_type`, `source_key`) in createAllTables. Swapping the numbers would no
        // longer match the live table.
        _columnsBankSourceBindings.put("source_type", TableInfo.Column("source_type", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBankSourceBindings.put("source_key", TableInfo.Column("source_key", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBankSourceBindings.put("bank_profile_id", TableInfo.Column("bank_profile_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBankSourceBindings.put("origin", TableInfo.Column("origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBankSourceBindings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBankSourceBindings: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesBankSourceBindings.add(TableInfo.Index("index_bank_source_bindings_bank_profile_id", false, listOf("bank_profile_id"), listOf("ASC")))
        val _infoBankSourceBindings: TableInfo = TableInfo("bank_source_bindings", _columnsBankSourceBindings, _foreignKeysBankSourceBindings, _indicesBankSourceBindings)
        val _existingBankSourceBindings: TableInfo = read(connection, "bank_source_bindings")
        if (!_infoBankSourceBindings.equals(_existingBankSourceBindings)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |bank_source_bindings(ru.galvidex.app.data.BankSourceBindingEntity).
              | Expected:
              |""".trimMargin() + _infoBankSourceBindings + """
              |
              | Found:
              |""".trimMargin() + _existingBankSourceBindings)
        }
        // id is the sole key column. The only index is the non-unique one on sort_order.
        val _columnsCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCategories.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("color_argb", TableInfo.Column("color_argb", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("icon_key", TableInfo.Column("icon_key", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("is_system", TableInfo.Column("is_system", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("sort_order", TableInfo.Column("sort_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCategories.add(TableInfo.Index("index_categories_sort_order", false, listOf("sort_order"), listOf("ASC")))
        val _infoCategories: TableInfo = TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories)
        val _existingCategories: TableInfo = read(connection, "categories")
        if (!_infoCategories.equals(_existingCategories)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |categories(ru.galvidex.app.data.CategoryEntity).
              | Expected:
              |""".trimMargin() + _infoCategories + """
              |
              | Found:
              |""".trimMargin() + _existingCategories)
        }
        // Three indices are expected here, and only the three-column one is unique. Dropping or
        // reordering its columns in either place breaks the match.
        val _columnsClassificationRules: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsClassificationRules.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassificationRules.put("bank_profile_id", TableInfo.Column("bank_profile_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassificationRules.put("match_kind", TableInfo.Column("match_kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassificationRules.put("match_value", TableInfo.Column("match_value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassificationRules.put("merchant_override", TableInfo.Column("merchant_override", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassificationRules.put("type_override", TableInfo.Column("type_override", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassificationRules.put("category_id", TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassificationRules.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassificationRules.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassificationRules.put("updated_at", TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClassificationRules: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClassificationRules: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesClassificationRules.add(TableInfo.Index("index_classification_rules_bank_profile_id", false, listOf("bank_profile_id"), listOf("ASC")))
        _indicesClassificationRules.add(TableInfo.Index("index_classification_rules_bank_profile_id_match_kind_match_value", true, listOf("bank_profile_id", "match_kind", "match_value"), listOf("ASC", "ASC", "ASC")))
        _indicesClassificationRules.add(TableInfo.Index("index_classification_rules_category_id", false, listOf("category_id"), listOf("ASC")))
        val _infoClassificationRules: TableInfo = TableInfo("classification_rules", _columnsClassificationRules, _foreignKeysClassificationRules, _indicesClassificationRules)
        val _existingClassificationRules: TableInfo = read(connection, "classification_rules")
        if (!_infoClassificationRules.equals(_existingClassificationRules)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |classification_rules(ru.galvidex.app.data.ClassificationRuleEntity).
              | Expected:
              |""".trimMargin() + _infoClassificationRules + """
              |
              | Found:
              |""".trimMargin() + _existingClassificationRules)
        }
        val _columnsFingerprintStats: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Key positions 1, 2 and 3 follow PRIMARY KEY(`bank_profile_id`, `source`, `fingerprint`).
        _columnsFingerprintStats.put("bank_profile_id", TableInfo.Column("bank_profile_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerprintStats.put("source", TableInfo.Column("source", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerprintStats.put("fingerprint", TableInfo.Column("fingerprint", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerprintStats.put("parser_version", TableInfo.Column("parser_version", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerprintStats.put("result", TableInfo.Column("result", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerprintStats.put("reason_code", TableInfo.Column("reason_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerprintStats.put("count", TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerprintStats.put("confidence", TableInfo.Column("confidence", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerprintStats.put("first_seen_at", TableInfo.Column("first_seen_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFingerprintStats.put("last_seen_at", TableInfo.Column("last_seen_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFingerprintStats: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFingerprintStats: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesFingerprintStats.add(TableInfo.Index("index_fingerprint_stats_last_seen_at", false, listOf("last_seen_at"), listOf("ASC")))
        _indicesFingerprintStats.add(TableInfo.Index("index_fingerprint_stats_result", false, listOf("result"), listOf("ASC")))
        val _infoFingerprintStats: TableInfo = TableInfo("fingerprint_stats", _columnsFingerprintStats, _foreignKeysFingerprintStats, _indicesFingerprintStats)
        val _existingFingerprintStats: TableInfo = read(connection, "fingerprint_stats")
        if (!_infoFingerprintStats.equals(_existingFingerprintStats)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |fingerprint_stats(ru.galvidex.app.data.FingerprintStatEntity).
              | Expected:
              |""".trimMargin() + _infoFingerprintStats + """
              |
              | Found:
              |""".trimMargin() + _existingFingerprintStats)
        }
        // transaction_id, before_value and after_value are the nullable columns. No foreign keys
        // are expected, and the three indices are non-unique.
        val _columnsCorrectionExamples: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCorrectionExamples.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCorrectionExamples.put("transaction_id", TableInfo.Column("transaction_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCorrectionExamples.put("bank_profile_id", TableInfo.Column("bank_profile_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCorrectionExamples.put("source", TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCorrectionExamples.put("fingerprint", TableInfo.Column("fingerprint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCorrectionExamples.put("reason", TableInfo.Column("reason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCorrectionExamples.put("before_value", TableInfo.Column("before_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCorrectionExamples.put("after_value", TableInfo.Column("after_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCorrectionExamples.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCorrectionExamples: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCorrectionExamples: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesCorrectionExamples.add(TableInfo.Index("index_correction_examples_transaction_id", false, listOf("transaction_id"), listOf("ASC")))
        _indicesCorrectionExamples.add(TableInfo.Index("index_correction_examples_bank_profile_id", false, listOf("bank_profile_id"), listOf("ASC")))
        _indicesCorrectionExamples.add(TableInfo.Index("index_correction_examples_fingerprint", false, listOf("fingerprint"), listOf("ASC")))
        val _infoCorrectionExamples: TableInfo = TableInfo("correction_examples", _columnsCorrectionExamples, _foreignKeysCorrectionExamples, _indicesCorrectionExamples)
        val _existingCorrectionExamples: TableInfo = read(connection, "correction_examples")
        if (!_infoCorrectionExamples.equals(_existingCorrectionExamples)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |correction_examples(ru.galvidex.app.data.CorrectionExampleEntity).
              | Expected:
              |""".trimMargin() + _infoCorrectionExamples + """
              |
              | Found:
              |""".trimMargin() + _existingCorrectionExamples)
        }
        // Twenty-three columns with only id in the key. amount_minor and the recognition fields
        // other than recognition_engine are nullable.
        val _columnsTransactions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTransactions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("bank_profile_id", TableInfo.Column("bank_profile_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("counterparty_bank_profile_id", TableInfo.Column("counterparty_bank_profile_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("category_id", TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("amount_minor", TableInfo.Column("amount_minor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("merchant", TableInfo.Column("merchant", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("card_last4", TableInfo.Column("card_last4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("occurred_at", TableInfo.Column("occurred_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("direction", TableInfo.Column("direction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("confidence", TableInfo.Column("confidence", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("is_transfer_like", TableInfo.Column("is_transfer_like", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("manual_override", TableInfo.Column("manual_override", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("transfer_group_id", TableInfo.Column("transfer_group_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("created_at", TableInfo.Column("created_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("updated_at", TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is written with its quotes, "'V3'", because it has to match the default text
        // declared in the DDL. The not-null review_required below carries "0" the same way.
        _columnsTransactions.put("recognition_engine", TableInfo.Column("recognition_engine", "TEXT", true, 0, "'V3'", TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("recognition_v4_id", TableInfo.Column("recognition_v4_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("semantic_type", TableInfo.Column("semantic_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("accounting_effect", TableInfo.Column("accounting_effect", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("review_required", TableInfo.Column("review_required", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactions.put("review_reason", TableInfo.Column("review_reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransactions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTransactions: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTransactions.add(TableInfo.Index("index_transactions_occurred_at", false, listOf("occurred_at"), listOf("ASC")))
        _indicesTransactions.add(TableInfo.Index("index_transactions_transfer_group_id", false, listOf("transfer_group_id"), listOf("ASC")))
        _indicesTransactions.add(TableInfo.Index("index_transactions_bank_profile_id", false, listOf("bank_profile_id"), listOf("ASC")))
        _indicesTransactions.add(TableInfo.Index("index_transactions_category_id", false, listOf("category_id"), listOf("ASC")))
        // Unique over the nullable recognition_v4_id, matching CREATE UNIQUE INDEX in
        // createAllTables.
        _indicesTransactions.add(TableInfo.Index("index_transactions_recognition_v4_id", true, listOf("recognition_v4_id"), listOf("ASC")))
        val _infoTransactions: TableInfo = TableInfo("transactions", _columnsTransactions, _foreignKeysTransactions, _indicesTransactions)
        val _existingTransactions: TableInfo = read(connection, "transactions")
        if (!_infoTransactions.equals(_existingTransactions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |transactions(ru.galvidex.app.data.TransactionEntity).
              | Expected:
              |""".trimMargin() + _infoTransactions + """
              |
              | Found:
              |""".trimMargin() + _existingTransactions)
        }
        val _columnsTransactionSources: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // transaction_id and raw_event_id are key positions 1 and 2, in the order of the composite
        // primary key.
        _columnsTransactionSources.put("transaction_id", TableInfo.Column("transaction_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionSources.put("raw_event_id", TableInfo.Column("raw_event_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransactionSources: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // Arguments are the referenced table, the delete action, the update action, the local
        // columns and the referenced columns. These must read CASCADE and NO ACTION to match the
        // DDL.
        _foreignKeysTransactionSources.add(TableInfo.ForeignKey("transactions", "CASCADE", "NO ACTION", listOf("transaction_id"), listOf("id")))
        _foreignKeysTransactionSources.add(TableInfo.ForeignKey("raw_events", "CASCADE", "NO ACTION", listOf("raw_event_id"), listOf("id")))
        val _indicesTransactionSources: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTransactionSources.add(TableInfo.Index("index_transaction_sources_raw_event_id", false, listOf("raw_event_id"), listOf("ASC")))
        val _infoTransactionSources: TableInfo = TableInfo("transaction_sources", _columnsTransactionSources, _foreignKeysTransactionSources, _indicesTransactionSources)
        val _existingTransactionSources: TableInfo = read(connection, "transaction_sources")
        if (!_infoTransactionSources.equals(_existingTransactionSources)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |transaction_sources(ru.galvidex.app.data.TransactionSourceCrossRef).
              | Expected:
              |""".trimMargin() + _infoTransactionSources + """
              |
              | Found:
              |""".trimMargin() + _existingTransactionSources)
        }
        // raw_event_id is the whole primary key. The index set stays empty because the DDL creates
        // no extra index, as the primary key already covers raw_event_id.
        val _columnsNotificationPayloads: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNotificationPayloads.put("raw_event_id", TableInfo.Column("raw_event_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("notification_id", TableInfo.Column("notification_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("tag", TableInfo.Column("tag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("channel_id", TableInfo.Column("channel_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("text", TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("big_text", TableInfo.Column("big_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("sub_text", TableInfo.Column("sub_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("summary_text", TableInfo.Column("summary_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("info_text", TableInfo.Column("info_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("text_lines_json", TableInfo.Column("text_lines_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("messages_json", TableInfo.Column("messages_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("historic_messages_json", TableInfo.Column("historic_messages_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("ticker", TableInfo.Column("ticker", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("vendor_text_json", TableInfo.Column("vendor_text_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("category", TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotificationPayloads.put("is_ongoing", TableInfo.Column("is_ongoing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNotificationPayloads: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The single cascading foreign key to raw_events.id.
        _foreignKeysNotificationPayloads.add(TableInfo.ForeignKey("raw_events", "CASCADE", "NO ACTION", listOf("raw_event_id"), listOf("id")))
        val _indicesNotificationPayloads: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoNotificationPayloads: TableInfo = TableInfo("notification_payloads", _columnsNotificationPayloads, _foreignKeysNotificationPayloads, _indicesNotificationPayloads)
        val _existingNotificationPayloads: TableInfo = read(connection, "notification_payloads")
        if (!_infoNotificationPayloads.equals(_existingNotificationPayloads)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |notification_payloads(ru.galvidex.app.data.NotificationPayloadEntity).
              | Expected:
              |""".trimMargin() + _infoNotificationPayloads + """
              |
              | Found:
              |""".trimMargin() + _existingNotificationPayloads)
        }
        // Four columns keyed by raw_event_id, with the same cascading foreign key and no extra
        // index.
        val _columnsSmsPayloads: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSmsPayloads.put("raw_event_id", TableInfo.Column("raw_event_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsPayloads.put("sender", TableInfo.Column("sender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsPayloads.put("parts_json", TableInfo.Column("parts_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsPayloads.put("part_count", TableInfo.Column("part_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSmsPayloads: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysSmsPayloads.add(TableInfo.ForeignKey("raw_events", "CASCADE", "NO ACTION", listOf("raw_event_id"), listOf("id")))
        val _indicesSmsPayloads: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSmsPayloads: TableInfo = TableInfo("sms_payloads", _columnsSmsPayloads, _foreignKeysSmsPayloads, _indicesSmsPayloads)
        val _existingSmsPayloads: TableInfo = read(connection, "sms_payloads")
        if (!_infoSmsPayloads.equals(_existingSmsPayloads)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |sms_payloads(ru.galvidex.app.data.SmsPayloadEntity).
              | Expected:
              |""".trimMargin() + _infoSmsPayloads + """
              |
              | Found:
              |""".trimMargin() + _existingSmsPayloads)
        }
        // raw_event_id and transaction_id are nullable INTEGER columns, but only raw_event_id
        // appears in the foreign-key set.
        val _columnsPipelineEvents: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsPipelineEvents.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPipelineEvents.put("raw_event_id", TableInfo.Column("raw_event_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPipelineEvents.put("transaction_id", TableInfo.Column("transaction_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPipelineEvents.put("occurred_at", TableInfo.Column("occurred_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPipelineEvents.put("stage", TableInfo.Column("stage", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPipelineEvents.put("outcome", TableInfo.Column("outcome", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPipelineEvents.put("reason_code", TableInfo.Column("reason_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPipelineEvents.put("adapter_id", TableInfo.Column("adapter_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPipelineEvents.put("rule_id", TableInfo.Column("rule_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPipelineEvents.put("confidence", TableInfo.Column("confidence", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPipelineEvents.put("details_json", TableInfo.Column("details_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPipelineEvents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        _foreignKeysPipelineEvents.add(TableInfo.ForeignKey("raw_events", "CASCADE", "NO ACTION", listOf("raw_event_id"), listOf("id")))
        val _indicesPipelineEvents: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesPipelineEvents.add(TableInfo.Index("index_pipeline_events_raw_event_id", false, listOf("raw_event_id"), listOf("ASC")))
        _indicesPipelineEvents.add(TableInfo.Index("index_pipeline_events_transaction_id", false, listOf("transaction_id"), listOf("ASC")))
        _indicesPipelineEvents.add(TableInfo.Index("index_pipeline_events_occurred_at", false, listOf("occurred_at"), listOf("ASC")))
        _indicesPipelineEvents.add(TableInfo.Index("index_pipeline_events_stage", false, listOf("stage"), listOf("ASC")))
        val _infoPipelineEvents: TableInfo = TableInfo("pipeline_events", _columnsPipelineEvents, _foreignKeysPipelineEvents, _indicesPipelineEvents)
        val _existingPipelineEvents: TableInfo = read(connection, "pipeline_events")
        if (!_infoPipelineEvents.equals(_existingPipelineEvents)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |pipeline_events(ru.galvidex.app.data.PipelineEventEntity).
              | Expected:
              |""".trimMargin() + _infoPipelineEvents + """
              |
              | Found:
              |""".trimMargin() + _existingPipelineEvents)
        }
        // Only ended_at is nullable, and expires_at has the single index.
        val _columnsDiagnosticSessions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsDiagnosticSessions.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiagnosticSessions.put("started_at", TableInfo.Column("started_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiagnosticSessions.put("expires_at", TableInfo.Column("expires_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDiagnosticSessions.put("ended_at", TableInfo.Column("ended_at", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDiagnosticSessions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDiagnosticSessions: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesDiagnosticSessions.add(TableInfo.Index("index_diagnostic_sessions_expires_at", false, listOf("expires_at"), listOf("ASC")))
        val _infoDiagnosticSessions: TableInfo = TableInfo("diagnostic_sessions", _columnsDiagnosticSessions, _foreignKeysDiagnosticSessions, _indicesDiagnosticSessions)
        val _existingDiagnosticSessions: TableInfo = read(connection, "diagnostic_sessions")
        if (!_infoDiagnosticSessions.equals(_existingDiagnosticSessions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |diagnostic_sessions(ru.galvidex.app.data.DiagnosticSessionEntity).
              | Expected:
              |""".trimMargin() + _infoDiagnosticSessions + """
              |
              | Found:
              |""".trimMargin() + _existingDiagnosticSessions)
        }
        // No foreign keys are expected, matching the DDL in which raw_event_id is a plain nullable
        // column.
        val _columnsRecognitionObservations: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRecognitionObservations.put("observation_id", TableInfo.Column("observation_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionObservations.put("raw_event_id", TableInfo.Column("raw_event_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionObservations.put("occurred_at", TableInfo.Column("occurred_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionObservations.put("transport", TableInfo.Column("transport", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionObservations.put("provider", TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionObservations.put("intent", TableInfo.Column("intent", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionObservations.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionObservations.put("direction", TableInfo.Column("direction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionObservations.put("confidence", TableInfo.Column("confidence", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionObservations.put("can_create_candidate", TableInfo.Column("can_create_candidate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionObservations.put("requires_temporal_assembly", TableInfo.Column("requires_temporal_assembly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionObservations.put("is_open", TableInfo.Column("is_open", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionObservations.put("structural_fingerprint", TableInfo.Column("structural_fingerprint", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecognitionObservations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecognitionObservations: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesRecognitionObservations.add(TableInfo.Index("index_recognition_observations_raw_event_id", false, listOf("raw_event_id"), listOf("ASC")))
        _indicesRecognitionObservations.add(TableInfo.Index("index_recognition_observations_occurred_at", false, listOf("occurred_at"), listOf("ASC")))
        _indicesRecognitionObservations.add(TableInfo.Index("index_recognition_observations_is_open", false, listOf("is_open"), listOf("ASC")))
        val _infoRecognitionObservations: TableInfo = TableInfo("recognition_observations", _columnsRecognitionObservations, _foreignKeysRecognitionObservations, _indicesRecognitionObservations)
        val _existingRecognitionObservations: TableInfo = read(connection, "recognition_observations")
        if (!_infoRecognitionObservations.equals(_existingRecognitionObservations)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |recognition_observations(ru.galvidex.app.data.RecognitionObservationEntity).
              | Expected:
              |""".trimMargin() + _infoRecognitionObservations + """
              |
              | Found:
              |""".trimMargin() + _existingRecognitionObservations)
        }
        // review_required is expected with no default here, unlike the same-named column in
        // transactions. Adding a default to one table's DDL requires the same change in its block
        // here.
        val _columnsRecognitionV4Projections: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRecognitionV4Projections.put("stable_id", TableInfo.Column("stable_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("amount_minor", TableInfo.Column("amount_minor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("currency", TableInfo.Column("currency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("semantic_type", TableInfo.Column("semantic_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("direction", TableInfo.Column("direction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("accounting_effect", TableInfo.Column("accounting_effect", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("provider", TableInfo.Column("provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("counterparty_provider", TableInfo.Column("counterparty_provider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("merchant", TableInfo.Column("merchant", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("card_last4", TableInfo.Column("card_last4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("occurred_at", TableInfo.Column("occurred_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("confidence", TableInfo.Column("confidence", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("review_required", TableInfo.Column("review_required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("review_reason", TableInfo.Column("review_reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("raw_event_ids_json", TableInfo.Column("raw_event_ids_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionV4Projections.put("updated_at", TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecognitionV4Projections: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecognitionV4Projections: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesRecognitionV4Projections.add(TableInfo.Index("index_recognition_v4_projections_occurred_at", false, listOf("occurred_at"), listOf("ASC")))
        _indicesRecognitionV4Projections.add(TableInfo.Index("index_recognition_v4_projections_review_required", false, listOf("review_required"), listOf("ASC")))
        val _infoRecognitionV4Projections: TableInfo = TableInfo("recognition_v4_projections", _columnsRecognitionV4Projections, _foreignKeysRecognitionV4Projections, _indicesRecognitionV4Projections)
        val _existingRecognitionV4Projections: TableInfo = read(connection, "recognition_v4_projections")
        if (!_infoRecognitionV4Projections.equals(_existingRecognitionV4Projections)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |recognition_v4_projections(ru.galvidex.app.data.RecognitionV4ProjectionEntity).
              | Expected:
              |""".trimMargin() + _infoRecognitionV4Projections + """
              |
              | Found:
              |""".trimMargin() + _existingRecognitionV4Projections)
        }
        // resolved carries the default "0", matching DEFAULT 0 in the DDL.
        val _columnsRecognitionReviews: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRecognitionReviews.put("review_id", TableInfo.Column("review_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionReviews.put("stable_transaction_id", TableInfo.Column("stable_transaction_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionReviews.put("raw_event_ids_json", TableInfo.Column("raw_event_ids_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionReviews.put("reason", TableInfo.Column("reason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionReviews.put("occurred_at", TableInfo.Column("occurred_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRecognitionReviews.put("resolved", TableInfo.Column("resolved", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRecognitionReviews: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRecognitionReviews: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesRecognitionReviews.add(TableInfo.Index("index_recognition_reviews_occurred_at", false, listOf("occurred_at"), listOf("ASC")))
        _indicesRecognitionReviews.add(TableInfo.Index("index_recognition_reviews_resolved", false, listOf("resolved"), listOf("ASC")))
        val _infoRecognitionReviews: TableInfo = TableInfo("recognition_reviews", _columnsRecognitionReviews, _foreignKeysRecognitionReviews, _indicesRecognitionReviews)
        val _existingRecognitionReviews: TableInfo = read(connection, "recognition_reviews")
        if (!_infoRecognitionReviews.equals(_existingRecognitionReviews)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |recognition_reviews(ru.galvidex.app.data.RecognitionReviewEntity).
              | Expected:
              |""".trimMargin() + _infoRecognitionReviews + """
              |
              | Found:
              |""".trimMargin() + _existingRecognitionReviews)
        }
        // Four not-null columns keyed by id, with no foreign keys or indices.
        val _columnsHistoryUpgradeState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsHistoryUpgradeState.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryUpgradeState.put("version_code", TableInfo.Column("version_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryUpgradeState.put("completed_at", TableInfo.Column("completed_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHistoryUpgradeState.put("summary_json", TableInfo.Column("summary_json", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHistoryUpgradeState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesHistoryUpgradeState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoHistoryUpgradeState: TableInfo = TableInfo("history_upgrade_state", _columnsHistoryUpgradeState, _foreignKeysHistoryUpgradeState, _indicesHistoryUpgradeState)
        val _existingHistoryUpgradeState: TableInfo = read(connection, "history_upgrade_state")
        if (!_infoHistoryUpgradeState.equals(_existingHistoryUpgradeState)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |history_upgrade_state(ru.galvidex.app.data.HistoryUpgradeStateEntity).
              | Expected:
              |""".trimMargin() + _infoHistoryUpgradeState + """
              |
              | Found:
              |""".trimMargin() + _existingHistoryUpgradeState)
        }
        // Reached only after every one of the seventeen comparisons has matched.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Registers the seventeen tables for change notification. The shadow-table and view maps are
   * empty, as createAllTables declares no FTS tables or views. A table left out of this list would
   * not notify observers when it changes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "raw_events", "bank_profiles", "bank_source_bindings", "categories", "classification_rules", "fingerprint_stats", "correction_examples", "transactions", "transaction_sources", "notification_payloads", "sms_payloads", "pipeline_events", "diagnostic_sessions", "recognition_observations", "recognition_v4_projections", "recognition_reviews", "history_upgrade_state")
  }

  /**
   * Deletes the rows of all seventeen tables but keeps their definitions and room_master_table.
   * The true flag tells performClear that the schema declares foreign keys: transaction_sources,
   * both payload tables and pipeline_events reference raw_events or transactions.
   */
  public override fun clearAllTables() {
    super.performClear(true, "raw_events", "bank_profiles", "bank_source_bindings", "categories", "classification_rules", "fingerprint_stats", "correction_examples", "transactions", "transaction_sources", "notification_payloads", "sms_payloads", "pipeline_events", "diagnostic_sessions", "recognition_observations", "recognition_v4_projections", "recognition_reviews", "history_upgrade_state")
  }

  /**
   * Maps the one DAO type to the converter classes GalviDexDao_Impl reports, so Room can require
   * that each of them has been registered with the database.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(GalviDexDao::class, GalviDexDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration spec classes are declared, so Room has none to supply.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list whatever specs are passed, so no automatic steps join Room's migration
   * path.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the instance held by _galviDexDao, creating it on the first call. Every later call
   * returns the same object.
   */
  public override fun dao(): GalviDexDao = _galviDexDao.value
}
