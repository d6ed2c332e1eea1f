/*
 * Wraps an editable JoyBlockInput for the given editor in a JoyComponent, which also receives the
 * watched editor state.
 */
package evrinix.block

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cinematic.watchAsState
import evrinix.editors.components.AbstractCompStringEditor
import evrinix.tooling.JoyComponent

@Composable
internal fun JoyBlockComponent(
    editor: AbstractCompStringEditor,
    modifier: Modifier = Modifier,
    maxLines: Int,
    minLines: Int,
) {
    val snap = editor.state.watchAsState()
    JoyComponent(modifier, snap) {
        // The caller's modifier stays on the wrapper, while the input gets a bare Modifier plus
        // the given line limits.
        JoyBlockInput(editor, Modifier, maxLines, minLines)
    }
}
