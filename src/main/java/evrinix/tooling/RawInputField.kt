/*
 * Shows a Material 3 outlined text field that keeps its own copy of the text, seeded from value,
 * and passes each accepted edit to onChange. For columns of Type.number, edits that fail
 * isValidNumber are dropped. Borders can be hidden by making them transparent.
 */
package evrinix.tooling

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import evrinix.Type

@Composable
fun RawInputField(
    value: String?,
    placeholder: String? = null,
    borders: Boolean = true,
    modifier: Modifier = Modifier,
    onChange: (value: String) -> Unit,
    maxLines: Int = Integer.MAX_VALUE,
    readonly: Boolean = false,
    keyboard: KeyboardOptions = KeyboardOptions.Default,
    minLines: Int = 1,
    onFocusChanged: (focusState: FocusState) -> Unit,
    columnType: Type = Type.text
) {
    // Keyed on value, so the local state is rebuilt whenever the caller passes a different value;
    // a null value becomes an empty string.
    val state = remember(value) {
        // With maxLines of 1 the field is single-line, so newlines become spaces, for example
        // "a\nb" shows as "a b".
        mutableStateOf(if (maxLines == 1) value?.replace("\n", " ") ?: "" else value ?: "")
    }

    OutlinedTextField(
        value = state.value,
        onValueChange = {
            if (columnType != Type.number || it.isValidNumber()) {
                // A rejected edit leaves state unchanged, so the field keeps its previous text and
                // onChange is not called.
                state.value = it
                onChange(it)
            }
        },
        modifier = modifier
            .onFocusChanged(onFocusChanged),
        readOnly = readonly,
        placeholder = {
            if(placeholder != null) {
                // The placeholder is drawn in the current content color at 60% alpha.
                Text(text = placeholder, color = LocalContentColor.current.copy(alpha = .6f))
            }
        },
        keyboardOptions = keyboard,
        singleLine = maxLines == 1,
        maxLines = maxLines,
        minLines = minLines,
        colors = if (borders) OutlinedTextFieldDefaults.colors() else OutlinedTextFieldDefaults.colors(
            focusedBorderColor = Color.Transparent,
            unfocusedBorderColor = Color.Transparent
        )
    )
}
