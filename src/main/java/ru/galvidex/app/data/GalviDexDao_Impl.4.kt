package ru.galvidex.app.data

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.flow.Flow
import ru.galvidex.app.domain.BankAdapterKey
import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.BankSupportLevel
import ru.galvidex.app.domain.BindingOrigin
import ru.galvidex.app.domain.RuleMatchKind
import ru.galvidex.app.domain.TransactionType

@Suppress("UNCHECKED_CAST", "LocalVariableName", "ObjectPropertyName")
public class GalviDexDao_Impl(
  __db: RoomDatabase,
) : GalviDexDao {
  private val __db: RoomDatabase

  /**
   * One converters instance serves every query in this class, both to read enum columns and to
   * bind enum arguments.
   */
  private val __databaseConverters: DatabaseConverters = DatabaseConverters()

  init {
    this.__db = __db
  }

  // Maps every row of the given classification rule query to an entity.
  private fun enabledRulesSnapshotLambda0(
    _sql: String,
    dao: GalviDexDao_Impl,
    _connection: SQLiteConnection,
  ): List<ClassificationRuleEntity> {
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter. A missing
      // column throws before any row is read.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
      val _columnIndexOfMatchKind: Int = getColumnIndexOrThrow(_stmt, "match_kind")
      val _columnIndexOfMatchValue: Int = getColumnIndexOrThrow(_stmt, "match_value")
      val _columnIndexOfMerchantOverride: Int = getColumnIndexOrThrow(_stmt, "merchant_override")
      val _columnIndexOfTypeOverride: Int = getColumnIndexOrThrow(_stmt, "type_override")
      val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
      val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
      val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
      val _result: MutableList<ClassificationRuleEntity> = mutableListOf()
      // An empty table yields an empty list, not null.
      while (_stmt.step()) {
        val _item: ClassificationRuleEntity
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpBankProfileId: String
        _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
        val _tmpMatchKind: RuleMatchKind
        val _tmp: String
        _tmp = _stmt.getText(_columnIndexOfMatchKind)
        // match_kind is NOT NULL here: its text goes straight to the converter with no isNull
        // check.
        _tmpMatchKind = dao.__databaseConverters.matchKind(_tmp)
        val _tmpMatchValue: String
        _tmpMatchValue = _stmt.getText(_columnIndexOfMatchValue)
        val _tmpMerchantOverride: String?
        if (_stmt.isNull(_columnIndexOfMerchantOverride)) {
          _tmpMerchantOverride = null
        } else {
          _tmpMerchantOverride = _stmt.getText(_columnIndexOfMerchantOverride)
        }
        val _tmpTypeOverride: TransactionType?
        val _tmp_1: String?
        if (_stmt.isNull(_columnIndexOfTypeOverride)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _stmt.getText(_columnIndexOfTypeOverride)
        }
        // A NULL type_override stays null and is never passed to the converter. Only non-null text
        // goes through transactionType.
        if (_tmp_1 == null) {
          _tmpTypeOverride = null
        } else {
          _tmpTypeOverride = dao.__databaseConverters.transactionType(_tmp_1)
        }
        val _tmpCategoryId: String?
        if (_stmt.isNull(_columnIndexOfCategoryId)) {
          _tmpCategoryId = null
        } else {
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
        }
        val _tmpEnabled: Boolean
        val _tmp_2: Int
        // enabled is stored as an integer, and any nonzero value reads as true. For example, 1
        // gives true and 0 gives false.
        _tmp_2 = _stmt.getLong(_columnIndexOfEnabled).toInt()
        _tmpEnabled = _tmp_2 != 0
        val _tmpCreatedAt: Long
        _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
        val _tmpUpdatedAt: Long
        _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
        // Constructor arguments are positional and follow the entity's parameter order. Reordering
        // ClassificationRuleEntity's fields means reordering these arguments.
        _item = ClassificationRuleEntity(_tmpId,_tmpBankProfileId,_tmpMatchKind,_tmpMatchValue,_tmpMerchantOverride,_tmpTypeOverride,_tmpCategoryId,_tmpEnabled,_tmpCreatedAt,_tmpUpdatedAt)
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public override fun observeBankProfiles(): Flow<List<BankProfileEntity>> {
    val _sql: String = "SELECT * FROM bank_profiles ORDER BY display_name"
    // The flow runs the query again each time Room marks bank_profiles as changed. Writes to other
    // tables do not produce a new list, and false means the read does not run inside a
    // transaction.
    return createFlow(__db, false, arrayOf("bank_profiles")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "display_name")
        val _columnIndexOfDefaultName: Int = getColumnIndexOrThrow(_stmt, "default_name")
        val _columnIndexOfAdapterKey: Int = getColumnIndexOrThrow(_stmt, "adapter_key")
        val _columnIndexOfIsCustomName: Int = getColumnIndexOrThrow(_stmt, "is_custom_name")
        val _columnIndexOfPushSupport: Int = getColumnIndexOrThrow(_stmt, "push_support")
        val _columnIndexOfSmsSupport: Int = getColumnIndexOrThrow(_stmt, "sms_support")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: MutableList<BankProfileEntity> = mutableListOf()
        // An empty bank_profiles table emits an empty list, not null.
        while (_stmt.step()) {
          val _item: BankProfileEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpDefaultName: String
          _tmpDefaultName = _stmt.getText(_columnIndexOfDefaultName)
          val _tmpAdapterKey: BankAdapterKey
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfAdapterKey)
          _tmpAdapterKey = __databaseConverters.adapterKey(_tmp)
          val _tmpIsCustomName: Boolean
          val _tmp_1: Int
          // is_custom_name is an integer flag. Any nonzero value means true.
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCustomName).toInt()
          _tmpIsCustomName = _tmp_1 != 0
          val _tmpPushSupport: BankSupportLevel
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfPushSupport)
          // push_support and sms_support go through the same supportLevel converter, so both
          // columns must hold text that converter accepts.
          _tmpPushSupport = __databaseConverters.supportLevel(_tmp_2)
          val _tmpSmsSupport: BankSupportLevel
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfSmsSupport)
          _tmpSmsSupport = __databaseConverters.supportLevel(_tmp_3)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          // Arguments are positional in BankProfileEntity's parameter order. pushSupport and
          // smsSupport share a type, so swapping them would still compile.
          _item =
              BankProfileEntity(_tmpId,_tmpDisplayName,_tmpDefaultName,_tmpAdapterKey,_tmpIsCustomName,_tmpPushSupport,_tmpSmsSupport,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun observeBankProfilesSnapshot(): List<BankProfileEntity> {
    val _sql: String = "SELECT * FROM bank_profiles ORDER BY display_name"
    // This reads once, read-only and outside a transaction, and returns the current rows instead
    // of observing changes. It uses the same SQL as observeBankProfiles, so both give the same
    // display_name order.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "display_name")
        val _columnIndexOfDefaultName: Int = getColumnIndexOrThrow(_stmt, "default_name")
        val _columnIndexOfAdapterKey: Int = getColumnIndexOrThrow(_stmt, "adapter_key")
        val _columnIndexOfIsCustomName: Int = getColumnIndexOrThrow(_stmt, "is_custom_name")
        val _columnIndexOfPushSupport: Int = getColumnIndexOrThrow(_stmt, "push_support")
        val _columnIndexOfSmsSupport: Int = getColumnIndexOrThrow(_stmt, "sms_support")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: MutableList<BankProfileEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BankProfileEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpDefaultName: String
          _tmpDefaultName = _stmt.getText(_columnIndexOfDefaultName)
          val _tmpAdapterKey: BankAdapterKey
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfAdapterKey)
          _tmpAdapterKey = __databaseConverters.adapterKey(_tmp)
          val _tmpIsCustomName: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCustomName).toInt()
          _tmpIsCustomName = _tmp_1 != 0
          val _tmpPushSupport: BankSupportLevel
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfPushSupport)
          _tmpPushSupport = __databaseConverters.supportLevel(_tmp_2)
          val _tmpSmsSupport: BankSupportLevel
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfSmsSupport)
          _tmpSmsSupport = __databaseConverters.supportLevel(_tmp_3)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item =
              BankProfileEntity(_tmpId,_tmpDisplayName,_tmpDefaultName,_tmpAdapterKey,_tmpIsCustomName,_tmpPushSupport,_tmpSmsSupport,_tmpCreatedAt,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun bankProfile(id: String): BankProfileEntity? {
    val _sql: String = "SELECT * FROM bank_profiles WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // SQLite bind indexes start at 1. The only placeholder here is the id.
      var _argIndex: Int = 1
      try {
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "display_name")
        val _columnIndexOfDefaultName: Int = getColumnIndexOrThrow(_stmt, "default_name")
        val _columnIndexOfAdapterKey: Int = getColumnIndexOrThrow(_stmt, "adapter_key")
        val _columnIndexOfIsCustomName: Int = getColumnIndexOrThrow(_stmt, "is_custom_name")
        val _columnIndexOfPushSupport: Int = getColumnIndexOrThrow(_stmt, "push_support")
        val _columnIndexOfSmsSupport: Int = getColumnIndexOrThrow(_stmt, "sms_support")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "created_at")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _result: BankProfileEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpDefaultName: String
          _tmpDefaultName = _stmt.getText(_columnIndexOfDefaultName)
          val _tmpAdapterKey: BankAdapterKey
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfAdapterKey)
          _tmpAdapterKey = __databaseConverters.adapterKey(_tmp)
          val _tmpIsCustomName: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsCustomName).toInt()
          _tmpIsCustomName = _tmp_1 != 0
          val _tmpPushSupport: BankSupportLevel
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfPushSupport)
          _tmpPushSupport = __databaseConverters.supportLevel(_tmp_2)
          val _tmpSmsSupport: BankSupportLevel
          val _tmp_3: String
          _tmp_3 = _stmt.getText(_columnIndexOfSmsSupport)
          _tmpSmsSupport = __databaseConverters.supportLevel(_tmp_3)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _result =
              BankProfileEntity(_tmpId,_tmpDisplayName,_tmpDefaultName,_tmpAdapterKey,_tmpIsCustomName,_tmpPushSupport,_tmpSmsSupport,_tmpCreatedAt,_tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeBankBindings(): Flow<List<BankSourceBindingEntity>> {
    // source_type sorts by its stored text, not by enum declaration order. Within each type, rows
    // are ordered by source_key.
    val _sql: String = "SELECT * FROM bank_source_bindings ORDER BY source_type, source_key"
    // Only changes to bank_source_bindings trigger a new list.
    return createFlow(__db, false, arrayOf("bank_source_bindings")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "source_type")
        val _columnIndexOfSourceKey: Int = getColumnIndexOrThrow(_stmt, "source_key")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
        val _result: MutableList<BankSourceBindingEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BankSourceBindingEntity
          val _tmpSourceType: BankSourceType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSourceType)
          _tmpSourceType = __databaseConverters.sourceType(_tmp)
          val _tmpSourceKey: String
          _tmpSourceKey = _stmt.getText(_columnIndexOfSourceKey)
          val _tmpBankProfileId: String
          _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
          val _tmpOrigin: BindingOrigin
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfOrigin)
          _tmpOrigin = __databaseConverters.bindingOrigin(_tmp_1)
          // Arguments are positional in BankSourceBindingEntity's parameter order. sourceKey and
          // bankProfileId are both String, so swapping them would still compile.
          _item = BankSourceBindingEntity(_tmpSourceType,_tmpSourceKey,_tmpBankProfileId,_tmpOrigin)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun bankBindingsSnapshot(): List<BankSourceBindingEntity> {
    val _sql: String = "SELECT * FROM bank_source_bindings ORDER BY source_type, source_key"
    // This reads once, read-only and outside a transaction, with the same ordering as
    // observeBankBindings.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "source_type")
        val _columnIndexOfSourceKey: Int = getColumnIndexOrThrow(_stmt, "source_key")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
        val _result: MutableList<BankSourceBindingEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: BankSourceBindingEntity
          val _tmpSourceType: BankSourceType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfSourceType)
          _tmpSourceType = __databaseConverters.sourceType(_tmp)
          val _tmpSourceKey: String
          _tmpSourceKey = _stmt.getText(_columnIndexOfSourceKey)
          val _tmpBankProfileId: String
          _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
          val _tmpOrigin: BindingOrigin
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfOrigin)
          _tmpOrigin = __databaseConverters.bindingOrigin(_tmp_1)
          _item = BankSourceBindingEntity(_tmpSourceType,_tmpSourceKey,_tmpBankProfileId,_tmpOrigin)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun bankBinding(type: BankSourceType, key: String): BankSourceBindingEntity? {
    // LIMIT 1 plus a single step means at most one binding comes back. When no row matches both
    // values, the result is null rather than an exception.
    val _sql: String = "SELECT * FROM bank_source_bindings WHERE source_type = ? AND source_key = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      var _argIndex: Int = 1
      try {
        // The enum is turned into text with the same converter that reads source_type back, so the
        // WHERE clause compares against the same text form the column holds.
        val _tmp: String = __databaseConverters.sourceType(type)
        _stmt.bindText(_argIndex, _tmp)
        // The second placeholder is source_key, bound as plain text.
        _argIndex = 2
        _stmt.bindText(_argIndex, key)
        val _columnIndexOfSourceType: Int = getColumnIndexOrThrow(_stmt, "source_type")
        val _columnIndexOfSourceKey: Int = getColumnIndexOrThrow(_stmt, "source_key")
        val _columnIndexOfBankProfileId: Int = getColumnIndexOrThrow(_stmt, "bank_profile_id")
        val _columnIndexOfOrigin: Int = getColumnIndexOrThrow(_stmt, "origin")
        val _result: BankSourceBindingEntity?
        if (_stmt.step()) {
          val _tmpSourceType: BankSourceType
          val _tmp_1: String
          _tmp_1 = _stmt.getText(_columnIndexOfSourceType)
          _tmpSourceType = __databaseConverters.sourceType(_tmp_1)
          val _tmpSourceKey: String
          _tmpSourceKey = _stmt.getText(_columnIndexOfSourceKey)
          val _tmpBankProfileId: String
          _tmpBankProfileId = _stmt.getText(_columnIndexOfBankProfileId)
          val _tmpOrigin: BindingOrigin
          val _tmp_2: String
          _tmp_2 = _stmt.getText(_columnIndexOfOrigin)
          _tmpOrigin = __databaseConverters.bindingOrigin(_tmp_2)
          _result = BankSourceBindingEntity(_tmpSourceType,_tmpSourceKey,_tmpBankProfileId,_tmpOrigin)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun observeCategories(): Flow<List<CategoryEntity>> {
    // sort_order decides the order first. name only breaks ties between categories with equal
    // sort_order.
    val _sql: String = "SELECT * FROM categories ORDER BY sort_order, name"
    // Only changes to categories trigger a new list.
    return createFlow(__db, false, arrayOf("categories")) { _connection ->
      observeCategoriesLambda0(_sql, _connection)
    }
  }

}
