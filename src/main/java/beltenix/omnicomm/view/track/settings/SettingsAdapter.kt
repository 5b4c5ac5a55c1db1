/*
 * Creates settings rows by wrapping each SettingHolder in a ClickHolder, with the setting view id
 * as click target and onSettingChanged as its only action.
 */
package beltenix.omnicomm.view.track.settings

import android.view.View
import beltenix.omnicomm.recycler.BaseAdapter
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.recycler.decorator.ClickHolder
import beltenix.omnicomm.system.report.settings.Setting
import ru.cydelio.omnicomm.R

class SettingsAdapter(lambda: () -> Iterable<SettingItem>) : BaseAdapter<Setting, SettingItem>(lambda) {

	/**
	 * Assign before any holder is created, since getHolder reads it and an unset lateinit throws.
	 */
	lateinit var onSettingChanged: (Setting) -> Unit

	override fun getHolder(view: View, type: Int): BaseHolder<Setting, SettingItem> = ClickHolder<Setting, SettingItem, SettingHolder>(SettingHolder(view)).apply {
		setClickItem(R.id.setting)
		clickActions = arrayListOf(
			onSettingChanged
		)
	}
}
