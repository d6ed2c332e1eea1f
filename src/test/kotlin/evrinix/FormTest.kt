/*
 * UI tests for Form: it shows the first page's fields, switches pages on click, and shows a
 * field's notice in a snackbar.
 */
package evrinix

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import evrinix.editors.document.editorOf
import evrinix.editors.signature.SignatureEditor
import org.junit.Rule
import org.junit.Test

class FormTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * JUnit makes a new instance of the test class for each test, so each test gets a fresh
     * editor.
     */
    private val editor = editorOf(DOCUMENT)

    @Test
    fun formShowsTheSelectedPage() {
        rule.setContent { Form(editor) }
        rule.onNodeWithText("Inspector *").assertExists()
        rule.onNodeWithText("Sign below").assertExists()
        // Clicking Front and then Back moves the form to the second page.
        rule.onNodeWithText("Front").performClick()
        rule.onNodeWithText("Back").performClick()
        rule.onNodeWithText("Second field").assertExists()
        rule.onNodeWithText("Inspector *").assertDoesNotExist()
    }

    @Test
    fun noticeShowsInTheSnackbar() {
        // With autoAdvance off, time moves only through advanceTimeBy, so the test controls the
        // snackbar's timing.
        rule.mainClock.autoAdvance = false
        rule.setContent { Form(editor) }
        (editor.fields.getValue("s1") as SignatureEditor).addNoticeAndToast(null, "Saved", false)
        rule.mainClock.advanceTimeBy(1000)
        rule.onNodeWithText("Saved").assertExists()
    }
}
