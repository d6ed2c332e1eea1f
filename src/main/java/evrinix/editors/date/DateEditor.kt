/*
 * Holds one epoch-millisecond value; value replaces the state and then reports through onValue. It
 * keeps no validity, page or component.
 */
package evrinix.editors.date

import cinematic.Live
import cinematic.mutableLiveOf

data class DateEditorState(val data: Long?)

/** Edits a date cell, held as epoch milliseconds, shown in [format]. */
class DateEditor(val id: String, val format: String?, data: Long?, private val onValue: (Long?) -> Unit) {
    private val live = mutableLiveOf(DateEditorState(data))
    val state: Live<DateEditorState> get() = live

    fun value(value: Long?) {
        live.value = DateEditorState(value)
        onValue(value)
    }
}
