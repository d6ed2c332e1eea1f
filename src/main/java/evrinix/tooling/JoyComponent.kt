/*
 * Shared building blocks for a field's layout and its label. The label shows an invalid value both
 * through its colour and as an error in its semantics.
 */
package evrinix.tooling

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.error
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import evrinix.Validity

/** Lays out a field's parts in a column and hands them the watched state. */
@Composable
fun <S> JoyComponent(modifier: Modifier = Modifier, state: S, content: @Composable ColumnScope.(S) -> Unit) =
    Column(modifier.padding(vertical = 4.dp)) { content(state) }

/** The title with a mark when required, in the error colour while the value is invalid. */
@Composable
fun JoyLabelComponent(title: String, required: Boolean, validity: Validity, modifier: Modifier = Modifier) {
    // Only Validity.invalid turns the label red; any other value keeps the content colour.
    val invalid = validity == Validity.invalid
    // The error semantics lets accessibility services and tests detect the invalid state, with a
    // message that names the title.
    Text(
        text = if (required) "$title *" else title,
        color = if (invalid) MaterialTheme.colorScheme.error else LocalContentColor.current,
        style = MaterialTheme.typography.labelLarge,
        modifier = modifier.semantics { if (invalid) error("$title is required") },
    )
}
