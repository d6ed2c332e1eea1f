// Written by hand in the form that the Compose resources Gradle task generates: string resources
// read from the .cvr file in src/main/resources (one "string|key|base64 text" line each, found by
// byte offset and size).
package evrinix.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * InternalResourceApi must be opted into because ResourceItem is built by hand here.
 */
@OptIn(InternalResourceApi::class)
object Res {
    private const val STRINGS = "composeResources/evrinix.generated.resources/values/strings.commonMain.cvr"

    /**
     * Each resource has one item with no qualifiers, so every locale reads the same bytes.
     */
    private fun resource(key: String, offset: Long, size: Long) =
        StringResource("string:$key", key, setOf(ResourceItem(setOf(), STRINGS, offset, size)))

    @Suppress("ClassName")
    object string {
        // Offsets and sizes must match the .cvr file byte for byte; changing the text of one
        // string shifts the offsets of every string after it.
        val capture_info_title = resource("capture_info_title", 0, 98)
        val capture_done_label = resource("capture_done_label", 99, 34)
        val capture_cancel_label = resource("capture_cancel_label", 134, 36)
    }
}
