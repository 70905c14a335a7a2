/*
 * Resolves which bank a captured notification or SMS came from, using a catalog read from the
 * bank_catalog.json asset, or the offline catalog when there is no context or the asset yields
 * nothing. Lookups go by package name, by compacted sender, or by scanning message text for alias
 * phrases. Sender and text lookups return a bank only when exactly one distinct bank matches.
 * unknownFor gives a stable placeholder profile for sources that no lookup resolves, and both
 * indexes are built lazily on first use.
 */
package ru.galvidex.app.capture

import android.content.Context
import java.security.MessageDigest
import java.util.Locale
import org.json.JSONObject
import ru.galvidex.app.domain.BankAdapterKey
import ru.galvidex.app.domain.BankProfile
import ru.galvidex.app.domain.BankSupportLevel
import ru.galvidex.app.parser.SemanticText

class BankCatalog(context: Context? = null) {
    /**
     * readAssets returns an empty list on any failure, so ifEmpty switches to the offline entries
     * both when there is no context and when the asset is missing or malformed.
     */
    val entries: List<BankCatalogEntry> = context?.let(::readAssets).orEmpty().ifEmpty(::fallbackEntries)
    /**
     * Keys shorter than three characters are dropped so that very short aliases cannot match
     * fragments of message text. Each key's list is deduplicated by profile id.
     */
    private val textIndex: Map<String, List<BankCatalogEntry>> by lazy {
        entries
            .flatMap { entry -> (entry.aliases + entry.profile.defaultName).map { compact(it) to entry } }
            .filter { it.first.length >= 3 }
            .groupBy({ it.first }, { it.second })
            .mapValues { it.value.distinctBy { entry -> entry.profile.id } }
    }
    /**
     * Unlike textIndex, there is no length filter here, because sender keys must match the whole
     * compacted sender exactly.
     */
    private val senderIndex: Map<String, List<BankCatalogEntry>> by lazy {
        entries
            .flatMap { entry -> (entry.senders + entry.aliases + entry.profile.defaultName).map { compact(it) to entry } }
            .groupBy({ it.first }, { it.second })
            .mapValues { it.value.distinctBy { entry -> entry.profile.id } }
    }

    fun byId(id: String): BankCatalogEntry? = entries.firstOrNull { it.profile.id == id }

    fun byPackage(packageName: String): BankCatalogEntry? {
        val key = packageName.trim().lowercase(Locale.ROOT)
        return entries.firstOrNull { key in it.packages }
    }

    fun bySender(sender: String): BankCatalogEntry? {
        val key = compact(sender)
        val matches = senderIndex[key] ?: return null
        // A sender key shared by two or more banks yields null rather than a guess.
        return matches.singleOrNull()
    }

    fun byText(text: String): BankCatalogEntry? {
        data class Hit(val entry: BankCatalogEntry, val start: Int, val end: Int)

        val tokens = SemanticText.normalize(text).split(' ').filter { it.isNotEmpty() }
        val matches = buildList {
            tokens.indices.forEach { start ->
                var phrase = ""
                // Tokens are joined without spaces so the phrase lines up with compact keys, and
                // each phrase spans at most 12 tokens. For example, tokens a, b, c starting at 0
                // are looked up as "a", "ab" and "abc".
                for (end in start until minOf(start + 12, tokens.size)) {
                    phrase += tokens[end]
                    textIndex[phrase]?.forEach { entry -> add(Hit(entry, start, end)) }
                }
            }
        }
        // Drop hits that lie strictly inside a longer matched phrase
        val filtered = matches.filter { candidate ->
            matches.none { other ->
                other.start <= candidate.start && other.end >= candidate.end &&
                    (other.start < candidate.start || other.end > candidate.end)
            }
        }

        // If no distinct bank is left, or more than one is, the result is null.
        return filtered.map { it.entry }.distinctBy { it.profile.id }.singleOrNull()
    }

    fun unknownFor(sourceKey: String): BankProfile {
        // The source key is trimmed and lowercased before hashing, and the first 8 bytes become 16
        // hex characters, so differently cased inputs give the same id.
        val digest = MessageDigest.getInstance("SHA-256")
            .digest(sourceKey.trim().lowercase(Locale.ROOT).toByteArray(Charsets.UTF_8))
            .take(8)
            .joinToString("") { "%02x".format(it) }
        return BankProfile("unknown-$digest", "Неизвестный банк")
    }

    private fun readAssets(context: Context): List<BankCatalogEntry> =
        runCatching {
            val text = context.assets.open("bank_catalog.json").bufferedReader(Charsets.UTF_8).use { it.readText() }
            val array = JSONObject(text).getJSONArray("banks")
            buildList(array.length()) {
                for (index in 0 until array.length()) {
                    val item = array.getJSONObject(index)
                    val adapterName = item.optString("adapter", "GENERIC")
                    // An unknown adapter name falls back to GENERIC. A missing id or name makes
                    // getString throw, which empties the whole list and triggers the offline
                    // fallback.
                    val adapter = runCatching { BankAdapterKey.valueOf(adapterName) }
                        .getOrDefault(BankAdapterKey.GENERIC)
                    val id = item.getString("id")
                    // Support level comes from the fixed id list below, not from the JSON, and the
                    // same level is used for both push and SMS.
                    val support = supportLevel(id)
                    add(
                        BankCatalogEntry(
                            profile = BankProfile(
                                id = id,
                                displayName = item.getString("name"),
                                adapterKey = adapter,
                                pushSupport = support,
                                smsSupport = support,
                            ),
                            aliases = item.stringSet("aliases"),
                            packages = item.stringSet("packages"),
                            senders = item.stringSet("senders"),
                        ),
                    )
                }
            }
        }.getOrDefault(emptyList())

    private fun JSONObject.stringSet(name: String): Set<String> {
        val array = optJSONArray(name) ?: return emptySet()
        return buildSet {
            for (index in 0 until array.length()) add(array.getString(index).lowercase(Locale.ROOT))
        }
    }

    private fun fallbackEntries(): List<BankCatalogEntry> = OfflineBankCatalog.entries()

    private fun supportLevel(id: String): BankSupportLevel = when (id) {
        "vtb", "alfa", "bspb", "tbank" ->
            BankSupportLevel.VERIFIED
        "yandex", "gazprombank", "ozon", "sber", "sovcombank" ->
            BankSupportLevel.PARTIAL
        "pochtabank", "uralsib", "mkb", "psb", "rosselkhoz", "mtsbank" ->
            BankSupportLevel.EXPERIMENTAL
        else -> BankSupportLevel.GENERIC
    }

    /**
     * Removing spaces after normalizing means that "X Bank" and "XBank" share one key.
     */
    private fun compact(value: String): String = SemanticText.normalize(value).replace(" ", "")
}
