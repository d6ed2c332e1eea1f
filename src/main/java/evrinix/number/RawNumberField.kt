/*
 * Shows an editable numeric text field by passing every argument straight to RawInputField, with
 * two values fixed here: the keyboard is always the decimal type and the column type is always
 * Type.number.
 */
package evrinix.number

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.text.input.KeyboardType
import evrinix.Type
import evrinix.tooling.RawInputField

/**
 * Callers cannot change the keyboard options, and minLines defaults to 3 while maxLines is
 * unbounded.
 */
@Composable
fun RawNumberField(
    value: String,
    placeholder: String? = null,
    borders: Boolean = true,
    modifier: Modifier = Modifier,
    onChange: (String) -> Unit = {},
    maxLines: Int = Int.MAX_VALUE,
    readonly: Boolean = false,
    minLines: Int = 3,
    onFocusChanged: (FocusState) -> Unit = {}
) = RawInputField(
    value = value,
    placeholder = placeholder,
    borders = borders,
    modifier = modifier,
    onChange = onChange,
    maxLines = maxLines,
    readonly = readonly,
    keyboard = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Decimal),
    minLines = minLines,
    onFocusChanged = onFocusChanged,
    columnType = Type.number
)
