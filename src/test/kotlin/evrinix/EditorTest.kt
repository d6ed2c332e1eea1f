/*
 * Tests the document editor built from JSON: the default identity and layout, values read from
 * fields, edits and the change events they emit, the validity rule, and the partial-number check.
 * DOCUMENT is the fixture that every test class in the package uses.
 */
package evrinix

import androidx.compose.ui.test.junit4.createComposeRule
import evrinix.editors.document.DocumentEditor
import evrinix.editors.document.LayoutConfig
import evrinix.editors.table.TableEditor
import evrinix.editors.text.TextEditor
import evrinix.events.ChangeEvent
import evrinix.tooling.isValidNumber
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/**
 * Holds a required text field, a block, a signature whose component sets toastActive in lower
 * case, a table with text, date, image and unknown legacy columns over three rows, a collection,
 * and a text field on a second page.
 */
const val DOCUMENT = """
{"id": "d1", "name": "Inspection",
 "fields": [{"id": "f1", "type": "text", "title": "Inspector", "required": true, "value": "Ada"},
            {"id": "b1", "type": "block", "value": "Sign below"},
            {"id": "s1", "type": "signature", "title": "Signature"},
            {"id": "t1", "type": "table", "title": "Parts",
             "columns": [{"id": "c1", "type": "text", "title": "Part"},
                         {"id": "c2", "type": "date", "title": "Fitted", "format": "MM/dd/yyyy"},
                         {"id": "c3", "type": "image", "title": "Photos"},
                         {"id": "c9", "type": "legacy", "title": "Legacy"}],
             "rows": [{"id": "r1", "cells": {"c1": "Valve", "c2": 1700000000000, "c9": "old"}},
                      {"id": "r2", "cells": {"c1": "Pump"}}, {"id": "r3", "cells": {"c1": "Hose"}}]},
            {"id": "k1", "type": "collection", "title": "Rounds",
             "entries": [{"id": "e1", "columns": [{"id": "c1", "type": "text", "title": "Check"}],
                          "rows": [{"id": "e1r1", "cells": {"c1": "Pressure"}}]}]},
            {"id": "f2", "type": "text", "title": "Second field"}],
 "pages": [{"id": "p1", "name": "Front", "components": [{"id": "m1", "field": "f1"}, {"id": "m2", "field": "b1"},
                                                     {"id": "m3", "field": "s1", "toastActive": "active"}]},
           {"id": "p2", "name": "Back", "components": [{"id": "m4", "field": "f2"}]}]}
"""

class EditorTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun rememberedEditorHoldsValuesAndReportsEdits() {
        val events = mutableListOf<ChangeEvent>()
        lateinit var fromJson: DocumentEditor
        lateinit var fromDocument: DocumentEditor
        rule.setContent {
            // Null identity and layout fall back to the defaults, which the next two assertions
            // check. onChange collects each edit.
            fromJson = rememberDocumentEditor(DOCUMENT, identity = null, layout = null, onChange = { events += it })
            // Built from a document that is already parsed, without the optional arguments.
            fromDocument = rememberDocumentEditor(documentOf(DOCUMENT))
        }
        assertSame(IdentityGenerator.default, fromJson.identity)
        // assertSame requires the very instance that convenientMobile returns.
        assertSame(LayoutConfig.convenientMobile(), fromJson.layout)
        assertEquals("Ada", (fromDocument.fields.getValue("f1") as TextEditor).state.value.data)

        val text = fromJson.fields.getValue("f1") as TextEditor
        text.value("Grace")
        assertEquals("Grace", text.state.value.data)
        val table = fromJson.fields.getValue("t1") as TableEditor
        val row = table.state.value.rows.first()
        // The first column is c1, so this writes into row r1's c1 cell.
        row.text(table.columns.all().first()).value("Gasket")
        assertEquals("Gasket", row.row.cells["c1"])
        // Events arrive in the order of the edits, and a table edit also names its row and column.
        assertEquals(listOf(ChangeEvent("f1", "Grace"), ChangeEvent("t1", "Gasket", "r1", "c1")), events)
    }

    @Test
    fun requiredAndBlankIsInvalid() {
        assertEquals(Validity.valid, Validity.of(true, "Ada"))
        // Blank, null and empty-list values fail a required field, while a field that is not
        // required passes even when empty.
        assertEquals(Validity.invalid, Validity.of(true, " "))
        assertEquals(Validity.invalid, Validity.of(true, null))
        assertEquals(Validity.invalid, Validity.of(true, emptyList<Any>()))
        assertEquals(Validity.valid, Validity.of(false, ""))
    }

    @Test
    fun numbersPassWhileTyped() {
        // A lone sign, a trailing dot and empty text pass as partial input. Letters, a second dot
        // or a doubled minus fail.
        listOf("", "-", "1.", "-0.5", "12").forEach { assertTrue(it, it.isValidNumber()) }
        listOf("1a", "1.2.3", "--1", "a").forEach { assertFalse(it, it.isValidNumber()) }
    }
}
