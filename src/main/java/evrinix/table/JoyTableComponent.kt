/*
 * Renders a table editor as a clickable header above a horizontally scrolling preview, and
 * clicking either one toggles a full-width dialog with the full table content. A sliding dialog
 * shows the row whose form is open in the state. Both views and both dialogs read one state object
 * supplied by JoyComponent.
 */
package evrinix.table

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import cinematic.watchAsState

import evrinix.Mode
import evrinix.editors.table.TableEditor
import evrinix.table.preview.JoyTableHeader
import evrinix.table.preview.JoyTablePreview
import evrinix.tooling.JoyComponent
import evrinix.utils.SlidingDialog

@Composable
fun JoyTableComponent(editor: TableEditor, mode: Mode, preview: Int, showUnsupportedColumns: Boolean, showRowNumbers: Boolean, onUpload: (suspend () -> List<String>)? = null, modifier: Modifier = Modifier
) {
    JoyComponent(modifier, editor.state.watchAsState()) { state ->
        val openDialog = remember { mutableStateOf(false) }
        JoyTableHeader(editor, state, modifier = Modifier.fillMaxWidth().clickable {
            openDialog.value = !openDialog.value
        })
        JoyTablePreview(editor, preview, showUnsupportedColumns, modifier = Modifier.fillMaxWidth().clickable {
            openDialog.value = !openDialog.value
        }.clip(RoundedCornerShape(8.dp)).border(2.dp, LocalContentColor.current.copy(alpha = 0.6f), RoundedCornerShape(8.dp)).padding(horizontal = 8.dp, vertical = 4.dp).horizontalScroll(rememberScrollState()))
        if (openDialog.value) {
            // usePlatformDefaultWidth = false lets the content grow past the platform's default
            // dialog width. Dismissing only clears the flag, and the content receives the same
            // flag holder.
            Dialog(onDismissRequest = { openDialog.value = false },
                properties = DialogProperties(usePlatformDefaultWidth = false)
            ) {
                JoyTableDialogContent(editor, showUnsupportedColumns, showRowNumbers, mode, onUpload,openDialog)
            }
        }
        val activeRow = state.form
        val rows = state.rows
        // 1-based position of the active row, 0 when no row is open
        val selectedRow = remember(rows, activeRow) {
            // Recomputed only when rows or the form change. For example, if the form's row id
            // matches the third row, indexOfFirst gives 2 and the value is 3.
            mutableStateOf(rows.indexOfFirst { it.row.id == activeRow?.row?.id } + 1)
        }
        // The sliding content gets the selectedRow holder rather than its value, so it can write
        // it. Closing goes through editor.close().
        SlidingDialog(activeRow, selectedRow.value, onClose = {
            editor.close()
        }, content = { activeRow ->
            JoyTableSlidingContent(state, mode, preview, showUnsupportedColumns, onUpload, editor, selectedRow)
        })
    }
}
