/*
 * Draws one collection entry as a table: a header from ColumnHead, then every row from
 * joyBodyRowContent, all over the same filtered columns. The entry's column measurer and
 * control-width state are looked up by entry id. The header reports its control width through a
 * callback whose side is chosen by layout direction.
 */
package evrinix.collection.full

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.absolutePadding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import cinematic.watchAsState
import evrinix.Mode
import evrinix.editors.collection.CollectionEditor
import evrinix.editors.collection.CollectionEditorState
import evrinix.editors.collection.CollectionEntry
import evrinix.table.ColumnWidthMeasurer
import evrinix.table.full.tabular.ColumnHead
import evrinix.table.full.tabular.joyBodyRowContent
import evrinix.unknown.UnknownColumn

/**
 * One entry's table. Its row controls sit at the reading start, beside 8dp left to right or 4dp
 * right to left; their width with that padding is reported for the entry.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
internal fun LazyItemScope.JoyBodyViewItem(
    entry: CollectionEntry,
    measureHooks: Map<String, ColumnWidthMeasurer>,
    controlMeasurements: Map<String, MutableFloatState>,
    editor: CollectionEditor,
    showUnsupportedColumns: Boolean,
    mode: Mode,
    state: CollectionEditorState,
    density: Density,
    onUpload: (suspend () -> List<String>)?,
) {
    val table = entry.table
    val tableState = table.state.watchAsState()
    // UnknownColumn entries are dropped unless showUnsupportedColumns is set.
    val columns = table.columns.all().filter { showUnsupportedColumns || it !is UnknownColumn }
    // getValue throws if either map lacks this entry's id, so the caller must fill both maps for
    // every entry.
    val measurer = measureHooks.getValue(entry.id)
    val control = controlMeasurements.getValue(entry.id)
    val ltr = LocalLayoutDirection.current == LayoutDirection.Ltr
    // 8dp and 4dp match the absolute left and right padding below: left to right, the start side
    // is the left, and right to left, it is the right. The callback is remembered, so it is
    // rebuilt only when these inputs change.
    val onControlsWidth: (Float) -> Unit = remember(control, density, ltr) {
        if (ltr) JoyBodyViewControlChangeStart(control, density, 8.dp) else JoyBodyViewControlChangeEnd(control, density, 4.dp)
    }
    Column(Modifier.absolutePadding(left = 8.dp, right = 4.dp)) {
        ColumnHead(tableState, table, measurer, true, Modifier.height(IntrinsicSize.Min), tableState.rows, columns, onControlsWidth)
        val rowContent = joyBodyRowContent(tableState.rows, measurer, tableState, table, columns, true, mode, onUpload)
        // Every row is drawn within this one item; with no rows, only the header shows.
        tableState.rows.indices.forEach { rowContent(it) }
    }
}
