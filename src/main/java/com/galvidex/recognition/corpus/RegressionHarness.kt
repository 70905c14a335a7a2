/*
 * Runs every variant of every template through canonicalization, intent classification, entity
 * extraction and amount-role resolution, in that order. It then compares the intent, disposition,
 * role sequence and primary amount with the template's expectation. Each variant yields exactly
 * one result, and a thrown error becomes a failed result instead of stopping the run. run gathers
 * these results into counts plus the list of failures.
 */
package com.galvidex.recognition.corpus

import com.galvidex.recognition.entities.EntityExtractor
import com.galvidex.recognition.intent.MessageIntentClassifier
import com.galvidex.recognition.normalize.TextCanonicalizer
import com.galvidex.recognition.roles.SemanticAmountResolver

/**
 * Прогоняет все варианты шаблонов через конвейер распознавания
 * и собирает расхождения с ожиданиями.
 */
object RegressionHarness {

    fun run(templates: List<CorpusTemplate>): RegressionSummary {
        val results = templates.flatMap { template ->
            MutationGenerator.variants(template).map { variant ->
                runOne(template, variant)
            }
        }

        // passed is computed as total minus failed, so the two counts always add up to total.
        val failed = results.filterNot { it.passed }
        return RegressionSummary(
            total = results.size,
            passed = results.size - failed.size,
            failed = failed.size,
            failures = failed,
        )
    }

    private fun runOne(
        template: CorpusTemplate,
        variant: MutationGenerator.Variant,
    ): RegressionResult {
        return try {
            val message = TextCanonicalizer.canonicalize(variant.text)
            val intent = MessageIntentClassifier.classify(message)
            val entities = EntityExtractor.extract(message)
            val roles = SemanticAmountResolver.resolve(
                message,
                entities,
                intent,
            )

            val reasons = mutableListOf<String>()

            if (intent.intent != template.expectation.intent) {
                reasons += "intent=${intent.intent}, expected=${template.expectation.intent}"
            }

            if (intent.disposition != template.expectation.disposition) {
                reasons += "disposition=${intent.disposition}, expected=${template.expectation.disposition}"
            }

            // Roles are compared as an ordered list, and only when the expectation lists any. An
            // empty expected list skips this check.
            val actualRoles = roles.resolutions.map { it.role }
            if (
                template.expectation.amountRoles.isNotEmpty() &&
                actualRoles != template.expectation.amountRoles
            ) {
                reasons += "roles=${actualRoles}, expected=${template.expectation.amountRoles}"
            }

            // The amount is normalized so that 1490.00 becomes "1490" rather than "1.49E+3", which
            // lets it equal a plain expected string. A missing primary transaction gives null, and
            // null matches only a null expectation.
            val actualPrimary = roles.primaryTransaction
                ?.money
                ?.amount
                ?.stripTrailingZeros()
                ?.toPlainString()

            if (actualPrimary != template.expectation.primaryAmount) {
                reasons += "primary=${actualPrimary}, expected=${template.expectation.primaryAmount}"
            }

            RegressionResult(
                caseId = template.id,
                variantId = variant.id,
                input = variant.text,
                passed = reasons.isEmpty(),
                reason = if (reasons.isEmpty()) "OK" else reasons.joinToString("; "),
            )
        } catch (throwable: Throwable) {
            // Catching Throwable means errors are recorded too, not only exceptions, using the
            // class simple name and the message.
            RegressionResult(
                caseId = template.id,
                variantId = variant.id,
                input = variant.text,
                passed = false,
                reason = "exception=${throwable::class.simpleName}:${throwable.message}",
            )
        }
    }
}
