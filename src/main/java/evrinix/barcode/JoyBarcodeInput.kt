/*
 * Connects an editor to RawBarcodeField: the shown text is the data of the watched editor state,
 * and each edit is sent back through editor.value.
 */
package evrinix.barcode

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import cinematic.watchAsState
import evrinix.editors.components.AbstractCompStringEditor

@Composable
fun JoyBarcodeInput(
    editor: AbstractCompStringEditor,
    modifier: Modifier = Modifier,
    maxLines: Int,
    minLines: Int,
    readonly: Boolean,
    borders: Boolean,
    onCapture: (suspend () -> String?)? = null,
) {

    val state = editor.state.watchAsState()

    // Keyed on editor, so the same callback instance survives recompositions until a different
    // editor is passed in.
    val onValueChange = remember(editor) {
        { value: String ->
            editor.value(value)
        }
    }

    RawBarcodeField(
        data = state.data,
        border = borders,
        onValueChange = onValueChange,
        modifier = modifier,
        onCapture = onCapture,
        maxLines = maxLines,
        minLines = minLines,
        readOnly = readonly,
    )
}
