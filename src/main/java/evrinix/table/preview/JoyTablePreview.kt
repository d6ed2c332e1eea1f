/*
 * Renders a table field in compact form: a header with the title label and row count, and a
 * text-only preview of the first rows. The preview reads the editor state through watchAsState, so
 * it follows edits. Every column uses the fixed MIN_WIDTH rather than a measured width.
 */
package evrinix.table.preview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import cinematic.watchAsState
import evrinix.Type
import evrinix.Validity
import evrinix.date.formatDate
import evrinix.editors.table.TableEditor
import evrinix.editors.table.TableEditorState
import evrinix.table.MIN_WIDTH
import evrinix.tooling.JoyLabelComponent
import evrinix.unknown.UnknownColumn

/** The table's title label, invalid when required and empty, and its row count. */
@Composable
fun JoyTableHeader(editor: TableEditor, state: TableEditorState, modifier: Modifier = Modifier) =
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        val required = editor.field.required
        // Validity.of gets the row list, so a required table with no rows shows as invalid.
        JoyLabelComponent(editor.field.title, required, Validity.of(required, state.rows), Modifier.weight(1f))
        Text("${state.rows.size} rows", style = MaterialTheme.typography.labelMedium)
    }

/** The column titles and the first [preview] rows as text. */
@Composable
fun JoyTablePreview(editor: TableEditor, preview: Int, showUnsupportedColumns: Boolean, modifier: Modifier = Modifier) {
    val rows = editor.state.watchAsState().rows
    // Unknown column types are hidden unless showUnsupportedColumns is set.
    val columns = editor.columns.all().filter { showUnsupportedColumns || it !is UnknownColumn }
    Column(modifier) {
        Row { columns.forEach { Text(it.title, Modifier.width(MIN_WIDTH), fontWeight = FontWeight.Bold) } }
        // take shows fewer rows when the table is shorter than preview, and 0 shows the titles
        // only.
        rows.take(preview).forEach { row ->
            Row {
                columns.forEach {
                    val value = row.row.cells[it.id]
                    // A numeric value in a date column is formatted with that column's format. Any
                    // other value prints with toString, and a missing one prints as empty text.
                    val text = if (it.type == Type.date && value is Number) formatDate(value.toLong(), it.format) else value?.toString()
                    Text(text.orEmpty(), Modifier.width(MIN_WIDTH))
                }
            }
        }
    }
}
