/*
 * Drives three composables through the Compose test rule and checks both what they render and the
 * editor state behind them. Each test builds an editor, from the shared DOCUMENT through editorOf
 * or directly, and hands it to setContent. It then acts on nodes found by text, tag or content
 * description, and reads editor.state.value to see the result. Inputs kept in mutableStateOf are
 * changed after setContent without setting content again.
 */
package evrinix

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.dp
import evrinix.collection.full.JoyBodyView
import evrinix.date.JoyDateCell
import evrinix.editors.collection.CollectionEditor
import evrinix.editors.date.DateEditor
import evrinix.editors.document.editorOf
import evrinix.editors.table.TableEditor
import evrinix.events.ChangeEvent
import evrinix.table.JoyTableComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test

class TableTest {
    /**
     * JUnit looks for rules on public members, so the annotation targets the getter of the Kotlin
     * property.
     */
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun tableShowsEditsAddsAndOpensRows() {
        val events = mutableListOf<ChangeEvent>()
        // getValue throws if DOCUMENT has no field t1, and the cast fails unless that field is a
        // TableEditor.
        val editor = editorOf(DOCUMENT, onChange = { events += it }).fields.getValue("t1") as TableEditor
        // Held in snapshot state, so flipping it later recomposes the table that is already set.
        val unsupported = mutableStateOf(false)
        rule.setContent {
            JoyTableComponent(editor, Mode.fill, preview = 2, unsupported.value, showRowNumbers = true, onUpload = { listOf("u1") })
        }
        // With preview = 2 and unsupported false, the test expects Pump to show but not Hose or
        // Legacy.
        rule.onNodeWithText("Pump").assertExists()
        rule.onNodeWithText("Hose").assertDoesNotExist()
        rule.onNodeWithText("Legacy").assertDoesNotExist()
        unsupported.value = true
        rule.onNodeWithText("old").assertExists()

        // After Parts is clicked, the test expects cells tagged node-<row id>-<column id>.
        rule.onNodeWithText("Parts").performClick()
        rule.onNodeWithTag("node-r1-c1").performTextReplacement("Gasket")
        // The event carries the field, the new value, the row and the column, in that order.
        assertEquals(ChangeEvent("t1", "Gasket", "r1", "c1"), events.last())
        rule.onAllNodesWithContentDescription("Upload Photos")[0].performClick()
        // Polls instead of asserting once, and passes when cell c3 of the first row holds the u1
        // that onUpload returns.
        rule.waitUntil { editor.state.value.rows[0].row.cells["c3"] == listOf("u1") }
        rule.onNodeWithText("Add row").performClick()
        // Adding one row gives 4, so the table starts with 3 rows.
        assertEquals(4, editor.state.value.rows.size)

        rule.onNodeWithContentDescription("Open row 1").performClick()
        // The count in the label includes the row just added.
        rule.onNodeWithText("row 1 of 4").assertExists()
        rule.onNodeWithContentDescription("Next row").performClick()
        rule.onNodeWithText("row 2 of 4").assertExists()
        rule.onNodeWithContentDescription("Close row").performClick()
        assertNull(editor.state.value.form)
    }

    @Test
    fun dateCellShowsClearsAndStaysReadOnly() {
        // The test expects 1700000000000 ms to show as 11/14/2023 under the pattern MM/dd/yyyy.
        val cell = DateEditor("d", "MM/dd/yyyy", 1700000000000) {}
        val mode = mutableStateOf(Mode.fill)
        rule.setContent { JoyDateCell(cell, mode = mode.value) }
        rule.onNodeWithText("11/14/2023").assertExists()
        // Matches the one clickable node other than the output field, and onNode fails unless
        // exactly one node matches.
        rule.onNode(hasClickAction() and !hasTestTag("d-body-output")).performClick()
        assertNull(cell.state.value.data)
        rule.onNodeWithContentDescription("calendar").assertExists()
        mode.value = Mode.readonly
        rule.onAllNodesWithContentDescription("calendar").assertCountEquals(0)
    }

    @Test
    fun collectionShowsEachEntrysTable() {
        val editor = editorOf(DOCUMENT).fields.getValue("k1") as CollectionEditor
        rule.setContent { JoyBodyView(editor, Modifier.height(300.dp), showUnsupportedColumns = false, mode = Mode.fill) }
        rule.onAllNodesWithText("Check").assertCountEquals(1)
        // Inside a collection, the entry id comes before the row id in the tag, which gives
        // node-e1r1-c1.
        rule.onNodeWithTag("node-e1r1-c1").performTextReplacement("Level")
        // single() throws unless there is exactly one entry and one row, so this line also checks
        // those counts.
        assertEquals("Level", editor.state.value.entries.single().table.state.value.rows.single().row.cells["c1"])
    }
}
