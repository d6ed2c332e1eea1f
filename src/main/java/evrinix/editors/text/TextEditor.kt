/*
 * A string editor for text fields, also used by TableEditor for text and number cells.
 */
package evrinix.editors.text

import evrinix.Component
import evrinix.Field
import evrinix.Page
import evrinix.editors.components.AbstractCompStringEditor

class TextEditor(field: Field, page: Page?, component: Component?, onValue: (String?) -> Unit) :
    AbstractCompStringEditor(field, page, component, onValue)
