/*
 * UI tests for single field components. Text writes through its editor and reports changes, the
 * number field rejects non-numeric text, and the barcode field takes both typing and a capture
 * callback. Option rows describe their selection and kind, and debounced clicks ignore a quick
 * second click.
 */
package evrinix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.dp
import evrinix.barcode.JoyBarcodeComponent
import evrinix.editors.barcode.BarcodeEditor
import evrinix.editors.document.editorOf
import evrinix.editors.text.TextEditor
import evrinix.events.ChangeEvent
import evrinix.multi_select.JoyOption
import evrinix.multi_select.MultiSelectEmptyPreview
import evrinix.number.RawNumberField
import evrinix.text.JoyTextComponent
import evrinix.utils.debouncedClickable
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class FieldsTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun textComponentWritesThroughTheEditor() {
        val events = mutableListOf<ChangeEvent>()
        // editorOf builds the document outside composition, and onChange records every edit.
        val editor = editorOf(DOCUMENT, onChange = { events += it }).fields.getValue("f1") as TextEditor
        rule.setContent { JoyTextComponent(editor, borders = true, maxLines = 1, minLines = 1, readonly = false) {} }
        // The star marks f1 as required.
        rule.onNodeWithText("Inspector *").assertIsDisplayed()
        // The input is found by its node-<id> tag.
        rule.onNodeWithTag("node-f1").performTextReplacement("Grace")
        assertEquals("Grace", editor.state.value.data)
        assertEquals(ChangeEvent("f1", "Grace"), events.last())
        // Emptying a required field makes the label carry the Error semantics key.
        rule.onNodeWithTag("node-f1").performTextReplacement("")
        rule.onNodeWithText("Inspector *").assert(SemanticsMatcher.keyIsDefined(SemanticsProperties.Error))
    }

    @Test
    fun numberFieldDropsWhatIsNotANumber() {
        val taken = mutableListOf<String>()
        rule.setContent { RawNumberField("", modifier = Modifier.testTag("n"), onChange = { taken += it }) }
        rule.onNodeWithTag("n").performTextReplacement("12.5")
        // 12a fails the number check, so onChange is not called and the field keeps 12.5.
        rule.onNodeWithTag("n").performTextReplacement("12a")
        assertEquals(listOf("12.5"), taken)
        rule.onNodeWithTag("n").assertTextEquals("12.5")
    }

    @Test
    fun barcodeTakesTypingAndCapture() {
        // Changes the block field's type so that b1 is built as a barcode field.
        val editor = editorOf(DOCUMENT.replace("\"block\"", "\"barcode\"")).fields.getValue("b1") as BarcodeEditor
        rule.setContent {
            // onCapture returns the scanned value directly.
            JoyBarcodeComponent(editor, borders = true, maxLines = 1, minLines = 1, readonly = false, onCapture = { "CODE-7" })
        }
        rule.onNode(hasSetTextAction()).performTextReplacement("A1")
        assertEquals("A1", editor.state.value.data)
        rule.onNodeWithContentDescription("Capture barcode").performClick()
        // Polls until the captured value reaches the editor state instead of asserting at once.
        rule.waitUntil { editor.state.value.data == "CODE-7" }
    }

    @Test
    fun optionRowsClickAndShowTheirKind() {
        var clicks = 0
        rule.setContent {
            Column {
                // square selects the checkbox form and otherwise the radio form, as the content
                // descriptions below show.
                JoyOption("Red", selected = false, square = true, onClick = { clicks++ })
                JoyOption("Blue", selected = true, square = false, onClick = { clicks++ })
                MultiSelectEmptyPreview(multi = true)
            }
        }
        rule.onNodeWithContentDescription("unselected Red checkbox").assertIsDisplayed()
        rule.onNodeWithContentDescription("selected Blue radio").assertIsDisplayed()
        // A click on either label counts, whether the option is selected or not.
        rule.onNodeWithText("Red").performClick()
        rule.onNodeWithText("Blue").performClick()
        assertEquals(2, clicks)
    }

    @Test
    fun debouncedClickDropsASecondQuickClick() {
        var clicks = 0
        rule.setContent { Box(Modifier.size(20.dp).testTag("d").debouncedClickable { clicks++ }) }
        // Two back-to-back clicks count once.
        rule.onNodeWithTag("d").performClick().performClick()
        assertEquals(1, clicks)
        // After 400 ms, a further click counts again.
        Thread.sleep(400)
        rule.onNodeWithTag("d").performClick()
        assertEquals(2, clicks)
    }
}
