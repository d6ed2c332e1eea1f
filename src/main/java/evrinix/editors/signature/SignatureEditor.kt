/*
 * A string editor for signatures that can also refresh validity, report the stored value again,
 * find a component by id and post notices through notify, which DocumentEditor appends to its
 * notice list.
 */
package evrinix.editors.signature

import evrinix.Component
import evrinix.Field
import evrinix.Page
import evrinix.Validity
import evrinix.editors.components.AbstractCompStringEditor
import evrinix.editors.document.Notice

class SignatureEditor(
    field: Field,
    page: Page?,
    component: Component?,
    onValue: (String?) -> Unit,
    private val notify: (Notice) -> Unit,
) : AbstractCompStringEditor(field, page, component, onValue) {
    /** The message of the last failed camera upload. */
    internal var uploadError: String? = null

    /** Brings the validity in line with the stored value. */
    fun updateValue() {
        // Only validity changes here, and nothing is reported.
        live.value = live.value.copy(validity = Validity.of(required, live.value.data))
    }

    /** Reports the stored value as a change of the field. */
    fun markValueChanged() = onValue(live.value.data)

    fun component(page: Page?, componentId: String?): Component? = page?.components?.find { it.id == componentId }

    fun addNoticeAndToast(component: Component?, message: String, isError: Boolean) = notify(Notice(component, message, isError))

    /**
     * The error is returned only for the editor's own page and component; in the example that is
     * p1 and m7, and any other pair gives null.
     */
    fun error(page: Page?, componentId: String?): String? =
        uploadError.takeIf { page == live.value.page && componentId == live.value.componentId }
}
