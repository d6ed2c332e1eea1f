/*
 * Turns JoyTextInput into an editable field: readonly is fixed to false and focus changes are
 * ignored, while the other settings pass through.
 */
package evrinix.block

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import evrinix.editors.components.AbstractCompStringEditor
import evrinix.text.JoyTextInput

/**
 * With the defaults, the input is a single-line field with borders.
 */
@Composable
internal fun JoyBlockInput(
    editor: AbstractCompStringEditor,
    modifier: Modifier,
    maxLines: Int = 1,
    minLines: Int = 1,
    borders: Boolean = true
) = JoyTextInput(
    editor = editor,
    modifier = modifier,
    borders = borders,
    maxLines = maxLines,
    minLines = minLines,
    readonly = false,
    onFocusChanged = { }
)
