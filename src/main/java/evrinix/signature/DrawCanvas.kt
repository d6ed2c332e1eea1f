/*
 * Draws a signature pad and turns finished strokes into an image. DrawCanvas keeps the stroke in
 * progress in points and the finished strokes in paths, both owned by the caller, and reports the
 * start and end of drawing through onUpdateState. toPath joins points into a polyline for both the
 * live stroke and the stored ones. createFramePolygon and convertAsString both render through
 * drawSignature: the first draws a frame and text, the second draws the strokes onto a bitmap and
 * encodes it as a base64 PNG data URL.
 */
package evrinix.signature

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import evrinix.utils.onDrawing
import evrinix.utils.toByteArray
import java.util.Base64
import kotlin.math.ceil

/**
 * drawing is true from the start of a gesture until its end.
 */
data class DrawCanvasState(val drawing: Boolean)

/**
 * Collects [points] while the pointer is down and adds them to [paths] as one stroke on release.
 * Draws [background], then the strokes and the points in [penColor].
 */
@Composable
fun DrawCanvas(
    onUpdateState: (DrawCanvasState) -> Unit,
    paths: SnapshotStateList<Path>,
    points: SnapshotStateList<Offset>,
    background: DrawScope.() -> Unit,
    penColor: Color,
    onCanvasSize: (IntSize) -> Unit,
) {
    /**
     * Set only between started and ended, so moves reported outside a gesture add no points.
     */
    val down = remember { mutableStateOf(false) }
    /**
     * Ending a gesture turns the collected points, when there are any, into one Path in paths,
     * then clears points and reports drawing as false.
     */
    Canvas(
        Modifier.fillMaxWidth().height(200.dp).testTag("draw-canvas").onSizeChanged(onCanvasSize).onDrawing(
            started = {
                down.value = true
                onUpdateState(DrawCanvasState(true))
            },
            ended = {
                down.value = false
                if (points.isNotEmpty()) paths.add(toPath(points.toList()))
                points.clear()
                onUpdateState(DrawCanvasState(false))
            },
            progressing = { if (down.value) points.add(it) },
        )
    ) {
        // The background is drawn first so the strokes lie over it. The unfinished stroke is
        // rebuilt from points on every draw, so it shows as it grows; an empty points list gives
        // an empty path.
        background()
        (paths + toPath(points)).forEach { drawPath(it, penColor, style = Stroke(4f)) }
    }
}

fun toPath(points: List<Offset>) = Path().apply {
    // The first point starts the path and each later point adds a straight segment, so a single
    // point gives a path with no segments.
    points.forEachIndexed { i, p -> if (i == 0) moveTo(p.x, p.y) else lineTo(p.x, p.y) }
}

/** A frame around the canvas with [text] in its middle. */
fun DrawScope.createFramePolygon(measurer: TextMeasurer, textStyle: TextStyle, text: String) {
    drawRect(Color.Gray, style = Stroke(2f))
    // No strokes or points are passed, only the text in the style's colour.
    drawSignature(measurer, textStyle, emptyList(), emptyList(), text, textStyle.color)
}

/** The strokes as a PNG data URL, or null when nothing was drawn. */
fun SnapshotStateList<Path>.convertAsString(measurer: TextMeasurer, style: TextStyle): String? {
    if (isEmpty()) return null
    // The bitmap reaches from the origin to the furthest stroke edge plus 4 px of margin. Strokes
    // whose bounds end at right 119.2 and bottom 40 give ceil(119.2)+4 = 124 by 40+4 = 44.
    val size = Size(ceil(maxOf { it.getBounds().right }) + 4f, ceil(maxOf { it.getBounds().bottom }) + 4f)
    // Both sides are kept at 1 or more so the bitmap always has a positive size.
    val bitmap = ImageBitmap(size.width.toInt().coerceAtLeast(1), size.height.toInt().coerceAtLeast(1))
    // Density 1 makes one drawing unit equal one bitmap pixel, so the sizes above are in pixels.
    CanvasDrawScope().draw(Density(1f), LayoutDirection.Ltr, Canvas(bitmap), size) {
        // The strokes are passed with no points and an empty text.
        drawSignature(measurer, style, this@convertAsString, emptyList(), "", style.color)
    }
    return "data:image/png;base64," + Base64.getEncoder().encodeToString(bitmap.toByteArray())
}
