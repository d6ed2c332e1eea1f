/*
 * Draws a barcode text input with an optional scan button beside it; typed text and a captured
 * code both go through onValueChange.
 */
package evrinix.barcode

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.QrCodeScanner
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import evrinix.tooling.RawInputField
import kotlinx.coroutines.launch

/** A text field, and a capture button when [onCapture] is given and the field can be edited. */
@Composable
fun RawBarcodeField(
    data: String?,
    border: Boolean,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    onCapture: (suspend () -> String?)?,
    maxLines: Int,
    minLines: Int,
    readOnly: Boolean,
) = Row(verticalAlignment = Alignment.CenterVertically) {
    // The caller's modifier goes on the input, which is weighted to fill the row so the button
    // keeps its own size.
    RawInputField(
        data,
        borders = border,
        modifier = modifier.weight(1f),
        onChange = onValueChange,
        maxLines = maxLines,
        readonly = readOnly,
        minLines = minLines,
        onFocusChanged = {},
    )
    if (onCapture != null && !readOnly) {
        val scope = rememberCoroutineScope()
        // The capture runs in a scope bound to this composition; a null result changes nothing,
        // and a code replaces the whole text.
        IconButton(onClick = { scope.launch { onCapture()?.let(onValueChange) } }) {
            Icon(Icons.Outlined.QrCodeScanner, contentDescription = "Capture barcode")
        }
    }
}
