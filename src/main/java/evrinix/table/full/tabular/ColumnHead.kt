/*
 * Lays out the table's header and body rows so that their cells line up. Both kinds of row start
 * with Controls, a fixed-width block for the row number and the open button, and then give each
 * column measurer.width(). The head reports the controls' pixel width through onControlsWidth.
 * joyBodyRowContent builds the item content for a lazy list, and JoyTableCell, which the row form
 * also uses, picks the cell editor by column type.
 */
package evrinix.table.full.tabular

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddAPhoto
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cinematic.watchAsState
import evrinix.Column
import evrinix.Mode
import evrinix.Type
import evrinix.date.JoyDateCell
import evrinix.editors.table.TableEditor
import evrinix.editors.table.TableEditorState
import evrinix.number.RawNumberField
import evrinix.table.ColumnWidthMeasurer
import evrinix.text.JoyTextInput
import kotlinx.coroutines.launch

/** The row number, when shown, and the space of the open button, before a row's cells. */
@Composable
private fun Controls(showRowNumbers: Boolean, number: String, modifier: Modifier = Modifier, open: @Composable () -> Unit) =
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        // 40 dp when numbers are shown, then 48 dp for the button, so the controls are 88 or 48 dp
        // wide in the head and the rows alike.
        if (showRowNumbers) Text(number, Modifier.width(40.dp).padding(4.dp))
        Box(Modifier.width(48.dp)) { open() }
    }

/** The column titles at the measured widths, after the controls' space, whose width it reports. */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun ColumnHead(
    state: TableEditorState,
    editor: TableEditor,
    measurer: ColumnWidthMeasurer,
    showRowNumbers: Boolean,
    modifier: Modifier,
    rows: List<TableEditor.RowEditor>,
    columns: List<Column>,
    onControlsWidth: (Float) -> Unit,
) = Row(modifier, verticalAlignment = Alignment.CenterVertically) {
    // The empty open slot still takes its 48 dp, which keeps the titles over their cells. The
    // width is reported in pixels.
    Controls(showRowNumbers, "#", Modifier.onSizeChanged { onControlsWidth(it.width.toFloat()) }) {}
    columns.forEach { Text(it.title, Modifier.width(measurer.width()).padding(4.dp), fontWeight = FontWeight.Bold) }
}

/** Per row: its number, a button that opens it, and a cell per column. */
@Suppress("UNUSED_PARAMETER")
internal fun joyBodyRowContent(
    rows: List<TableEditor.RowEditor>,
    measurer: ColumnWidthMeasurer,
    state: TableEditorState,
    editor: TableEditor,
    columns: List<Column>,
    showRowNumbers: Boolean,
    mode: Mode,
    onUpload: (suspend () -> List<String>)?,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val row = rows[index]
    Row(verticalAlignment = Alignment.CenterVertically) {
        // index is 0-based from the lazy list, so the first row shows 1.
        Controls(showRowNumbers, "${index + 1}") {
            IconButton(onClick = { editor.open(row) }) { Icon(Icons.AutoMirrored.Outlined.OpenInNew, contentDescription = "Open row ${index + 1}") }
        }
        columns.forEach { JoyTableCell(row, it, mode, onUpload, Modifier.width(measurer.width())) }
    }
}

/** A cell by its column's type; a type without an editor shows its value as text. */
@Composable
internal fun JoyTableCell(row: TableEditor.RowEditor, column: Column, mode: Mode, onUpload: (suspend () -> List<String>)?, modifier: Modifier) {
    // Only readonly mode locks the cells; every other mode allows editing.
    val readonly = mode == Mode.readonly
    when (column.type) {
        Type.text -> JoyTextInput(row.text(column), modifier, true, 1, 1, readonly) {}
        Type.number -> {
            // The number cell edits through the row's text editor. It shows an empty string while
            // the value is null and is tagged with the editor's identifier.
            val editor = row.text(column)
            RawNumberField(
                editor.state.watchAsState().data.orEmpty(),
                modifier = modifier.testTag("node-${editor.identifier}"),
                onChange = editor::value,
                maxLines = 1,
                minLines = 1,
                readonly = readonly,
            )
        }
        Type.date -> JoyDateCell(row.date(column), modifier, mode)
        Type.image -> Row(modifier, verticalAlignment = Alignment.CenterVertically) {
            // A cell value that is not a list, or is missing, counts as 0 photos.
            Text("${(row.row.cells[column.id] as? List<*>).orEmpty().size} photos", Modifier.padding(4.dp))
            // The upload button needs an upload function and a mode other than readonly.
            if (onUpload != null && !readonly) {
                val scope = rememberCoroutineScope()
                // onUpload suspends, so it runs in a scope tied to this composition, and the list
                // it returns is written into the cell once it completes.
                IconButton(onClick = { scope.launch { row.value(column, onUpload()) } }) {
                    Icon(Icons.Outlined.AddAPhoto, contentDescription = "Upload ${column.title}")
                }
            }
        }
        else -> Text(row.row.cells[column.id]?.toString().orEmpty(), modifier.padding(4.dp))
    }
}
