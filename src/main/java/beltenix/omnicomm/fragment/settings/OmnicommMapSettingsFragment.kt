/*
 * Hosts the map type settings screen and hands its data work to OmnicommMapSettingsPresenter. The
 * presenter is built in onCreate, loads the settings once the view exists and queues a save on
 * pause. The toolbar title is set on the hosting activity, and each start logs an analytics event.
 */
package beltenix.omnicomm.fragment.settings

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.amplitude.api.Amplitude
import beltenix.omnicomm.fragment.ApplicationFragment
import ru.cydelio.omnicomm.R

class OmnicommMapSettingsFragment : ApplicationFragment() {

    private lateinit var presenter: OmnicommMapSettingsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here so that it already exists when onViewCreated calls create and onPause calls
        // pause.
        presenter = OmnicommMapSettingsPresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_omnicomm_map_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity!!.findViewById<Toolbar>(R.id.toolbar)
            .setTitle(R.string.auth_screen_setting_map_title)
        presenter.create()
    }

    override fun onStart() {
        super.onStart()
        Amplitude.getInstance().logEvent("Setting map type")
        Log.d("logAmplitude", "OmnicommMapSettingsFragment logEvent(AmplitudeEvents.settingMapType)")
    }

    override fun onPause() {
        // Called before super.onPause, so the save is queued while the fragment is still fully
        // active.
        presenter.pause()
        super.onPause()
    }

    companion object {
        fun newInstance() = OmnicommMapSettingsFragment()
    }
}
