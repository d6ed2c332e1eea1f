// Replacement for the S3 storage server: files go into a local bucket folder, named by the system
// property evrinix.s3.bucket (a folder under the temporary directory by default).
package s3

import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.util.UUID

object S3Bucket {
    const val BUCKET = "evrinix.s3.bucket"

    /** Stores a copy of the file under a new key and returns its URL. */
    fun upload(file: Path): String {
        val bucket = Path.of(System.getProperty(BUCKET) ?: "${System.getProperty("java.io.tmpdir")}/evrinix-bucket")
        val target = Files.createDirectories(bucket.resolve(UUID.randomUUID().toString())).resolve(file.fileName)
        return Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING).toUri().toString()
    }
}
