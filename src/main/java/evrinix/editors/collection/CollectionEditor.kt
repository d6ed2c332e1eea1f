/*
 * Builds one TableEditor per collection entry at creation, all sharing the identity generator and
 * onChange. The entry list is fixed: nothing here replaces the state, and each entry's id is its
 * field's id.
 */
package evrinix.editors.collection

import cinematic.Live
import cinematic.mutableLiveOf
import evrinix.Field
import evrinix.IdentityGenerator
import evrinix.editors.table.TableEditor
import evrinix.events.ChangeEvent

data class CollectionEditorState(val entries: List<CollectionEntry>)

class CollectionEntry(val id: String, val table: TableEditor)

/** Each entry is a table; its cell edits are reported under the entry's id. */
class CollectionEditor(field: Field, identity: IdentityGenerator, onChange: (ChangeEvent) -> Unit) {
    val state: Live<CollectionEditorState> =
        mutableLiveOf(CollectionEditorState(field.entries.map { CollectionEntry(it.id, TableEditor(it, identity, onChange)) }))
}
