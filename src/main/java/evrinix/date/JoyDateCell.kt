/*
 * Renders a date editor's value as a read-only outlined text field with one trailing action icon.
 * JoyDatetimeComponent supplies the formatted text, the read-only decision and the
 * calendar-opening callback. The editor's state is watched, so the icon follows state.data: an
 * empty value offers the calendar, a positive value offers a clear button, and read-only mode
 * shows neither.
 */
package evrinix.date

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.RemoveCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import cinematic.watchAsState

import evrinix.Mode
import evrinix.editors.date.DateEditor

@Composable
internal fun JoyDateCell(
    editor: DateEditor,
    modifier: Modifier = Modifier,
    mode: Mode
) {
    // Watching the state makes this composable recompose when the editor's state changes, so the
    // field text and the icon choice stay in step.
    val state = editor.state.watchAsState()

    // The lambda receives the formatted text, the interaction source it passes on to the text
    // field, whether editing is disabled, and the action that opens the calendar.
    JoyDatetimeComponent(
        state,
        editor,
        editor.format,
        mode
    ) { fieldValue, src, isReadonly, calendarClickable ->
        //
        // Main View
        //
        OutlinedTextField(
            value = fieldValue,
            onValueChange = { },
            modifier = modifier.testTag("${editor.id}-body-output").fillMaxWidth(),
            readOnly = true,
            singleLine = true,
            interactionSource = src,
            colors = TextFieldDefaults.colors(
                focusedContainerColor = Color.Transparent,
                unfocusedContainerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent
            ),
        )

        // right button
        val iconModifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = 8.dp)

        when (state.data) {
            // Zero is handled like null, so a stored 0 counts as no date and shows the calendar
            // icon, not a clear button.
            null, 0L -> { // Empty / Default value
                if (!isReadonly) {
                    Icon(
                        imageVector = Icons.Outlined.CalendarMonth,
                        contentDescription = "calendar",
                        modifier = iconModifier.clickable { calendarClickable() }
                    )
                }
            }

            else -> { // With value
                if (!isReadonly) {
                    state.data?.also {
                        // Negative values reach this branch but get no icon, so they can be
                        // neither cleared nor replaced from here.
                        if (it > 0) {
                            Icon(imageVector = Icons.Outlined.RemoveCircleOutline,
                                contentDescription = null,
                                modifier = iconModifier.clickable {
                                    // Clearing writes null through the editor rather than zero.
                                    editor.value(null)
                                },
                                tint = Color.Red.copy(alpha = 0.6f))
                        }
                    }
                }
            }
        }
    }
}
