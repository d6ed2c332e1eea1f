/*
 * A camera button that takes a photo and uploads it to the bucket in one click. Both steps run
 * inside one runCatching, so an exception from either one gives a null result instead of
 * propagating.
 */
package evrinix.signature

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import camera.Camera
import evrinix.editors.signature.SignatureEditor
import java.nio.file.Path
import s3.S3Bucket

/** An uploaded photo: its [url] in the bucket and the [file] the camera took. */
data class UploadResult(val url: String, val file: Path)

/**
 * Takes a photo with the camera and stores it in the bucket. Hands on the result, or null when
 * either fails, with the failure's message recorded on the editor.
 */
@Composable
fun S3FileUploader(modifier: Modifier, editor: SignatureEditor, onResult: (UploadResult?) -> Unit) {
    /**
     * uploadError is set on every click, to null after a success, so an earlier error is cleared.
     * It is set before onResult runs.
     */
    OutlinedButton(modifier = modifier, onClick = {
        val result = runCatching { Camera.takePhoto().let { UploadResult(S3Bucket.upload(it), it) } }
        editor.uploadError = result.exceptionOrNull()?.message
        onResult(result.getOrNull())
    }) {
        Icon(Icons.Outlined.PhotoCamera, contentDescription = null)
        Text("Camera")
    }
}
