package evrinix.events

/** An edit of a field's value, or of one cell when [rowId] and [columnId] are given. */
data class ChangeEvent(val fieldId: String, val value: Any?, val rowId: String? = null, val columnId: String? = null)
