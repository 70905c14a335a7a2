/*
 * Supplies a fresh array of nulls, sized to the given flows, on each call.
 */
package ru.galvidex.app.ui

import kotlinx.coroutines.flow.Flow

class CombineArrayFactory(
    private val flows: Array<Flow<*>>,
) : () -> Array<Any?> {
    override fun invoke(): Array<Any?> = arrayOfNulls(flows.size)
}
