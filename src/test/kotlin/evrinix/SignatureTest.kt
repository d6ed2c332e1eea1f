/*
 * UI tests for the signature capture screen. Drawing a stroke and finishing gives a PNG data URL,
 * clearing and camera uploads record notices on the document, and delete goes through a two-step
 * confirmation. The camera and the bucket are steered through system properties.
 */
package evrinix

import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import camera.Camera
import evrinix.editors.document.DocumentEditor
import evrinix.editors.document.Notice
import evrinix.editors.document.editorOf
import evrinix.editors.signature.SignatureEditor
import evrinix.signature.Capture
import evrinix.signature.DeleteOption
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.util.Base64
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import s3.S3Bucket

class SignatureTest {
    @get:Rule
    val rule = createComposeRule()

    private val document: DocumentEditor = editorOf(DOCUMENT)
    private val editor = document.fields.getValue("s1") as SignatureEditor
    /**
     * m3, the third component on the first page, shows field s1, so the notices for s1 name it.
     */
    private val component = document.document.pages[0].components[2]
    private val captured = mutableListOf<String>()
    private var canceled = 0

    /**
     * Records every captured value and every cancel for the assertions.
     */
    private fun capture() = rule.setContent {
        Capture(editor, "Sign here", includeInfoText = true, onCaptured = { captured += it }, onCanceled = { canceled++ })
    }

    @Test
    fun strokesBecomeAPngAndClearIsNoticed() {
        capture()
        // One stroke through three points, from pointer down to pointer up.
        rule.onNodeWithTag("draw-canvas").performTouchInput {
            down(Offset(10f, 10f))
            moveTo(Offset(60f, 40f))
            moveTo(Offset(120f, 20f))
            up()
        }
        rule.onNodeWithText("Done").performClick()
        // The single captured value is a data URL; its prefix is dropped before decoding.
        val png = Base64.getDecoder().decode(captured.single().removePrefix("data:image/png;base64,"))
        // The decoded bytes must begin with the fixed eight-byte header.
        assertArrayEquals(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10), png.copyOf(8))

        rule.onNodeWithTag("s1-capture-clear").performClick()
        // Clearing adds a notice for m3 that is not an error.
        assertEquals(listOf(Notice(component, "Capture successfully cleared", false)), document.notices.value)
        rule.onNodeWithText("Cancel").performClick()
        assertEquals(1, canceled)
    }

    @Test
    fun cameraUploadsThePhotoOrReportsTheError() {
        val photo = Files.createTempFile("photo", ".png")
        // The bucket is a fresh temporary directory, and the camera returns the temporary photo
        // file.
        System.setProperty(S3Bucket.BUCKET, Files.createTempDirectory("bucket").toString())
        System.setProperty(Camera.PHOTO, photo.toString())
        capture()
        rule.onNodeWithTag("s1-capture-camera").performClick()
        // The uploaded file's name appears on screen.
        rule.onNodeWithText(photo.fileName.toString()).assertIsDisplayed()
        assertEquals(Notice(component, "Camera Upload Successful", false), document.notices.value.last())
        rule.onNodeWithText("Done").performClick()
        // Done hands over a file URI whose file name is the photo's.
        assertEquals(photo.fileName, Path.of(URI(captured.single())).fileName)

        // Without the property the camera fails, and its message becomes an error notice.
        System.clearProperty(Camera.PHOTO)
        rule.onNodeWithTag("s1-capture-camera").performClick()
        val failure = document.notices.value.last()
        assertEquals(Notice(component, "No camera: set ${Camera.PHOTO} to a photo file", true), failure)
    }

    @Test
    fun deleteTakesTwoSteps() {
        val calls = mutableListOf<String>()
        val deleting = mutableStateOf(false)
        rule.setContent {
            // DeleteOption gets the id and the deleting flag, then the delete, cancel and confirm
            // actions.
            Row { DeleteOption("s1", deleting.value, { calls += "delete" }, { calls += "cancel" }, { calls += "confirm" }) }
        }
        rule.onNodeWithTag("s1-capture-delete").performClick()
        assertEquals(listOf("delete"), calls)
        // Once deleting is true, the cancel and confirm buttons appear under their own tags.
        deleting.value = true
        rule.onNodeWithTag("s1-capture-delete-cancel").performClick()
        rule.onNodeWithTag("s1-capture-delete-confirm").performClick()
        assertEquals(listOf("delete", "cancel", "confirm"), calls)
    }
}
