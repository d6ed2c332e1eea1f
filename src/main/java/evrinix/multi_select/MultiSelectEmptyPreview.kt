/*
 * Shows a static icon for the selection mode: a filled checkbox when multi is true, otherwise a
 * checked radio button.
 */
package evrinix.multi_select

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun MultiSelectEmptyPreview(
    multi: Boolean,
    modifier: Modifier = Modifier,
) {
    if (multi) {
        Icon(
            Icons.Filled.CheckBox,
            contentDescription = null,
            modifier = modifier
        )
    } else {
        Icon(
            Icons.Filled.RadioButtonChecked,
            contentDescription = null,
            modifier = modifier
        )
    }
}
