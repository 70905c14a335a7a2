/*
 * Room type converters that store each domain enum as the text of its constant name and read it
 * back with valueOf, with one pair of functions per enum.
 */
package ru.galvidex.app.data

import androidx.room.TypeConverter
import ru.galvidex.app.domain.BankAdapterKey
import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.BankSupportLevel
import ru.galvidex.app.domain.BindingOrigin
import ru.galvidex.app.domain.CorrectionReason
import ru.galvidex.app.domain.Direction
import ru.galvidex.app.domain.EventSource
import ru.galvidex.app.domain.PipelineStage
import ru.galvidex.app.domain.RuleMatchKind
import ru.galvidex.app.domain.TransactionType

/**
 * Every reader uses valueOf, which throws IllegalArgumentException for a name that is not in the
 * enum. Renaming a constant therefore breaks rows already saved under the old name. Reordering
 * constants is harmless, since ordinals are never stored.
 */
class DatabaseConverters {
   /**
    * Turns the stored text into the enum when a row is read. The overload below writes the same
    * name back, so each pair must stay exact inverses.
    */
   @TypeConverter
   fun eventSource(value: String): EventSource = EventSource.valueOf(value)

   @TypeConverter
   fun eventSource(value: EventSource): String = value.name

   @TypeConverter
   fun direction(value: String): Direction = Direction.valueOf(value)

   @TypeConverter
   fun direction(value: Direction): String = value.name

   @TypeConverter
   fun transactionType(value: String): TransactionType = TransactionType.valueOf(value)

   @TypeConverter
   fun transactionType(value: TransactionType): String = value.name

   @TypeConverter
   fun pipelineStage(value: String): PipelineStage = PipelineStage.valueOf(value)

   @TypeConverter
   fun pipelineStage(value: PipelineStage): String = value.name

   @TypeConverter
   fun adapterKey(value: String): BankAdapterKey = BankAdapterKey.valueOf(value)

   @TypeConverter
   fun adapterKey(value: BankAdapterKey): String = value.name

   @TypeConverter
   fun sourceType(value: String): BankSourceType = BankSourceType.valueOf(value)

   @TypeConverter
   fun sourceType(value: BankSourceType): String = value.name

   @TypeConverter
   fun bindingOrigin(value: String): BindingOrigin = BindingOrigin.valueOf(value)

   @TypeConverter
   fun bindingOrigin(value: BindingOrigin): String = value.name

   @TypeConverter
   fun matchKind(value: String): RuleMatchKind = RuleMatchKind.valueOf(value)

   @TypeConverter
   fun matchKind(value: RuleMatchKind): String = value.name

   @TypeConverter
   fun supportLevel(value: String): BankSupportLevel = BankSupportLevel.valueOf(value)

   @TypeConverter
   fun supportLevel(value: BankSupportLevel): String = value.name

   /**
    * CorrectionReason, used by correction_examples.reason, follows the same name-based storage as
    * the other enums.
    */
   @TypeConverter
   fun correctionReason(value: String): CorrectionReason = CorrectionReason.valueOf(value)

   @TypeConverter
   fun correctionReason(value: CorrectionReason): String = value.name
}
