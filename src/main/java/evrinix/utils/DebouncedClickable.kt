/*
 * Drops rapid repeat clicks by comparing each click's wall-clock time with a timestamp remembered
 * per composed modifier.
 */
package evrinix.utils

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.datetime.Clock

fun Modifier.debouncedClickable(
    debounceTime: Long = 300L,
    onClick: () -> Unit
): Modifier = this.composed {
    // Its 300 ms default overrides debounced's 1000 ms.
    val onClickLambda = debounced(onClick, debounceTime)

    this.clickable { onClickLambda() }
}


// Drops calls that come within debounceTime of the previous call.
@Composable
private inline fun debounced(
    crossinline onClick: () -> Unit,
    debounceTime: Long = 1000L
): () -> Unit {
    val lastTimeClicked = remember { mutableStateOf(0L) }

    return {
        val now = Clock.System.now().toEpochMilliseconds()
        if (now - lastTimeClicked.value > debounceTime) {
            onClick()
        }
        // Updated even when the click is dropped: with 300 ms, clicks at 1000, 1250 and 1500 run
        // only the first.
        lastTimeClicked.value = now
    }
}
