/*
 * Shows a signature capture dialog that keeps all its working state in this composable and passes
 * it to CaptureContent. Remembered holders seed the value from url and keep the points, paths,
 * flags, file name and canvas size across recompositions. A captured value reaches onCaptured only
 * when it is non-null, while dismissing the dialog calls onCanceled.
 */
package evrinix.signature

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import cinematic.watchAsState

import evrinix.editors.components.CompStringEditorState
import evrinix.editors.signature.SignatureEditor

@Composable
fun Capture(editor: SignatureEditor, title: String, includeInfoText: Boolean , url: String? = null, onCaptured: (value: String) -> Unit, onCanceled: () -> Unit) {
    // Starts from url when one is given, otherwise from an empty string.
    val value = remember { mutableStateOf(url ?: "") }
    // Snapshot list, so additions made by the content trigger recomposition; remember keeps it
    // until Capture leaves composition.
    val points = remember { mutableStateListOf<Offset>() }
    val drawing = remember { mutableStateOf(false) }
    val cleared = remember { mutableStateOf(false) }
    val state: CompStringEditorState =
        editor.state.watchAsState()
    val paths = remember { mutableStateListOf<Path>() }
    val fileName = remember { mutableStateOf("") }
    // Measurer is rebuilt on each composition from the current locals
    val textMeasurer = TextMeasurer(
        LocalFontFamilyResolver.current,
        LocalDensity.current,
        LocalLayoutDirection.current,
    )

    // Zero until the canvas reports its size.
    val contentSize = remember { mutableStateOf(Size.Zero) }
    // Fixed black whatever the theme, and passed both inside textStyle and on its own.
    val textColor = Color.Black
    // Copies the ambient style so that every attribute not overridden here still follows it.
    val textStyle = LocalTextStyle.current.copy(
        color = textColor,  // Set the text color
        fontSize = 60.sp,
        fontFamily = FontFamily.Cursive,
    )

    // With usePlatformDefaultWidth off, the dialog is not constrained to the platform's default
    // width.
    Dialog(
        onDismissRequest = onCanceled,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The holders are handed on, so the content writes them back here. Nothing drawn or uploaded gives no capture.
        CaptureContent(editor, title, state, textMeasurer, textStyle, includeInfoText, onCanceled, { it?.let(onCaptured) }, value, paths, fileName, cleared, drawing, points, textColor, contentSize)
    }
}
