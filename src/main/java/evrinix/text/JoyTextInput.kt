/*
 * Draws the editable field for a string editor. It shows the editor's current state data and sends
 * each change back through editor.value. The keyboard capitalizes sentences.
 */
package evrinix.text

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardCapitalization
import cinematic.watchAsState
import evrinix.Type
import evrinix.editors.components.AbstractCompStringEditor
import evrinix.tooling.RawInputField

@Composable
fun JoyTextInput(
    editor: AbstractCompStringEditor,
    modifier: Modifier,
    borders: Boolean,
    maxLines: Int,
    minLines: Int,
    readonly: Boolean,
    onFocusChanged: (FocusState) -> Unit
) {
    val state = editor.state.watchAsState()

    // Keyed on editor, so one lambda is reused across recompositions and is only rebuilt when a
    // different editor is passed.
    val onValueChange = remember(editor) {
        { value: String ->
            editor.value(value)
        }
    }
    // The field is test-tagged "node-" plus the editor's identifier, so an identifier "title"
    // yields "node-title". The column type is fixed to Type.text.
    RawInputField(
        state.data,
        keyboard = KeyboardOptions.Default.copy(capitalization = KeyboardCapitalization.Sentences),
        onChange = onValueChange,
        maxLines = maxLines,
        minLines = minLines,
        onFocusChanged = onFocusChanged,
        borders = borders,
        readonly = readonly,
        columnType = Type.text,
        modifier = modifier
            .testTag("node-${editor.identifier}")
    )
}
