// The library's example: Form over a two-page document with every field type, and Capture for its
// signature. Settings (system properties): evrinix.example.barcode is the code that the barcode
// scanner stand-in reads; evrinix.camera.photo is the photo of the camera stand-in, stored in the
// bucket folder evrinix.s3.bucket by the S3 replacement.
package example

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import camera.Camera
import cinematic.watchAsState
import evrinix.Form
import evrinix.editors.signature.SignatureEditor
import evrinix.rememberDocumentEditor
import evrinix.signature.Capture
import evrinix.signature.DeleteOption
import s3.S3Bucket

/**
 * Parsed by documentOf. Each field's type must be one of the Type names, and pages place fields by
 * id through components. The Count cells are quoted, so they stay strings that a text cell editor
 * shows as they are. Row r2 has no Fitted cell, so its date editor starts with null. The
 * collection entry e1 has no type and is used only for its id, columns and rows.
 */
val document = """
{"id": "d1", "name": "Inspection",
 "fields": [
  {"id": "f1", "type": "text", "title": "Inspector", "required": true, "value": "Ada"},
  {"id": "f2", "type": "barcode", "title": "Asset tag"},
  {"id": "f3", "type": "block", "value": "Check every part, then sign the report."},
  {"id": "f4", "type": "number", "title": "Hours", "value": 3},
  {"id": "f5", "type": "date", "title": "Inspected", "value": 1700000000000},
  {"id": "f6", "type": "image", "title": "Site photo"},
  {"id": "s1", "type": "signature", "title": "Inspector's signature"},
  {"id": "t1", "type": "table", "title": "Parts",
   "columns": [{"id": "c1", "type": "text", "title": "Part"},
               {"id": "c4", "type": "number", "title": "Count"},
               {"id": "c2", "type": "date", "title": "Fitted", "format": "MM/dd/yyyy"},
               {"id": "c3", "type": "image", "title": "Photos"}],
   "rows": [{"id": "r1", "cells": {"c1": "Valve", "c4": "2", "c2": 1700000000000}},
            {"id": "r2", "cells": {"c1": "Pump", "c4": "1"}}]},
  {"id": "k1", "type": "collection", "title": "Rounds",
   "entries": [{"id": "e1", "columns": [{"id": "c1", "type": "text", "title": "Check"}],
                "rows": [{"id": "e1r1", "cells": {"c1": "Pressure"}}]}]}],
 "pages": [
  {"id": "p1", "name": "Front", "components": [
    {"id": "m1", "field": "f1"}, {"id": "m2", "field": "f2"}, {"id": "m3", "field": "f3"},
    {"id": "m4", "field": "f4"}, {"id": "m5", "field": "f5"}, {"id": "m6", "field": "f6"},
    {"id": "m7", "field": "s1", "toastActive": "active"}]},
  {"id": "p2", "name": "Parts", "components": [{"id": "m8", "field": "t1"}, {"id": "m9", "field": "k1"}]}]}
"""

fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "evrinix example") {
        MaterialTheme {
            val editor = rememberDocumentEditor(document)
            // getValue throws if no editor exists for s1, and the cast needs s1 to be a signature
            // field; DocumentEditor builds a SignatureEditor for that type.
            val signature = editor.fields.getValue("s1") as SignatureEditor
            // Form has no branch for signature editors, so the signature is drawn by SignatureRow
            // above it.
            Column {
                SignatureRow(signature)
                // A null from onCapture, as when the barcode property is unset, leaves the barcode
                // field unchanged.
                Form(
                    editor,
                    onCapture = { System.getProperty("evrinix.example.barcode") },
                    onUpload = { listOf(S3Bucket.upload(Camera.takePhoto())) },
                )
            }
        }
    }
}

@Composable
private fun SignatureRow(editor: SignatureEditor) {
    // The stored signature string; null or empty counts as unsigned, both for the button label and
    // for whether the delete option appears.
    val value = editor.state.watchAsState().data
    // Capture is shown only while this is true; both of its callbacks set it back to false.
    var capturing by remember { mutableStateOf(false) }
    var deleting by remember { mutableStateOf(false) }
    Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        Button(onClick = { capturing = true }) { Text(if (value.isNullOrEmpty()) "Sign" else "Signed: sign again") }
        if (!value.isNullOrEmpty()) {
            // Confirming clears the value through editor.value, which recomputes validity and
            // reports the change; s1 is not required, so an empty signature stays valid.
            DeleteOption(editor.id, deleting, onDelete = { deleting = true }, onCanceled = { deleting = false }, onConfirm = {
                deleting = false
                editor.value(null)
            })
        }
    }
    if (capturing) {
        // The current value is passed as url, and onCaptured stores the new value before closing.
        Capture(editor, editor.title, includeInfoText = true, url = value, onCaptured = {
            editor.value(it)
            capturing = false
        }, onCanceled = { capturing = false })
    }
}
