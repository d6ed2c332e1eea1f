/*
 * Holds the page list and the current page in one live value, starting on the first page, or on
 * null when there are none.
 */
package evrinix.collections

import cinematic.Live
import cinematic.mutableLiveOf
import evrinix.Page

/** [page] is the page shown now. */
data class PageCollectionState(val pages: List<Page>, val page: Page?)

class PageCollection(pages: List<Page>) {
    private val live = mutableLiveOf(PageCollectionState(pages, pages.firstOrNull()))
    val state: Live<PageCollectionState> get() = live

    fun navigate(page: Page) {
        live.value = live.value.copy(page = page)
    }
}
