/*
 * Turns a two-argument callback into a switch handler that pairs each new enabled flag with the
 * rule's id.
 */
package ru.galvidex.app.ui

import ru.galvidex.app.domain.ClassificationRule

internal class RuleEnabledChange(
    private val onRuleEnabled: (Long, Boolean) -> Unit,
    private val rule: ClassificationRule,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        onRuleEnabled(rule.id, enabled)
    }
}
