/*
 * Draws a page picker from PageCollectionState: the name and arrow come from the state, the menu's
 * open flag is local, and a pick is handed to onNavigate, which in FormDefaults updates the
 * PageCollection that Form watches.
 */
package evrinix.page

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDropDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import evrinix.Page
import evrinix.collections.PageCollectionState

/** Shows the current page's name; a click lists the pages, and picking one navigates to it. */
@Composable
fun JoyPageSelector(state: PageCollectionState, onNavigate: (Page) -> Unit, modifier: Modifier = Modifier) {
    // The flag is not saved, so the menu starts closed after the selector leaves composition.
    var open by remember { mutableStateOf(false) }
    Box(modifier.clickable { open = true }) {
        // With no current page, the name is empty.
        Text(state.page?.name.orEmpty())
        Icon(Icons.Outlined.ArrowDropDown, contentDescription = "Pages", modifier = Modifier.align(Alignment.CenterEnd))
        DropdownMenu(expanded = open, onDismissRequest = { open = false }) {
            // The current page is listed too, and picking it still calls onNavigate; the menu
            // closes before navigating.
            state.pages.forEach { page ->
                DropdownMenuItem(text = { Text(page.name) }, onClick = {
                    open = false
                    onNavigate(page)
                })
            }
        }
    }
}
