/*
 * Draws a two-step delete control. While deleting is false, a single icon button calls onDelete;
 * while it is true, a cancel button and a red confirm button appear instead. The composable holds
 * no state, so the caller must set deleting to true in onDelete and reset it in onCanceled or
 * onConfirm.
 */
package evrinix.signature

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun DeleteOption(id: String, deleting: Boolean, onDelete: () -> Unit, onCanceled: () -> Unit, onConfirm: () -> Unit) {
    if (!deleting) {
        // Each test tag starts with id, so several of these controls on one screen keep distinct
        // tags in UI tests.
        IconButton(
            onClick = onDelete,
            Modifier.testTag("$id-capture-delete")
        ) {
            Icon(
                painter = painterResource(R.drawable.jf_signature_delete),
                contentDescription = "Procedure delete button"
            )
        }
    } else {
        OutlinedButton(
            onClick = onCanceled,
            modifier = Modifier.testTag("$id-capture-delete-cancel"),
            shape = RoundedCornerShape(8.dp)
        ) {
            Icon(
                painter = painterResource(R.drawable.jf_signature_cancel_delete),
                contentDescription = "Procedure cancel delete button"
            )
        }
        Spacer(Modifier.width(8.dp))
        OutlinedButton(
            onClick = onConfirm,
            modifier = Modifier.testTag("$id-capture-delete-confirm"),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = Color.Red)
        ) {
            // This content description is the same as the one on the first delete button.
            Icon(
                painter = painterResource(R.drawable.jf_signature_close),
                contentDescription = "Procedure delete button"
            )
        }
    }
}
