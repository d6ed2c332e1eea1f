/*
 * Shared constants and a string helper for the signature code, with drawable paths given as
 * classpath strings.
 */
package evrinix.signature

/** Values of a component's toastActive, upper-cased. */
object ToastActive {
    /**
     * Compared with upper-cased values, so a document's "active" matches.
     */
    const val Active = "ACTIVE"
}

/** This string, or [fallback]'s when it is null or blank. */
fun String?.ifNullOrBlank(fallback: () -> String) = if (isNullOrBlank()) fallback() else this

/** Classpath paths of the drawables, for painterResource. */
object R {
    @Suppress("ClassName")
    object drawable {
        const val jf_signature_delete = "drawable/jf_signature_delete.png"
        const val jf_signature_cancel_delete = "drawable/jf_signature_cancel_delete.png"
        const val jf_signature_close = "drawable/jf_signature_close.png"
    }
}
