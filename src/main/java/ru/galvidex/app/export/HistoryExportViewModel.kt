/*
 * Builds history export files in the background and reports progress through one observable state.
 * prepare reads banks, categories, rules and transactions in a single database transaction, writes
 * an archive into a cache subfolder and publishes a content URI for it. consumed and launchFailed
 * clear that ready file. save copies a cached file to a chosen URI, then deletes it. Only names
 * that fit the generated pattern inside that subfolder are accepted back.
 */
package ru.galvidex.app.export

import android.app.Application
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.withTransaction
import java.io.File
import java.io.FileInputStream
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.galvidex.app.GalviDexApplication
import ru.galvidex.app.data.toDomain

class HistoryExportViewModel(application: Application) : AndroidViewModel(application) {
    private val app = application as GalviDexApplication
    private val directory = File(app.cacheDir, "history-exports")
    private val mutable = MutableStateFlow(HistoryExportState())
    val state: StateFlow<HistoryExportState> = mutable.asStateFlow()

    fun prepare(format: HistoryFormat, share: Boolean, from: Long, to: Long, categories: Set<String>?, scope: String) {
        // A second prepare while one is running is ignored. Starting a new one replaces the whole
        // state, so an earlier ready file or message is dropped.
        if (mutable.value.busy) return
        mutable.value = HistoryExportState(busy = true)
        viewModelScope.launch(Dispatchers.IO) {
            var created: File? = null
            try {
                directory.mkdirs()
                // Drop exports left over for more than a day
                directory.listFiles()?.filter { file ->
                    file.isFile && file.lastModified() < System.currentTimeMillis() - 86_400_000
                }?.forEach { file -> file.delete() }
                // Reading inside one transaction keeps the bank and category lookups consistent
                // with the transactions they resolve. A null categories set keeps every
                // transaction. A given set drops uncategorised ones, and an empty set keeps none.
                val snapshot = app.database.withTransaction {
                    val dao = app.database.dao()
                    val banks = dao.observeBankProfilesSnapshot().map { it.toDomain() }
                    val cats = dao.observeCategoriesSnapshot().map { it.toDomain() }
                    val bankById = banks.associateBy { it.id }
                    val categoryById = cats.associateBy { it.id }
                    HistorySnapshot(
                        transactions = dao.transactionsBetween(from, to).map { it.toDomain(bankById, categoryById) }
                            .filter { transaction -> categories == null || transaction.category?.id in categories },
                        categories = cats,
                        rules = dao.allRulesSnapshot().map { it.toDomain() },
                        banks = banks,
                        generatedAt = System.currentTimeMillis(),
                        scope = scope
                    )
                }
                // The timestamp and the first eight UUID characters, which are lowercase hex,
                // match the pattern validatedFile later requires. save accepts only csv or zip
                // extensions.
                val file = File(directory, "Kepout-${System.currentTimeMillis()}-${UUID.randomUUID().toString().take(8)}.${format.extension}")
                // This is recorded before writing so that a failed or cancelled write deletes the
                // partial file.
                created = file
                file.outputStream().buffered().use { output -> HistoryArchive.write(snapshot, format, output) }
                val uri = FileProvider.getUriForFile(app, "${app.packageName}.fileprovider", file)
                mutable.value = HistoryExportState(
                    ready = ReadyHistoryExport(file.name, uri, format.mime, share),
                    message = "Подготовлено операций: ${snapshot.transactions.size}"
                )
            } catch (error: CancellationException) {
                created?.delete()
                throw error
            } catch (e: Exception) {
                created?.delete()
                mutable.value = HistoryExportState(message = "Не удалось создать файл. Проверьте свободное место и повторите экспорт.")
            }
        }
    }

    /**
     * This clears only the ready file. The message and the cached file stay, and stale files are
     * removed by the one-day sweep in prepare.
     */
    fun consumed() {
        mutable.update { it.copy(ready = null) }
    }

    fun launchFailed() {
        mutable.update {
            it.copy(
                ready = null,
                message = "Не удалось открыть выбор приложения или папки."
            )
        }
    }

    /**
     * A null filename does nothing. A null uri deletes the cached file and reports cancellation.
     */
    fun save(uri: Uri?, filename: String?) {
        if (filename == null) return
        if (uri == null) {
            discard(filename)
            mutable.update { it.copy(message = "Сохранение отменено.") }
            return
        }
        mutable.update { it.copy(busy = true) }
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val source = validatedFile(filename)
                // Mode "wt" truncates any existing content at the destination. A null stream
                // becomes an error that is caught below.
                app.contentResolver.openOutputStream(uri, "wt")?.use { output ->
                    FileInputStream(source).use { input -> input.copyTo(output) }
                } ?: error("Destination unavailable")
                // The source is deleted only after a complete copy. On failure it remains so that
                // another save can retry.
                source.delete()
                mutable.update { it.copy(message = "Файл сохранён в выбранном месте.") }
            } catch (error: CancellationException) {
                throw error
            } catch (e: Exception) {
                mutable.update {
                    it.copy(message = "Не удалось сохранить файл. Повторите экспорт и выберите доступную папку.")
                }
            } finally {
                // busy is cleared in every outcome, including cancellation.
                mutable.update { it.copy(busy = false) }
            }
        }
    }

    private fun validatedFile(name: String): File {
        // "Kepout-123-0a1b2c3d.zip" passes. Names with path separators, other prefixes or
        // uppercase hex fail with IllegalArgumentException.
        require(name.matches(Regex("""Kepout-[0-9]+-[0-9a-f]{8}\.(csv|zip)""")))
        val file = File(directory, name)
        // The canonical-parent check ensures the resolved file sits directly in the export folder.
        require(file.canonicalFile.parentFile == directory.canonicalFile)
        return file
    }

    private fun discard(name: String) {
        // Invalid names are silently ignored here instead of failing.
        runCatching { validatedFile(name).delete() }
    }
}
