/*
 * Records a reported control width, plus a fixed spacing converted to pixels, into a shared float
 * state.
 */
package evrinix.collection.full

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class JoyBodyViewControlChangeStart (
    private val control: MutableFloatState,
    private val density: Density,
    private val space: Dp,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // The spacing is converted with the given density, so 8.dp at density 3 adds 24 to the
        // value.
        control.floatValue = value + with(density) { space.toPx() }
    }
}
