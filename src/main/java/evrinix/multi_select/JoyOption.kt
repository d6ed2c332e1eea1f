/*
 * Draws one selectable row: a checkbox or radio indicator, a gap and the label text, with the
 * whole row handling taps and the indicator only showing state. Each of the three parts gets its
 * own content description built from a shared prefix, the label and a role word, e.g. "unselected
 * Tea radio".
 */
package evrinix.multi_select

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
fun JoyOption(
    label: String,
    selected: Boolean,
    square: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Rebuilt only when selected changes: true gives "selected", false gives "unselected".
    val prefix = remember(selected) { (if (selected) "" else "un") + "selected" }
    // clickable comes before padding, so the padded area around the content is also tappable.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 7.dp)
    ) {
        // square chooses the checkbox form, otherwise a radio button.
        if (square) {
            // A null onCheckedChange leaves the checkbox without its own click handling, so taps
            // fall through to the row and run onClick once.
            Checkbox(
                checked = selected,
                onCheckedChange = null,
                modifier = Modifier.semantics {
                    contentDescription = "$prefix $label checkbox"
                }
            )
        } else {
            // A null onClick likewise leaves the row as the only tap target.
            RadioButton(
                selected = selected,
                onClick = null,
                modifier = Modifier.semantics {
                    contentDescription = "$prefix $label radio"
                }
            )
        }
        Spacer(Modifier.width(7.dp))
        Text(
            text = label,
            modifier = Modifier.semantics {
                contentDescription = "$prefix $label value"
            }
        )
    }
}
