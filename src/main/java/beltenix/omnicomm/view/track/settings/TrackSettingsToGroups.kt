/*
 * Turns a track's Settings into the fixed list of titled groups shown on the settings screen. get
 * picks each setting by the string resource id its name resolves to and places it under a section
 * title read from resources. It then orders the groups by device type, where isTablet only moves
 * the largest group from last place to second.
 */
package beltenix.omnicomm.view.track.settings

import android.content.Context
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.report.settings.Setting
import beltenix.omnicomm.system.report.settings.Settings
import beltenix.omnicomm.system.report.track.Track
import ru.cydelio.omnicomm.R

class TrackSettingsToGroups(private val context: Context, private val isTablet: Boolean) : Factory<Settings<Track>, List<Group>> {

	/**
	 * Legend ids type1 to type14 are each used exactly once across the five groups.
	 */
	override fun get(request: Settings<Track>): List<Group> {
		val settings = request.settings
		// Each Name pairs the localized title with its resource key as a literal string; group4
		// and group5 take title keys 5 and 6.
		val group1 = Group(Name(context.resources.getString(R.string.track_settings_section_title_key_1), "track_settings_section_title_key_1"))
		group1.add(settings.getSettingById(R.string.tracking_legend_type1))
		group1.add(settings.getSettingById(R.string.tracking_legend_type2))
		val group2 = Group(Name(context.resources.getString(R.string.track_settings_section_title_key_2), "track_settings_section_title_key_2"))
		group2.add(settings.getSettingById(R.string.tracking_legend_type3))
		group2.add(settings.getSettingById(R.string.tracking_legend_type4))
		val group3 = Group(Name(context.resources.getString(R.string.track_settings_section_title_key_3), "track_settings_section_title_key_3"))
		group3.add(settings.getSettingById(R.string.tracking_legend_type13))
		val group4 = Group(Name(context.resources.getString(R.string.track_settings_section_title_key_5), "track_settings_section_title_key_5"))
		group4.add(settings.getSettingById(R.string.tracking_legend_type14))
		val group5 = Group(Name(context.resources.getString(R.string.track_settings_section_title_key_6), "track_settings_section_title_key_6"))
		group5.add(settings.getSettingById(R.string.tracking_legend_type12))
		group5.add(settings.getSettingById(R.string.tracking_legend_type11))
		group5.add(settings.getSettingById(R.string.tracking_legend_type5))
		group5.add(settings.getSettingById(R.string.tracking_legend_type6))
		group5.add(settings.getSettingById(R.string.tracking_legend_type7))
		group5.add(settings.getSettingById(R.string.tracking_legend_type8))
		group5.add(settings.getSettingById(R.string.tracking_legend_type9))
		group5.add(settings.getSettingById(R.string.tracking_legend_type10))

		// On a tablet, group5 with eight settings comes second instead of last, while the other
		// four keep their relative order.
		return if (isTablet) listOf(
			group1,
			group5,
			group2,
			group3,
			group4
		)
		else listOf(
			group1,
			group2,
			group3,
			group4,
			group5
		)
	}

	/**
	 * first throws NoSuchElementException when no setting's name resolves to id, so every legend
	 * id used above must be present in request.settings; with duplicates, the earliest match wins.
	 */
	private fun Collection<Setting>.getSettingById(id: Int): Setting = first { it.name.getIdentifier(context) == id }
}
