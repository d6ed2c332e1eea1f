/*
 * Models focus, blur with a value, and typed change signals.
 */
package evrinix

sealed interface Signal<out T : Any?> {
    data object Focus : Signal<Nothing>
    data class Blur(val value: Any?) : Signal<Nothing>
    data class Change<out T>(val value: T) : Signal<T>
}
