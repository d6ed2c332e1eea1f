/*
 * Paints a signature preview onto a canvas. Non-empty text is drawn centred, and otherwise the
 * stored paths, plus the points list turned into a path by toPath, are stroked at half alpha.
 */
package evrinix.signature

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText

fun DrawScope.drawSignature (
    measurer: TextMeasurer,
    style: TextStyle,
    paths: List<Path>,
    points: List<Offset>,
    text: String,
    color: Color,
) {
    if (text.isNotEmpty()) {
        val dimension = measurer.measure(text, style).size
        // The leftover space is halved on each axis; for example, a 300x100 canvas and 100x20 text
        // give (100, 40).
        val pos = Offset(size.width - dimension.width , size.height - dimension.height) / 2f
        drawText(
            measurer, text,
            pos,
            style
        )
    } else {
        (paths + toPath(points)).forEach { path ->
            drawPath(
                path,
                color,
                alpha = .5f,
                style = Stroke(4f)
            )
        }
    }
}
