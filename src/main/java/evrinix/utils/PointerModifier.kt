/*
 * Maps press, release and move pointer events to start, end and progress callbacks for drawing.
 */
package evrinix.utils

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.onPointerEvent

internal fun Modifier.onDrawing(
    started: () -> Unit,
    ended: () -> Unit,
    progressing: (Offset) -> Unit
): Modifier {
    return onPointerEvent(PointerEventType.Press) {
        started()
    }.onPointerEvent(PointerEventType.Release) {
        ended()
    }.onPointerEvent(PointerEventType.Move) { event ->
        event.changes.forEach {
            progressing(it.position)
        }
    }
}
