// Stand-in for the device camera: the photo it takes is the file named by the system property
// evrinix.camera.photo.
package camera

import java.nio.file.Files
import java.nio.file.Path

object Camera {
    const val PHOTO = "evrinix.camera.photo"

    fun takePhoto(): Path {
        val photo = System.getProperty(PHOTO) ?: error("No camera: set $PHOTO to a photo file")
        return Path.of(photo).also { check(Files.isRegularFile(it)) { "No photo at $photo" } }
    }
}
