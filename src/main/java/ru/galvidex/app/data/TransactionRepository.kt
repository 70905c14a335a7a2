/*
 * Declares the storage contract for tracked transactions and everything around them: the raw
 * events they come from, categories, classification rules, bank profiles and bindings, owner and
 * recognition settings, and diagnostics. Callers read current state by collecting the Flow
 * properties. They change state through the suspend functions, which must be called from a
 * coroutine. Some operations return a value the caller acts on: a similarity preview after an
 * edit, an Int after applying a rule to history, a Boolean from transfer pairing, and the new id
 * of a manual transaction.
 */
package ru.galvidex.app.data

import com.galvidex.recognition.integration.RecognitionMode
import kotlinx.coroutines.flow.Flow
import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.BankSourceBinding
import ru.galvidex.app.domain.BankSourceType
import ru.galvidex.app.domain.ClassificationRule
import ru.galvidex.app.domain.CorrectionExample
import ru.galvidex.app.domain.DiagnosticSession
import ru.galvidex.app.domain.ExpenseCategory
import ru.galvidex.app.domain.ExtractedRawEvent
import ru.galvidex.app.domain.FingerprintStat
import ru.galvidex.app.domain.ManualTransactionInput
import ru.galvidex.app.domain.PipelineEvent
import ru.galvidex.app.domain.PipelineStage
import ru.galvidex.app.domain.ProblemReason
import ru.galvidex.app.domain.RawEvent
import ru.galvidex.app.domain.SimilarityPreview
import ru.galvidex.app.domain.TrackedTransaction
import ru.galvidex.app.domain.TransactionEdit
import ru.galvidex.app.domain.TransactionType

interface TransactionRepository {
    val transactions: Flow<List<TrackedTransaction>>
    val rawEvents: Flow<List<RawEvent>>
    val categories: Flow<List<ExpenseCategory>>
    val classificationRules: Flow<List<ClassificationRule>>
    val bankProfiles: Flow<List<BankProfile>>
    val bankBindings: Flow<List<BankSourceBinding>>
    val recognitionMode: Flow<RecognitionMode>
    val ownerFullName: Flow<String>
    val recognitionReviewCount: Flow<Int>
    val activeDiagnosticSession: Flow<DiagnosticSession?>
    val pipelineEvents: Flow<List<PipelineEvent>>
    val correctionExamples: Flow<List<CorrectionExample>>
    val fingerprintStats: Flow<List<FingerprintStat>>
    suspend fun initialize()
    /**
     * Takes the capture-side ExtractedRawEvent, the same type CorrectionReplay rebuilds from a
     * stored RawEvent before identifying its bank.
     */
    suspend fun ingest(event: ExtractedRawEvent)
    suspend fun setType(transactionId: Long, type: TransactionType)
    suspend fun editTransaction(edit: TransactionEdit): SimilarityPreview
    suspend fun renameCategory(id: String, name: String)
    suspend fun deleteCategory(id: String)
    suspend fun setRuleEnabled(id: Long, enabled: Boolean)
    suspend fun deleteRule(id: Long)
    suspend fun applyRuleToHistory(ruleId: Long): Int
    /**
     * Both this and renameBankSource address a bank source by the pair of source type and source
     * key, not by a single id.
     */
    suspend fun bindBankSource(sourceType: BankSourceType, sourceKey: String, profileId: String)
    suspend fun renameBankSource(
        sourceType: BankSourceType,
        sourceKey: String,
        suggested: BankProfile,
        newName: String
    )
    suspend fun resetBankProfileName(profileId: String)
    /**
     * Takes two transaction ids and reports the outcome as a Boolean that callers should check.
     */
    suspend fun pairAsInternalTransfer(firstId: Long, secondId: Long): Boolean
    suspend fun unlinkInternalTransfer(transactionId: Long)
    suspend fun setOwnerFullName(value: String)
    suspend fun setRecognitionMode(mode: RecognitionMode)
    /**
     * The returned Long is the id type that setType, recordProblem and pairAsInternalTransfer
     * take.
     */
    suspend fun addManualTransaction(input: ManualTransactionInput): Long
    suspend fun clearRawEvents()
    suspend fun startDiagnosticSession(): DiagnosticSession
    suspend fun stopDiagnosticSession(id: String)
    /**
     * details is a String defaulting to {}, so a caller recording only a stage and outcome can
     * omit it.
     */
    suspend fun recordLifecycle(stage: PipelineStage, outcome: String, details: String = "{}")
    suspend fun recordProblem(transactionId: Long, reason: ProblemReason)
    /**
     * Returns the new category's String id, the same id type renameCategory and deleteCategory
     * take, or null when the name is blank.
     */
    suspend fun addCategory(name: String, colorArgb: Long): String?
    suspend fun pruneDiagnostics()
}
