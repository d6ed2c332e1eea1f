/*
 * Lays out a collection editor's entries in a lazily built vertical list and sizes each entry's
 * table columns to the space left beside its controls. For every entry it keeps a column-width
 * measurer and a control-width float state, both keyed by entry id, and passes both maps to every
 * row item. Row items fill in the control widths. When the list is placed, each measurer receives
 * the list width minus that entry's control width.
 */
package evrinix.collection.full

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInParent
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.platform.LocalDensity
import cinematic.watchAsState
import evrinix.Mode
import evrinix.editors.collection.CollectionEditor
import evrinix.table.rememberColumnWidthMeasurer
import evrinix.unknown.UnknownColumn

@Composable
fun JoyBodyView(
    editor: CollectionEditor,
    modifier: Modifier,
    showUnsupportedColumns: Boolean,
    mode: Mode,
    onUpload: (suspend () -> List<String>)? = null,
) {

    val state = editor.state.watchAsState()
    val entries = state.entries

    // Unless unsupported columns are shown, UnknownColumn instances are dropped before measuring.
    // key(row.id) ties each remembered measurer to its entry, so reordering entries does not hand
    // one entry's measurer to another.
    val measureHooks =
        entries
            .associateBy(
                { it.id },
                { row ->
                    val columns =
                        if (showUnsupportedColumns)
                            row.table.columns.all()
                        else
                            row.table.columns.all().filterNot { it is UnknownColumn }
                    key(row.id) { rememberColumnWidthMeasurer(columns) }
                },
            )

    // Each entry's state starts at -1 until a control reports its width, so before then a
    // 400px-wide list gives that entry's measurer 401.
    val controlMeasurements =
        entries
            .associateBy(
                { it.id },
                { key(it.id) { remember { mutableFloatStateOf(-1f) } } },
            )

    val density = LocalDensity.current

    LazyColumn(
        modifier =
            modifier.onPlaced { coordinates ->
                val columnWidth = coordinates.boundsInParent().width
                // Each table gets the column width minus the width taken by its controls
                measureHooks.forEach { (tableId, measureHook) ->
                    val controlWidth = controlMeasurements.getValue(tableId).floatValue
                    measureHook.placed(columnWidth - controlWidth)
                }
            },
    ) {
        items(
            items = entries,
            key = { entry -> entry.id },
        ) { entry ->
            JoyBodyViewItem(
                entry = entry,
                measureHooks = measureHooks,
                controlMeasurements = controlMeasurements,
                editor = editor,
                showUnsupportedColumns = showUnsupportedColumns,
                mode = mode,
                state = state,
                density = density,
                onUpload = onUpload,
            )
        }
    }
}
