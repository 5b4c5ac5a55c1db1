/*
 * Shows a two-page pager, with the vehicle filter first and the geozone filter second, under a tab
 * bar whose tabs carry icons instead of titles. It logs to Amplitude which tree the user views.
 * The tab listener swaps each tab's icon between its active and plain forms and logs the selected
 * tab's event. onStart logs the current tab again when the screen comes back. The shared flag
 * OmnicommApplication.reportBarViewPressed and the local tabClicked decide which of the two paths
 * may log, so that one visit yields a single event.
 */
package beltenix.omnicomm.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.amplitude.api.Amplitude
import com.google.android.material.tabs.TabLayout

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.fragment.car.CarFilterFragment
import beltenix.omnicomm.fragment.geozone.GeozoneFilterFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.viewpager.CarGeozonePagerAdapter

import ru.cydelio.omnicomm.R

class CarGeozoneFragment : Fragment() {

    /**
     * Set on phones by a tab selection, so the next onStart skips its own event and clears the
     * flags; on tablets a selection leaves it false.
     */
    var tabClicked: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_car_geozone, container, false)

    companion object {
        fun newInstance(): CarGeozoneFragment = CarGeozoneFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val carGeozoneAdapter = CarGeozonePagerAdapter(childFragmentManager)
        val carFragment = CarFilterFragment.newInstance()
        val geozoneFragment = GeozoneFilterFragment.newInstance()

        // Page order fixes the tab positions: position 0 is the vehicle tree and 1 the geozone
        // tree, and both listeners and onStart rely on this.
        carGeozoneAdapter.addFragment(carFragment, "")
        carGeozoneAdapter.addFragment(geozoneFragment, "")
        requireView().findViewById<ViewPager>(R.id.view_pager).adapter = carGeozoneAdapter
        requireView().findViewById<TabLayout>(R.id.tablayout).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.view_pager))

        // Icons are set after setupWithViewPager, which builds the tabs from the adapter; tab 0
        // starts active because it is the first page shown.
        requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(0)?.setIcon(R.drawable.ic_ts_active)
        requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(1)?.setIcon(R.drawable.ic_geofenses)

        requireView().findViewById<TabLayout>(R.id.tablayout).setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (ApplicationActivity.isTablet(OmnicommApplication.applicationContext.resources)) {
                    Log.d("logAmplitude", "!!!!!! ПЛАНШЕТ CarGeozoneFragment")
                    tabClicked = false
                } else {
                    Log.d("logAmplitude", "!!!!!! ТЕЛЕФОН CarGeozoneFragment")
                    tabClicked = true
                }
                if (tab.position == 0) {
                    requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(0)?.setIcon(R.drawable.ic_ts_active)
                    // Skipped while reportBarViewPressed is set, so a selection made while that
                    // flag is up logs nothing here.
                    if (!OmnicommApplication.reportBarViewPressed)  {  //-- чтобы не дублировать события в Амплитуд --//
                        Amplitude.getInstance().logEvent("Vehicle tree")
                        Log.d("logAmplitude", "logEvent(AmplitudeEvents.vehicleTree)")
                    }
                }
                if (tab.position == 1) {
                    requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(1)?.setIcon(R.drawable.ic_geofenses_act)
                    if (!OmnicommApplication.reportBarViewPressed)  {  //-- чтобы не дублировать события в Амплитуд --//
                        Amplitude.getInstance().logEvent("Geolocation tree")
                        Log.d("logAmplitude", "logEvent(AmplitudeEvents.geolocationTree)")
                    }
                }
            }

            // Restores only the plain icon; the active one is set in onTabSelected.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.position == 0) {
                    requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(0)?.setIcon(R.drawable.ic_ts)
                }
                if (tab.position == 1) {
                    requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(1)?.setIcon(R.drawable.ic_geofenses)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    override fun onStart() {
        super.onStart()

        // Example on a phone: tapping tab 1 logs "Geolocation tree" and sets tabClicked, so the
        // next onStart logs nothing and clears both flags.
        if(tabClicked) { //-- Избегаем дублирование аналитики на момент клика по вкладке --//
            OmnicommApplication.reportBarViewPressed = false
            tabClicked = false
        } else {

            // Otherwise the event for the selected position is logged once, unless
            // reportBarViewPressed is set, in which case nothing is logged and the flag stays set.
            if (!OmnicommApplication.reportBarViewPressed) {
                when (requireView().findViewById<TabLayout>(R.id.tablayout).selectedTabPosition) {
                    0 -> {
                        Amplitude.getInstance().logEvent("Vehicle tree")
                        Log.d("logAmplitude", "CarGeozoneFragment onStart() logEvent(AmplitudeEvents.vehicleTree)")
                    }
                    1 -> {
                        Amplitude.getInstance().logEvent("Geolocation tree")
                        Log.d("logAmplitude", "CarGeozoneFragment onStart() logEvent(AmplitudeEvents.geolocationTree)")
                    }
                }
                OmnicommApplication.reportBarViewPressed = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

}
