/*
 * Wraps a Setting for the recycler, using the track-setting row layout id as its view type.
 */
package beltenix.omnicomm.view.track.settings

import beltenix.omnicomm.recycler.BaseItem
import beltenix.omnicomm.system.report.settings.Setting
import ru.cydelio.omnicomm.R

class SettingItem(override val item: Setting) : BaseItem<Setting> {

	override val viewType = R.layout.holder_track_setting
}
