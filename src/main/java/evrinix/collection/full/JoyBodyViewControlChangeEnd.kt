/*
 * Records a reported control width, plus a fixed spacing converted to pixels, into a shared float
 * state.
 */
package evrinix.collection.full

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class JoyBodyViewControlChangeEnd (
    private val control: MutableFloatState,
    private val density: Density,
    private val space: Dp,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // For example, value 40 with space 8.dp at density 2 stores 56.
        control.floatValue = value + with(density) { space.toPx() }
    }
}
