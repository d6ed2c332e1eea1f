/*
 * Shows a table editor's rows as a lazy vertical list under a sticky header, hiding UnknownColumn
 * entries unless showUnsupportedColumns is set. ColumnHead reports how wide its controls are, and
 * that width is subtracted from the list's placed width. The remaining width goes to the column
 * width measurer, which the header and every row share.
 */
package evrinix.table.full.tabular

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onPlaced
import evrinix.Mode
import evrinix.editors.table.TableEditor
import evrinix.editors.table.TableEditorState
import evrinix.table.rememberColumnWidthMeasurer
import evrinix.unknown.UnknownColumn

@Composable
fun JoyBodyView(
    state: TableEditorState,
    editor: TableEditor,
    showUnsupportedColumns: Boolean,
    showRowNumbers: Boolean,
    modifier: Modifier, mode: Mode,
    onUpload: (suspend () -> List<String>)? = null
) {
    val columns = editor.columns
    // Recomputed only when the flag or the columns object changes. Each recomputation reads
    // editor.columns.all() afresh.
    val visibleColumns = remember(showUnsupportedColumns, columns) {
        if (showUnsupportedColumns) {
            editor.columns.all()
        } else {
            editor.columns.all().filter { it !is UnknownColumn }
        }
    }
    // Holds -1 until ColumnHead reports, so an 800-wide list is first measured as 801.
    val controlsWidthHeader = remember { mutableFloatStateOf(-1f) }

    val columnWidthMeasurer = rememberColumnWidthMeasurer(visibleColumns)
    // The controls width is read when the callback runs, so each placement uses the most recently
    // reported value.
    val onPlaced = remember(columnWidthMeasurer) {
        { layoutCoordinates: LayoutCoordinates ->
            val width = layoutCoordinates.boundsInParent().width
            // the space taken by the header controls is not available to the columns
            val effectiveWidth = width - controlsWidthHeader.floatValue
            columnWidthMeasurer.placed(effectiveWidth)
        }
    }

    // The list content is rebuilt only when one of these keys changes.
    val content: LazyListScope.() -> Unit = remember(state, editor, columnWidthMeasurer, showRowNumbers, visibleColumns, mode, onUpload) {{
        stickyHeader {
            val stickyModifier = Modifier
                .height(IntrinsicSize.Min)
                .background(MaterialTheme.colorScheme.surface)
            // Remembered so ColumnHead gets the same callback on every recomposition.
            val onControlsWidth: (Float) -> Unit = remember {
                {
                    controlsWidthHeader.floatValue = it
                }
            }
            ColumnHead(
                state,
                editor,
                columnWidthMeasurer,
                showRowNumbers,
                stickyModifier,
                state.rows,
                visibleColumns, onControlsWidth,
            )
        }

        val rows = state.rows
        // Keying items by row id keeps each item's state with its row when rows move. Compose
        // rejects duplicate keys.
        items(
            rows.size,
            key = {
              rows[it].row.id
            },
            itemContent = joyBodyRowContent(rows, columnWidthMeasurer, state, editor, visibleColumns, showRowNumbers,mode,onUpload)
        )
    }
    }
    // onPlaced measures the whole list, header controls included.
    LazyColumn(
        modifier = modifier.onPlaced(onPlaced),
        content = content
    )
}
