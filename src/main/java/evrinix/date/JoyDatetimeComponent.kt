/*
 * Formats epoch milliseconds as dates and draws a date cell through caller-supplied content. A
 * picker dialog passes its confirmed choice to DateEditor.value, which updates the state and
 * reports the edit.
 */
package evrinix.date

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import evrinix.Mode
import evrinix.editors.date.DateEditor
import evrinix.editors.date.DateEditorState
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format.FormatStringsInDatetimeFormats
import kotlinx.datetime.format.byUnicodePattern
import kotlinx.datetime.toLocalDateTime

/** Epoch milliseconds as a UTC date in a Unicode pattern such as "MM/dd/yyyy"; null as "". */
@OptIn(FormatStringsInDatetimeFormats::class)
internal fun formatDate(millis: Long?, format: String?): String = millis?.let {
    // A null format takes MM/dd/yyyy, and UTC is used, so the day shown does not depend on the
    // machine's time zone.
    LocalDateTime.Format { byUnicodePattern(format ?: "MM/dd/yyyy") }
        .format(Instant.fromEpochMilliseconds(it).toLocalDateTime(TimeZone.UTC))
}.orEmpty()

/**
 * Hands [content] the formatted date, an interaction source, the read-only flag and a click that
 * opens a date picker; the picked date is stored through the editor.
 */
@Composable
internal fun JoyDatetimeComponent(
    state: DateEditorState,
    editor: DateEditor,
    format: String?,
    mode: Mode,
    content: @Composable BoxScope.(String, MutableInteractionSource, Boolean, () -> Unit) -> Unit,
) {
    var picking by remember { mutableStateOf(false) }
    val source = remember { MutableInteractionSource() }
    // The read-only flag is only handed to content; whether a click opens the picker is up to
    // content.
    Box { content(formatDate(state.data, format), source, mode == Mode.readonly) { picking = true } }
    if (picking) {
        // Created inside the if, so it is dropped when the dialog closes and each opening starts
        // from the stored value.
        val picker = rememberDatePickerState(initialSelectedDateMillis = state.data)
        // Dismissing stores nothing, and OK with no selection also stores nothing, so this dialog
        // never clears a date.
        DatePickerDialog(
            onDismissRequest = { picking = false },
            confirmButton = {
                TextButton(onClick = {
                    picking = false
                    picker.selectedDateMillis?.let(editor::value)
                }) { Text("OK") }
            },
        ) { DatePicker(picker) }
    }
}
