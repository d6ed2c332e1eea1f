/*
 * Draws a document for editing: the navigation slot first, then each component of the current page
 * through the editor built for its field, chosen by the editor's class. Page and notice state are
 * watched, so navigating or adding a notice redraws. A component whose field has no editor, or has
 * a signature editor, draws nothing.
 */
package evrinix

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cinematic.watchAsState
import evrinix.block.JoyBlockComponent
import evrinix.collection.full.JoyBodyView
import evrinix.collections.PageCollection
import evrinix.collections.PageCollectionState
import evrinix.barcode.JoyBarcodeComponent
import evrinix.editors.barcode.BarcodeEditor
import evrinix.editors.block.BlockEditor
import evrinix.editors.collection.CollectionEditor
import evrinix.editors.document.DocumentEditor
import evrinix.editors.table.TableEditor
import evrinix.editors.text.TextEditor
import evrinix.table.JoyTableComponent
import evrinix.text.JoyTextComponent

/**
 * The page navigation and the current page's text, barcode, block, table and collection fields, in
 * order, with the editor's newest notice in a snackbar.
 */
@Composable
fun Form(
    editor: DocumentEditor,
    modifier: Modifier = Modifier,
    mode: Mode = Mode.fill,
    showUnsupportedColumns: Boolean = false,
    onCapture: (suspend () -> String?)? = null,
    onUpload: (suspend () -> List<String>)? = null,
    navigation: @Composable (PageCollection, PageCollectionState) -> Unit = FormDefaults.navigation,
) {
    val pages = editor.pages.state.watchAsState()
    val notices = editor.notices.watchAsState()
    val snackbar = remember { SnackbarHostState() }
    // Keyed on the whole list, so each new notice restarts the effect and shows the latest one; an
    // empty list shows nothing.
    LaunchedEffect(notices) { notices.lastOrNull()?.let { snackbar.showSnackbar(it.message) } }
    val readonly = mode == Mode.readonly
    Scaffold(modifier, snackbarHost = { SnackbarHost(snackbar) }) { padding ->
        Column(Modifier.padding(padding).padding(8.dp).verticalScroll(rememberScrollState())) {
            navigation(editor.pages, pages)
            pages.page?.components.orEmpty().forEach { component ->
                key(component.id) {
                    // Only the text and barcode components take the readonly flag; tables and
                    // collections receive the mode itself. The collection body is capped at 400dp
                    // because JoyBodyViewItem runs in a LazyItemScope, and a lazy list inside this
                    // scrolling column needs a bounded height.
                    when (val field = editor.fields[component.field]) {
                        is TextEditor -> JoyTextComponent(field, borders = true, maxLines = 1, minLines = 1, readonly = readonly) {}
                        is BarcodeEditor -> JoyBarcodeComponent(field, borders = true, maxLines = 1, minLines = 1, readonly = readonly, onCapture = onCapture)
                        is BlockEditor -> JoyBlockComponent(field, maxLines = Int.MAX_VALUE, minLines = 1)
                        is TableEditor -> JoyTableComponent(field, mode, preview = 3, showUnsupportedColumns, showRowNumbers = true, onUpload)
                        is CollectionEditor -> JoyBodyView(field, Modifier.heightIn(max = 400.dp), showUnsupportedColumns, mode, onUpload)
                    }
                }
            }
        }
    }
}
