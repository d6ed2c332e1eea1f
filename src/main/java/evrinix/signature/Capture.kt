package evrinix.signature

import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.LocalFontFamilyResolver
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import cinematic.watchAsState

import evrinix.editors.components.CompStringEditorState
import evrinix.editors.signature.SignatureEditor

@Composable
fun Capture(editor: SignatureEditor, title: String, includeInfoText: Boolean , url: String? = null, onCaptured: (value: String) -> Unit, onCanceled: () -> Unit) {
    // Seeded from url only on first composition; a later url change does not reset it, because
    // remember has no key.
    var value by remember { mutableStateOf(url) }
    val points = remember { mutableStateListOf<Offset?>() }
    var drawing by remember { mutableStateOf(false) }
    var cleared by remember { mutableStateOf(false) }
    val state: CompStringEditorState =
        editor.state.watchAsState()
    val paths = remember { mutableStateListOf<Offset?>() }
    var capturedText by remember { mutableStateOf("") }
    // Measurer is rebuilt on each composition from the current locals
    val textMeasurer = TextMeasurer(
        LocalFontFamilyResolver.current,
        LocalDensity.current,
        LocalLayoutDirection.current,
    )

    // Null until a size is set.
    var contentSize by remember { mutableStateOf<Size?>(null) }
    val textColor = Color.Black
    val textStyle = LocalTextStyle.current.copy(
        color = textColor,  // Set the text color
        fontSize = 60.sp,
        fontFamily = FontFamily.Cursive,
    )

    // Dismissing by back press or an outside tap is treated as a cancel.
    Dialog(
        onDismissRequest = onCanceled,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The delegated vars reach Capture1 only as their current values, so it cannot write them
        // back here; the two lists are shared and can be changed in place.
        Capture1(editor, title, state, textMeasurer, textStyle, includeInfoText, onCanceled, onCaptured, value, paths, capturedText, cleared, drawing, points, textColor, contentSize)
    }
}
