/*
 * Shows a labelled barcode editor: JoyComponent wraps the watched editor state and supplies
 * validity, the label combines that validity with the editor's title and required flag, and
 * JoyBarcodeInput follows with the line, border, read-only and capture options passed through
 * unchanged.
 */
package evrinix.barcode

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cinematic.watchAsState
import evrinix.editors.components.AbstractCompStringEditor
import evrinix.tooling.JoyComponent
import evrinix.tooling.JoyLabelComponent

@Composable
fun JoyBarcodeComponent(
    editor: AbstractCompStringEditor,
    modifier: Modifier = Modifier,
    borders: Boolean,
    maxLines: Int,
    minLines: Int,
    readonly: Boolean,
    /**
     * Optional capture action, handed on to the barcode field.
     */
    onCapture: (suspend () -> String?)? = null,
) {

    val state = editor.state.watchAsState()

    JoyComponent(modifier =  modifier, state = state) {
        // IntrinsicSize.Min sizes the label to its minimum intrinsic height.
        JoyLabelComponent(title = editor.title, required = editor.required, validity = it.validity, modifier = Modifier.height(IntrinsicSize.Min))
        // The caller's modifier goes to the JoyComponent wrapper, so the input gets a plain
        // Modifier.
        JoyBarcodeInput(
            editor = editor,
            modifier = Modifier,
            maxLines = maxLines,
            minLines = minLines,
            readonly = readonly,
            borders = borders,
            onCapture = onCapture
        )
    }
}
