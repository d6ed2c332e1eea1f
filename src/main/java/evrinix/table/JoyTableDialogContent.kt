/*
 * Shows a table field in two dialog forms: the whole table under a header row, and one open row
 * laid out as a form. JoyTableDialogContent watches the editor state and passes it to JoyBodyView
 * together with the display flags. JoyTableSlidingContent works from the state its caller passes
 * and moves between rows through editor.open. selectedRow belongs to the caller and holds the
 * position shown; it is read here and never written.
 */
package evrinix.table

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cinematic.watchAsState
import evrinix.Mode
import evrinix.editors.table.TableEditor
import evrinix.editors.table.TableEditorState
import evrinix.table.full.tabular.JoyBodyView
import evrinix.table.full.tabular.JoyTableCell
import evrinix.unknown.UnknownColumn

/** The whole table: its title, Add row in fill mode, a close button and the rows. */
@Composable
internal fun JoyTableDialogContent(
    editor: TableEditor,
    showUnsupportedColumns: Boolean,
    showRowNumbers: Boolean,
    mode: Mode,
    onUpload: (suspend () -> List<String>)?,
    open: MutableState<Boolean>,
) = Surface(Modifier.fillMaxSize().padding(16.dp), shape = RoundedCornerShape(8.dp)) {
    Column(Modifier.padding(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(editor.field.title, Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
            // Adding rows is offered only in fill mode.
            if (mode == Mode.fill) TextButton(onClick = editor::addRow) { Text("Add row") }
            // Closing only sets the caller's open flag to false; whoever reads that flag hides the
            // dialog.
            IconButton(onClick = { open.value = false }) { Icon(Icons.Outlined.Close, contentDescription = "Close table") }
        }
        // watchAsState makes the body recompose when the editor state changes.
        JoyBodyView(editor.state.watchAsState(), editor, showUnsupportedColumns, showRowNumbers, Modifier.fillMaxSize(), mode, onUpload)
    }
}

/** The open row as a form, "row N of M", previous and next rows, and close. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun JoyTableSlidingContent(
    state: TableEditorState,
    mode: Mode,
    preview: Int,
    showUnsupportedColumns: Boolean,
    onUpload: (suspend () -> List<String>)?,
    editor: TableEditor,
    selectedRow: MutableState<Int>,
) {
    // Nothing is drawn while no row is open.
    val row = state.form ?: return
    // A 1-based position, so the row shown is rows[index - 1].
    val index = selectedRow.value
    Surface(Modifier.fillMaxWidth().padding(16.dp), shape = RoundedCornerShape(8.dp)) {
        Column(Modifier.padding(8.dp).verticalScroll(rememberScrollState())) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("row $index of ${state.rows.size}", Modifier.weight(1f))
                // With index 3 of 5, previous opens rows[1] and next opens rows[3]. Previous is
                // disabled at 1 and next at 5, which keeps both lookups within the list.
                IconButton(onClick = { editor.open(state.rows[index - 2]) }, enabled = index > 1) {
                    Icon(Icons.Outlined.KeyboardArrowUp, contentDescription = "Previous row")
                }
                IconButton(onClick = { editor.open(state.rows[index]) }, enabled = index < state.rows.size) {
                    Icon(Icons.Outlined.KeyboardArrowDown, contentDescription = "Next row")
                }
                IconButton(onClick = editor::close) { Icon(Icons.Outlined.Close, contentDescription = "Close row") }
            }
            // Columns of an unknown type are left out unless showUnsupportedColumns is set. Each
            // remaining column gets its title above a full-width cell.
            editor.columns.all().filter { showUnsupportedColumns || it !is UnknownColumn }.forEach { column ->
                Text(column.title, style = MaterialTheme.typography.labelLarge)
                JoyTableCell(row, column, mode, onUpload, Modifier.fillMaxWidth())
            }
        }
    }
}
