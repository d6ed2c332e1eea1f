/*
 * Shows content for form in a dialog while form is non-null; dismissing only calls onClose.
 */
package evrinix.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
internal fun <T> SlidingDialog(
    form: T?,
    formIndex: Int?,
    onClose: () -> Unit,
    content: @Composable (T) -> Unit
) {
    if (form != null) {
        Dialog(
            onDismissRequest = { onClose() },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            content(form)
        }
    }
}
