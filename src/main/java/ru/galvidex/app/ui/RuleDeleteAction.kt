/*
 * Wraps a rule and a delete callback into a no-argument function that passes the rule's id.
 */
package ru.galvidex.app.ui

import ru.galvidex.app.domain.ClassificationRule

internal class RuleDeleteAction(
    private val onDeleteRule: (Long) -> Unit,
    private val rule: ClassificationRule,
) : () -> Unit {
    override fun invoke() {
        onDeleteRule(rule.id)
    }
}
