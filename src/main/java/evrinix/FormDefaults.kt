/*
 * Supplies the default page navigation that Form uses: an outlined, full-width box holding
 * JoyPageSelector, whose picks go to PageCollection.navigate and so change the state Form watches.
 */
package evrinix

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import evrinix.collections.PageCollection
import evrinix.collections.PageCollectionState
import evrinix.page.JoyPageSelector

/**
 * Form's navigation parameter defaults to navigation; because it is internal, code outside the
 * module can reach it only through that default.
 */
object FormDefaults {
    /**
     * Border is applied before padding, so the 8dp inset falls inside the outline. The outline
     * uses the current content color at 20% alpha, so it follows the surrounding theme.
     */
    internal val navigation: @Composable (
        navigator: PageCollection,
        state: PageCollectionState,
    ) -> Unit =
        { navigator, state ->
            val modifier =
                Modifier
                    .border(
                       width = 1.dp,
                       color = LocalContentColor.current.copy(alpha = 0.2f),
                       shape = RoundedCornerShape(8.dp),
                    )
                    .fillMaxWidth()
                    .padding(8.dp)
            JoyPageSelector(
                state,
                onNavigate = navigator::navigate,
                modifier = modifier,
            )
        }
}
