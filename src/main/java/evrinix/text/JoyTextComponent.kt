/*
 * Shows a string editor as a labelled text field. It reads the editor's state and passes it to
 * JoyComponent. Inside, it draws a label from the editor's title, its required flag and the
 * state's validity, then JoyTextInput.
 */
package evrinix.text

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import cinematic.watchAsState
import evrinix.editors.components.AbstractCompStringEditor
import evrinix.tooling.JoyComponent
import evrinix.tooling.JoyLabelComponent

@Composable
fun JoyTextComponent(
    editor: AbstractCompStringEditor,
    modifier: Modifier = Modifier,
    borders: Boolean,
    maxLines: Int,
    minLines: Int,
    readonly: Boolean,
    onFocusChanged: (FocusState) -> Unit
) {
    val editorState = editor.state.watchAsState()

    // The caller's modifier goes only to this outer JoyComponent.
    JoyComponent(modifier, editorState) { state ->
        JoyLabelComponent(
            editor.title,
            editor.required,
            state.validity,
            modifier = Modifier.height(IntrinsicSize.Min),
        )

        // The input gets a plain Modifier. Border, line-count, readonly and focus settings pass
        // through unchanged.
        JoyTextInput(
            editor,
            Modifier,
            borders,
            maxLines,
            minLines,
            readonly,
            onFocusChanged
        )
    }
}
