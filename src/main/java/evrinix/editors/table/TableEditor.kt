/*
 * Holds a table's rows, and the row that is open on its own, in one live state. Each RowEditor
 * caches one cell editor per column. A cell edit writes into the row's snapshot map and reports a
 * ChangeEvent with row and column ids, and addRow appends an empty row under a generated id.
 */
package evrinix.editors.table

import androidx.compose.runtime.mutableStateMapOf
import cinematic.Live
import cinematic.mutableLiveOf
import evrinix.Column
import evrinix.Field
import evrinix.IdentityGenerator
import evrinix.Row
import evrinix.editors.date.DateEditor
import evrinix.editors.text.TextEditor
import evrinix.events.ChangeEvent

/** [form] is the row that is open on its own, or null. */
data class TableEditorState(val rows: List<TableEditor.RowEditor>, val form: TableEditor.RowEditor?)

class ColumnCollection(private val columns: List<Column>) {
    fun all() = columns
}

class TableEditor(val field: Field, private val identity: IdentityGenerator, private val onChange: (ChangeEvent) -> Unit) {
    val columns = ColumnCollection(field.columns)
    private val live = mutableLiveOf(TableEditorState(field.rows.map { RowEditor(it) }, null))
    val state: Live<TableEditorState> get() = live

    fun open(row: RowEditor) {
        live.value = live.value.copy(form = row)
    }

    fun close() {
        live.value = live.value.copy(form = null)
    }

    fun addRow() {
        // A snapshot map, like the parsed rows, so the cells of added rows are observed too.
        val row = Row(identity.generate(), mutableStateMapOf())
        live.value = live.value.copy(rows = live.value.rows + RowEditor(row))
        // A null value with a row id and no column id reports the new row.
        onChange(ChangeEvent(field.id, null, row.id))
    }

    /** Edits the cells of [row]; each cell keeps one editor. */
    inner class RowEditor(val row: Row) {
        /**
         * Keyed by column id only, so a column must always be asked for the same kind of editor:
         * asking for text after date on one column fails the cast.
         */
        private val editors = mutableMapOf<String, Any>()

        /** For text and number cells. */
        fun text(column: Column) = editors.getOrPut(column.id) {
            // The cell's identifier joins row and column id, for example r1-c1; a cell is never
            // required, so it is always valid.
            val cell = Field(column.id, "${row.id}-${column.id}", column.type, column.title, false, row.cells[column.id])
            TextEditor(cell, null, null) { value(column, it) }
        } as TextEditor

        fun date(column: Column) = editors.getOrPut(column.id) {
            // A cell that is not a number, such as the text "2", starts as null.
            DateEditor("${row.id}-${column.id}", column.format, (row.cells[column.id] as? Number)?.toLong()) { value(column, it) }
        } as DateEditor

        fun value(column: Column, value: Any?) {
            row.cells[column.id] = value
            onChange(ChangeEvent(field.id, value, row.id, column.id))
        }
    }
}
