/*
 * Splits a measured width evenly among a fixed number of columns so that every part of a table
 * uses the same column width. placed stores the width in snapshot state and width() reads it, so
 * composables that call width() recompose when placed is called again.
 */
package evrinix.table

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import evrinix.Column

/** Shares the width given to [placed] among the columns, so head, rows and preview agree. */
class ColumnWidthMeasurer internal constructor(private val count: Int) {
    /**
     * Zero until placed is called, so every column starts at MIN_WIDTH.
     */
    private var available by mutableFloatStateOf(0f)

    /**
     * Takes pixels. For example, 600 px over 3 columns at density 2 is 100 dp, which width() then
     * raises to 120 dp.
     */
    fun placed(width: Float) {
        available = width
    }

    /** One column's width, at least a readable minimum. */
    @Composable
    fun width(): Dp = with(LocalDensity.current) { (available / count.coerceAtLeast(1)).toDp() }.coerceAtLeast(MIN_WIDTH)
}

val MIN_WIDTH = 120.dp

/**
 * A new measurer, starting again at zero width, is made whenever the columns list changes.
 */
@Composable
fun rememberColumnWidthMeasurer(columns: List<Column>) = remember(columns) { ColumnWidthMeasurer(columns.size) }
