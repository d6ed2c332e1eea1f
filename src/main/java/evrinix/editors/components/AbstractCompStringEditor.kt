/*
 * Keeps a string value with its validity, page and component in one live state; value replaces the
 * data, recomputes validity and then reports the edit.
 */
package evrinix.editors.components

import cinematic.Live
import cinematic.mutableLiveOf
import evrinix.Component
import evrinix.Field
import evrinix.Page
import evrinix.Validity

data class CompStringEditorState(
    val data: String?,
    val validity: Validity,
    val page: Page?,
    val componentId: String?,
    val component: Component?,
)

/** Edits a field, or a cell, whose value is a string; [onValue] reports each edit. */
abstract class AbstractCompStringEditor(
    field: Field,
    page: Page?,
    component: Component?,
    protected val onValue: (String?) -> Unit,
) {
    val id = field.id
    val identifier = field.identifier
    val title = field.title
    val required = field.required

    /**
     * The first value is the parsed value's text, so 3 becomes "3", while validity is judged on
     * the raw value.
     */
    protected val live = mutableLiveOf(
        CompStringEditorState(field.value?.toString(), Validity.of(required, field.value), page, component?.id, component)
    )
    val state: Live<CompStringEditorState> get() = live

    fun value(value: String?) {
        // State changes before onValue runs, so a listener that reads state sees the new value.
        live.value = live.value.copy(data = value, validity = Validity.of(required, value))
        onValue(value)
    }
}
