/*
 * Layout holding a RecyclerView with id list that shows setting groups in a vertical staggered
 * grid.
 */
package beltenix.omnicomm.view.track.settings

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import ru.cydelio.omnicomm.R

class SettingsView(context: Context, attrs: AttributeSet?) : LinearLayoutCompat(context, attrs) {

	/**
	 * Call after the children exist, since both lines look up list; spanSize sets the column
	 * count, and mapping groups to GroupItem happens inside the adapter's lambda.
	 */
	fun create(groups: List<Group>, spanSize: Int) {
		findViewById<RecyclerView>(R.id.list).adapter = GroupAdapter { groups.map { GroupItem(it) } }
		findViewById<RecyclerView>(R.id.list).layoutManager = StaggeredGridLayoutManager(spanSize, StaggeredGridLayoutManager.VERTICAL)
	}
}
