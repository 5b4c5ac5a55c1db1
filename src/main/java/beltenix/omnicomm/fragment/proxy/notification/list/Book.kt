/*
 * Hands out a collection in consecutive pages. Each read of nextPage returns the lines from the
 * current index up to the clamped end, then advances one page. Changing linesPerPage affects later
 * pages only.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

class Book<Line>(
	private var linesPerPage: Int,
	private val lines: Collection<Line>
) {

	private var currentIndex = 0

	fun setLinesPerPage(linesPerPage: Int) {
		this.linesPerPage = linesPerPage
	}

	private fun getNextIndex(): Int {
		return currentIndex + linesPerPage
	}

	private fun getEndIndex(): Int {
		// Exclusive, clamped to the size: with 10 lines, currentIndex 8 and 4 per page, the end is 10.
		return if (getNextIndex() >= lines.size) lines.size else getNextIndex()
	}

	val nextPage: Collection<Line> get() {
		val result = if (currentIndex == getEndIndex()) emptyList() else {
			lines.filterIndexed { index, _ ->
				index.isIndexInRange(currentIndex, getEndIndex())
			}.also {
				// Advances by a full page even after a short last page; getEndIndex then clamps,
				// so later reads return empty lists.
				currentIndex = getNextIndex()
			}
		}
		return result
	}

	private fun Int.isIndexInRange(start: Int, end: Int): Boolean {
		return this in start until end
	}
}
