/*
 * Builds the editing model for a Document: a PageCollection, a live list of notices and an editor
 * per field, chosen by type. String editors report edits as ChangeEvents with only a field id,
 * while tables and collections report through onChange themselves, and signature editors append
 * notices. editorOf builds an editor from a Document, or from JSON, which it parses first.
 */
package evrinix.editors.document

import cinematic.Live
import cinematic.mutableLiveOf
import evrinix.Component
import evrinix.Document
import evrinix.IdentityGenerator
import evrinix.Type
import evrinix.collections.PageCollection
import evrinix.documentOf
import evrinix.editors.barcode.BarcodeEditor
import evrinix.editors.block.BlockEditor
import evrinix.editors.collection.CollectionEditor
import evrinix.editors.signature.SignatureEditor
import evrinix.editors.table.TableEditor
import evrinix.editors.text.TextEditor
import evrinix.events.ChangeEvent
import wisdom.ResolutionResourceBuilder

/** A message for the user about a component, such as a finished upload. */
data class Notice(val component: Component?, val message: String, val isError: Boolean)

/**
 * Only one instance exists; convenientMobile always returns it.
 */
class LayoutConfig private constructor() {
    companion object {
        private val mobile = LayoutConfig()

        /** Every page laid out as one column. */
        fun convenientMobile() = mobile
    }
}

class DocumentEditor internal constructor(
    val document: Document,
    val identity: IdentityGenerator,
    val layout: LayoutConfig,
    onChange: (ChangeEvent) -> Unit,
) {
    val pages = PageCollection(document.pages)

    private val noticeLive = mutableLiveOf(emptyList<Notice>())
    val notices: Live<List<Notice>> get() = noticeLive

    /** Field editors by field id, for the field types that have one. */
    val fields: Map<String, Any> = document.fields.mapNotNull { field ->
        val page = document.pages.find { page -> page.components.any { it.field == field.id } }
        // A field placed on several pages gets the first page that has it and that page's first
        // matching component; a field on no page gets null for both.
        val component = page?.components?.find { it.field == field.id }
        val report = { value: String? -> onChange(ChangeEvent(field.id, value)) }
        // Number, date and image fields and unknown types get no editor and are dropped; when
        // field ids repeat, toMap keeps the last.
        when (field.type) {
            Type.text -> TextEditor(field, page, component, report)
            Type.barcode -> BarcodeEditor(field, page, component, report)
            Type.block -> BlockEditor(field, page, component, report)
            // Notices only accumulate; Form shows the newest one.
            Type.signature -> SignatureEditor(field, page, component, report) { noticeLive.value += it }
            Type.table -> TableEditor(field, identity, onChange)
            Type.collection -> CollectionEditor(field, identity, onChange)
            else -> null
        }?.let { field.id to it }
    }.toMap()
}

/** A null identity or layout takes the default. */
fun editorOf(
    document: Document,
    identity: IdentityGenerator? = null,
    layout: LayoutConfig? = null,
    functions: (ResolutionResourceBuilder.() -> Unit)? = null,
    onChange: ((ChangeEvent) -> Unit)? = null,
): DocumentEditor {
    functions?.invoke(ResolutionResourceBuilder())
    // A null onChange means edits are reported to nothing.
    return DocumentEditor(document, identity ?: IdentityGenerator.default, layout ?: LayoutConfig.convenientMobile()) {
        onChange?.invoke(it)
    }
}

fun editorOf(
    json: String,
    identity: IdentityGenerator? = null,
    layout: LayoutConfig? = null,
    functions: (ResolutionResourceBuilder.() -> Unit)? = null,
    onChange: ((ChangeEvent) -> Unit)? = null,
) = editorOf(documentOf(json), identity, layout, functions, onChange)
