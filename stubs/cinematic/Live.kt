// Stand-in for the cinematic library (observable values), which no registry here serves.
// Only what this library calls: Live, a mutable Live and watchAsState.
package cinematic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

interface Live<out S> {
    val value: S
}

/** Held in a snapshot state, so a composition that reads it recomposes when it changes. */
class MutableLive<S>(initial: S) : Live<S> {
    override var value: S by mutableStateOf(initial)
}

fun <S> mutableLiveOf(value: S) = MutableLive(value)

@Composable
fun <S> Live<S>.watchAsState(): S = value
