package com.drarerex.frame.extension

import com.drarerex.frame.model.VariableHolder

/**
 * Helpers that add a [VariableHolder] for a field to a screen's list of saved variables: the
 * value is the field's current value, and the setter writes the restored value back.
 */

/** Adds a holder for value to list. */
fun <T> addVariable(list: MutableList<VariableHolder>, value: T, setter: (T) -> Unit) {
    list.add(holderOf(value, setter))
}

/** Adds a holder for value to this list. */
@JvmName("addVariableTo")
fun <T> MutableList<VariableHolder>.addVariable(value: T, setter: (T) -> Unit) {
    add(holderOf(value, setter))
}

/** Adds a holder for a Long value to this list. */
fun MutableList<VariableHolder>.addLongVariable(value: Long, setter: (Long) -> Unit) {
    add(holderOf(value, setter))
}

/** Adds a holder for value to this list. */
fun <T> MutableList<VariableHolder>.addSavedVariable(value: T, setter: (T) -> Unit) {
    add(holderOf(value, setter))
}

/** Adds a holder for value to list. */
fun <T> bindVariable(list: MutableList<VariableHolder>, value: T, setter: (T) -> Unit) {
    list.add(holderOf(value, setter))
}

/** Adds a holder for value to list. */
fun <T> saveVariable(list: MutableList<VariableHolder>, value: T, setter: (T) -> Unit) {
    list.add(holderOf(value, setter))
}

@Suppress("UNCHECKED_CAST")
private fun <T> holderOf(value: T, setter: (T) -> Unit): VariableHolder =
    VariableHolder(value as Any?) { restored -> setter(restored as T) }
