/*
 * Container for map settings that picks its inner screen from global flags in OmnicommApplication.
 * When its view is created, it marks itself active in a shared flag and puts MapSettingsFragment
 * or TrackSettingsFragment into the activity's new_map_setting_content frame. The active flag is
 * cleared again when the view or the fragment is destroyed.
 */
package beltenix.omnicomm.fragment.new_map.setting

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import beltenix.omnicomm.activity.report.portrait.ReplaceFragment
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.map.settings.MapSettingsFragment
import beltenix.omnicomm.fragment.track.TrackSettingsFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.exception.handler.ExceptionHandler
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory

import ru.cydelio.omnicomm.R

class NewMapSettingsFragment : ApplicationFragment() {

	private lateinit var exceptionHandler: ExceptionHandler

	companion object {
		fun newInstance(): NewMapSettingsFragment {
			return NewMapSettingsFragment()
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		return inflater.inflate(R.layout.fragment_new_map_settings, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		exceptionHandler = ExceptionHandlerFactory.ignoreHandler
		OmnicommApplication.isNewMapSettingsFragment = true
		Log.d("new_map_log","NewMapSettingsFragment onViewCreated")
		// The location flag is checked first, so when both flags are set the map settings are
		// shown. When neither flag is set, the frame is left untouched.
		if (OmnicommApplication.isLocationFragment){
			setFragment(MapSettingsFragment.newInstance())
		} else if (OmnicommApplication.isTrackFragment){
			setFragment(TrackSettingsFragment.newInstance())
		}
	}

	override fun onDestroyView() {
		OmnicommApplication.isNewMapSettingsFragment = false
		Log.d("new_map_log","NewMapSettingsFragment destroyVIEW")
		super.onDestroyView()
	}

	override fun onDestroy() {
		// The flag is cleared again here, so it ends false however teardown proceeds.
		OmnicommApplication.isNewMapSettingsFragment = false
		Log.d("new_map_log","NewMapSettingsFragment destroy")
		super.onDestroy()
	}

	private fun setFragment(fragment: ApplicationFragment) {
		// The frame is looked up through the activity rather than this fragment's own view. The
		// replacement is tagged Report_tag.
		val layout = requireActivity().findViewById<FrameLayout>(R.id.new_map_setting_content)
		ReplaceFragment(fragmentManager!!).replace(layout.id, fragment, "Report_tag")
	}
}
