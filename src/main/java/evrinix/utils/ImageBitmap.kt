/*
 * Encodes a Compose bitmap to bytes via Skia, throwing IllegalStateException if encoding yields no
 * data.
 */
package evrinix.utils

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asSkiaBitmap
import org.jetbrains.skia.Image

fun ImageBitmap.toByteArray(): ByteArray {
    return Image.makeFromBitmap(asSkiaBitmap()).encodeToData()?.bytes ?: error("Failed to convert image bitmap to byte array")
}
