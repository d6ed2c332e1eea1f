/*
 * Compose helpers that build a DocumentEditor with editorOf, either from a Document or from a JSON
 * string, and keep it across recompositions until any of the five inputs changes.
 */
package evrinix

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import evrinix.editors.document.DocumentEditor
import evrinix.editors.document.LayoutConfig
import evrinix.editors.document.editorOf
import evrinix.events.ChangeEvent

import wisdom.ResolutionResourceBuilder

@Composable
fun rememberDocumentEditor(
    document: Document,
    identity: IdentityGenerator? = IdentityGenerator.default,
    layout: LayoutConfig? = LayoutConfig.convenientMobile(),
    functions: (ResolutionResourceBuilder.() -> Unit)? = null,
    onChange: ((ChangeEvent) -> Unit)? = null,
): DocumentEditor = remember(document, identity, layout, functions, onChange) {
    // remember compares each key with equals, so any functions or onChange lambda that is not
    // equal to the previous one discards this editor and builds another.
    editorOf(document, identity, layout, functions, onChange)
}

@Composable
fun rememberDocumentEditor(
    json: String,
    identity: IdentityGenerator? = IdentityGenerator.default,
    layout: LayoutConfig? = LayoutConfig.convenientMobile(),
    functions: (ResolutionResourceBuilder.() -> Unit)? = null,
    onChange: ((ChangeEvent) -> Unit)? = null,
): DocumentEditor = remember(json, identity, layout, functions, onChange) {
    // The raw json text is the key here, so any change to the string yields a new editor.
    editorOf(json, identity, layout, functions, onChange)
}
