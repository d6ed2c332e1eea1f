/*
 * A string editor for block fields; Form recognises it by class and draws it with
 * JoyBlockComponent.
 */
package evrinix.editors.block

import evrinix.Component
import evrinix.Field
import evrinix.Page
import evrinix.editors.components.AbstractCompStringEditor

class BlockEditor(field: Field, page: Page?, component: Component?, onValue: (String?) -> Unit) :
    AbstractCompStringEditor(field, page, component, onValue)
