/*
 * Builds the signature capture card: a header with the title and a clear button, a drawing canvas,
 * a camera uploader, optional info text, and Done and Cancel buttons. Every piece of mutable state
 * comes from the caller as MutableState or SnapshotStateList, and the card writes user actions
 * back into it. currentValue holds the uploaded URL, paths holds the drawn strokes, and fileName
 * with cleared controls the file label. Done reports the result through onCaptured and Cancel
 * through onCanceled. Clear and upload show a toast only when the component's toastActive,
 * upper-cased, equals ToastActive.Active.
 */
package evrinix.signature

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.toSize
import evrinix.editors.components.CompStringEditorState
import evrinix.editors.signature.SignatureEditor
import evrinix.generated.resources.*
import org.jetbrains.compose.resources.stringResource

// Content of the signature capture surface
@Composable
internal fun CaptureContent(
    editor: SignatureEditor,
    title: String,
    state: CompStringEditorState,
    measurer: TextMeasurer,
    style: TextStyle,
    includeInfoText: Boolean,
    onCanceled: () -> Unit,
    onCaptured: (String?) -> Unit,
    currentValue: MutableState<String>,
    paths: SnapshotStateList<Path>,
    fileName: MutableState<String>,
    cleared: MutableState<Boolean>,
    drawing: MutableState<Boolean>,
    points: SnapshotStateList<Offset>,
    color: Color,
    bitmapSize: MutableState<Size>,
) {
    // The surface is tagged with editor.id plus "-capture", and the nested buttons reuse the same
    // id prefix so each one can be found by its own tag. The 200.dp minimum height keeps the card
    // from collapsing before the list has content.
    Surface(modifier = Modifier
        .testTag(editor.id + "-capture")
        .padding(horizontal = 8.dp, vertical = 16.dp)
        .fillMaxWidth()
        .heightIn(min = 200.dp), content = {
        LazyColumn(modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp), content = remember<LazyListScope.() -> Unit>(
            title,
            editor,
            state,
            measurer,
            style,
            includeInfoText,
            onCanceled,
            onCaptured
        ) {
            {
                // currentValue is read once each time the list content runs. The header and the
                // canvas background then branch on the same value within that pass.
                val storedValue = currentValue.value

                item {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            modifier = Modifier
                                .padding(8.dp)
                                .weight(1f), text = title
                        )

                        // The clear button appears only when there is something to remove, either
                        // at least one stroke or a non-empty stored URL. With an empty stroke list
                        // and an empty URL, the header shows only the title.
                        if (paths.isNotEmpty() || storedValue.isNotEmpty()) {
                            // Clearing empties the URL, the strokes and the file name before
                            // calling updateValue and then markValueChanged, so the editor sees
                            // the emptied state. Setting cleared to true hides the file label
                            // until a new upload sets it back to false.
                            IconButton(
                                onClick = {
                                    currentValue.value = ""
                                    paths.clear()
                                    editor.updateValue()
                                    editor.markValueChanged()
                                    fileName.value = ""
                                    cleared.value = true
                                    val component = editor.component(state.page, state.componentId)
                                    val toasted =
                                        component?.toastActive?.toUpperCase() == ToastActive.Active
                                    if (toasted) {
                                        // The third argument is false here. The upload failure
                                        // branch passes true along with its error message.
                                        editor.addNoticeAndToast(
                                            state.component,
                                            "Capture successfully cleared",
                                            false
                                        )
                                    }
                                }, modifier = Modifier.testTag(editor.id + "-capture-clear")
                            ) {
                                Icon(Icons.Outlined.Clear, contentDescription = "Clear")
                            }
                            // This label sits inside the clear-button condition, so it can only
                            // show when something is drawn or uploaded. For example, after
                            // uploading a file named "a.png", fileName is "a.png" and cleared is
                            // false, so the label shows. After a clear, fileName is empty and
                            // cleared is true, so it hides.
                            if (!fileName.value.isBlank() && !cleared.value) {
                                Text(
                                    text = fileName.value,
                                    modifier = Modifier.padding(top = 20.dp, end = 8.dp)
                                )
                            }
                        }
                    }
                }

                item {
                    // The canvas reports its drawing flag through onUpdateState, and the caller
                    // keeps that flag in drawing. The canvas's measured size is converted to a
                    // Size and kept in bitmapSize.
                    DrawCanvas(
                        onUpdateState = {
                            drawing.value = it.drawing
                        },
                        paths = paths,
                        points = points,
                        background = when (storedValue.isNotEmpty()) {
                            // With a stored URL, the canvas background is a frame drawn with the
                            // given measurer and style, with "Captured" and the file name on two
                            // lines. Otherwise the background is an empty lambda that draws
                            // nothing.
                            true -> {
                                {
                                    createFramePolygon(
                                        measurer = measurer,
                                        textStyle = style,
                                        text = "Captured\n${fileName.value}"
                                    )
                                }
                            }

                            else -> {
                                {}
                            }
                        },
                        penColor = color,
                        onCanvasSize = {
                            bitmapSize.value = it.toSize()
                        }
                    )
                }

                item {
                    // The uploader fills the list's width and calls back with a result on success
                    // or null on failure.
                    S3FileUploader(
                        modifier = Modifier
                            .testTag(editor.id + "-capture-camera")
                            .fillParentMaxWidth(), editor
                    ) { result ->
                        result?.let {
                            // The URL becomes the stored value, so the next pass shows the clear
                            // button and the captured frame.
                            currentValue.value = it.url
                            editor.updateValue()
                            editor.markValueChanged()
                            // The string template turns the result's file name into a String for
                            // the header label.
                            fileName.value = "${it.file.fileName}"
                            // Resetting cleared makes the file label visible again after an
                            // earlier clear.
                            cleared.value = false

                            val component = editor.component(state.page, state.componentId)
                            val toasted =
                                component?.toastActive?.toUpperCase() == ToastActive.Active
                            if (toasted) {
                                editor.addNoticeAndToast(
                                    state.component, "Camera Upload Successful", false
                                )
                            }
                        } ?: run {
                            // On failure, currentValue, fileName and cleared are left unchanged,
                            // and only the toast reports the outcome.
                            val component = editor.component(state.page, state.componentId)
                            val toasted =
                                component?.toastActive?.toUpperCase() == ToastActive.Active
                            if (toasted) {
                                // The editor's stored error for this page and component is used
                                // when it has text. If it is null or blank, the fixed text "Camera
                                // Upload Failed" is used instead.
                                val message =
                                    editor.error(state.page, state.componentId).ifNullOrBlank {
                                        "Camera Upload Failed"
                                    }
                                editor.addNoticeAndToast(state.component, message, true)
                            }
                        }
                    }
                }

                // The info line is added as a list item only when includeInfoText is true. Its
                // text comes from the capture_info_title resource.
                if (includeInfoText) {
                    item {
                        Text(
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 15.dp),
                            style = MaterialTheme.typography.labelMedium,
                            text = stringResource(Res.string.capture_info_title)
                        )
                    }
                }

                item {
                    Column {
                        // Done converts the drawn paths to a string with the same measurer and
                        // style used for the frame. With nothing drawn it sends the uploaded URL
                        // held in currentValue.
                        ElevatedButton(
                            modifier = Modifier
                                .fillParentMaxWidth(), onClick = {
                                onCaptured(paths.convertAsString(measurer, style) ?: currentValue.value.ifEmpty { null })
                            }, content = {
                                Text(text = stringResource(Res.string.capture_done_label))
                            })

                        // Cancel only calls onCanceled and leaves the strokes, URL and file name
                        // unchanged. It uses the error container colours to set it apart from
                        // Done.
                        ElevatedButton(
                            modifier = Modifier
                                .fillParentMaxWidth(), onClick = {
                                onCanceled()
                            }, colors = ButtonDefaults.buttonColors(
                                containerColor = MaterialTheme.colorScheme.errorContainer,
                                contentColor = MaterialTheme.colorScheme.onErrorContainer
                            ), content = {
                                Text(text = stringResource(Res.string.capture_cancel_label))
                            })
                    }
                }
            }
        })
    }
    )
}
