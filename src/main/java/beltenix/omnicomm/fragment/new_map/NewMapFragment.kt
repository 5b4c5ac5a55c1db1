/*
 * Hosts a tabbed map screen whose child container shows either the location map report or the
 * track report. On view creation it builds one or two tabs, depending on isTrackAllowed, and
 * routes the starting tab through onTabChanged. When the location fragment flag is set,
 * onTabChanged opens the track tab only if ten or fewer cars are selected. Otherwise it shows a
 * non-cancelable dialog whose buttons lead back to the map tab or out of the screen. Lifecycle
 * callbacks keep OmnicommApplication.isNewMap true while the fragment is active.
 */
package beltenix.omnicomm.fragment.new_map

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.tabs.TabLayout
import javax.inject.Inject
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.activity.report.portrait.ReplaceFragment
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl
import beltenix.omnicomm.fragment.map.MapReportFragment
import beltenix.omnicomm.fragment.new_map.dialog.NewMapDialogFragment
import beltenix.omnicomm.fragment.proxy.RegistratorFragment
import beltenix.omnicomm.fragment.track.TrackReportFragment
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.exception.handler.MessageDialogHandler
import ru.cydelio.omnicomm.R

class NewMapFragment : RegistratorFragment() {

    companion object {
        fun newInstance() = NewMapFragment()
    }

    /**
     * Injected in onCreate; holds the report index that is restored on view creation and written
     * by changeFragment.
     */
    @Inject lateinit var preferencesRepositoryImpl: PreferencesRepositoryImpl
    /**
     * Created in onViewCreated before the first onTabChanged call, which reads it; tab handling
     * before view creation would throw UninitializedPropertyAccessException.
     */
    private lateinit var filter: FilterNewMap
    /**
     * Set by the dialog's Cancel when the child container already holds MapReportFragment, so the
     * following selection of tab 0 skips reloading the map; onTabSelected clears it again.
     */
    private var isCancelClickBtn = false
    /**
     * Holds the isTablet result, refreshed in onCreate and onResume; it picks the dialog's OK
     * behaviour and is passed to TrackReportFragment.
     */
    private var orientation = false

    /**
     * Both teardown callbacks clear isNewMap, and onCreate and onResume set it back.
     */
    override fun onDestroyView() {
        OmnicommApplication.isNewMap = false
        Log.d("new_map_log", "NewMapFragment onDestroyView")
        super.onDestroyView()
    }

    override fun onDestroy() {
        OmnicommApplication.isNewMap = false
        Log.d("new_map_log", "NewMapFragment onDestroy")
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated reads preferencesRepositoryImpl.
        OmnicommApplication.appComponent.inject(this)
        Log.d("new_map_log", "NewMapFragment onCreate")
            orientation = ApplicationActivity.isTablet(OmnicommApplication.applicationContext.resources)
            OmnicommApplication.isNewMap = true
    }


    override fun onStart() {
        super.onStart()
        // Consumes the push flag once, handing it on as isFragmentActiveAfterPush.
        if (OmnicommApplication.isPushPortFragmentActive){
            OmnicommApplication.isPushPortFragmentActive = false
            OmnicommApplication.isFragmentActiveAfterPush = true
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d("new_map_log", "NewMapFragment onResume")
            orientation = ApplicationActivity.isTablet(OmnicommApplication.applicationContext.resources)
            OmnicommApplication.isNewMap = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_new_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        filter = FilterNewMap(MessageDialogHandler(requireActivity().supportFragmentManager), resources)
        // With track access, tab 0 is the map and tab 1 is the track; the saved index picks the
        // start. For an index beyond the tabs, getTabAt returns null and nothing is selected, and
        // changeFragment ignores that index.
        if (OmnicommApplication.isTrackAllowed){
            Log.d("new_map_log", "NewMapFragment isTrackAllowed и отрисовка")
            requireView().findViewById<TabLayout>(R.id.tablayout).addTab(requireView().findViewById<TabLayout>(R.id.tablayout).newTab().setIcon(R.drawable.ic_report_map))
            requireView().findViewById<TabLayout>(R.id.tablayout).addTab(requireView().findViewById<TabLayout>(R.id.tablayout).newTab().setIcon(R.drawable.ic_report_track))
            // The listener is attached only afterwards, so this selection fires no callback and
            // onTabChanged is called explicitly below.
            requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(preferencesRepositoryImpl.getReportIndex())?.select()
            requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(preferencesRepositoryImpl.getReportIndex())?.icon?.apply { setColorFilter(Color.parseColor("#fc4f16"), PorterDuff.Mode.SRC_IN) }
            onTabChanged(preferencesRepositoryImpl.getReportIndex())
        }else{
            requireView().findViewById<TabLayout>(R.id.tablayout).addTab(requireView().findViewById<TabLayout>(R.id.tablayout).newTab().setIcon(R.drawable.ic_report_map))
            requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(0)?.select()
            requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(0)?.icon?.setColorFilter(Color.parseColor("#fc4f16"), PorterDuff.Mode.SRC_IN)
            onTabChanged(0)
        }
        requireView().findViewById<TabLayout>(R.id.tablayout).setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab) {}

            // Both tabs get the same unselected tint; onTabSelected restores the highlight tint.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                if (tab.position == 0) {
                    tab.icon?.setColorFilter(Color.parseColor("#002854"), PorterDuff.Mode.SRC_IN)
                }
                if (tab.position == 1) {
                    tab.icon?.setColorFilter(Color.parseColor("#002854"), PorterDuff.Mode.SRC_IN)
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.position == 0) {
                    // A pending cancel flag means the map is already shown, so the reload is
                    // skipped once.
                    if (!isCancelClickBtn) {
                        onTabChanged(0)
                    } else
                        isCancelClickBtn = false
                    tab.icon?.setColorFilter(Color.parseColor("#fc4f16"), PorterDuff.Mode.SRC_IN)
                }
                if (tab.position == 1) {
                    onTabChanged(1)
                    tab.icon?.setColorFilter(Color.parseColor("#fc4f16"), PorterDuff.Mode.SRC_IN)
                }
            }
        })
    }

    private fun showDialog() {
        val dialogFragment = NewMapDialogFragment().newInstance()
        dialogFragment.isCancelable = false
        dialogFragment.setClickListener(object : NewMapDialogFragment.NewMapDialogInterface {
            override fun onOkClick() {
                // When isTablet is false, OK saves index 1 and leaves the screen via back press,
                // so the next visit starts on the track tab.
                if (!orientation) {
                    preferencesRepositoryImpl.setReportIndex(1)
                    dialogFragment.dismiss()
                    requireActivity().onBackPressed()
                } else {
                    // On tablets, OK instead moves to the map tab and loads the location map.
                    requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(0)?.select()
                    requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(0)?.icon?.setColorFilter(Color.parseColor("#fc4f16"), PorterDuff.Mode.SRC_IN)
                    onTabChanged(0)
                    dialogFragment.dismiss()
                }
            }

            override fun onClickCancel() {
                // Only flags a skip when the map is already shown; otherwise selecting tab 0 lets
                // onTabSelected load the map.
                isCancelClickBtn = childFragmentManager.findFragmentById(R.id.fragment_container_new_map) is MapReportFragment
                requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(0)?.select()
                requireView().findViewById<TabLayout>(R.id.tablayout).getTabAt(0)?.icon?.setColorFilter(Color.parseColor("#fc4f16"), PorterDuff.Mode.SRC_IN)
                dialogFragment.dismiss()

            }

        })
        dialogFragment.show(fragmentManager!!, "dialogFragment")
    }

    /**
     * Example: position 1 with isLocationFragment true and 11 checked cars fails filterForTenCar
     * and shows the dialog, while 10 cars open the track. All other cases go straight to
     * changeFragment.
     */
    private fun onTabChanged(position: Int) {
        if (position == 1 && OmnicommApplication.isLocationFragment) {
            if (filter.filterForTenCar(OmnicommApplication.allCheckCar)) {
                changeFragment(position)
            } else {
                showDialog()
            }
        } else if (position == 1 && !OmnicommApplication.isLocationFragment) {
            changeFragment(position)
        } else {
            changeFragment(position)
        }
    }

    /**
     * Index 0 saves the index and loads the "Location" map. Index 1 does nothing, not even saving,
     * unless track is allowed. Any other index is ignored.
     */
    private fun changeFragment(position: Int) {
        when (position) {
            0 -> {
                preferencesRepositoryImpl.setReportIndex(position)
                replaceFragment(MapReportFragment.newInstance("Location"))
            }
            1 -> {
                if (OmnicommApplication.isTrackAllowed) {
                    preferencesRepositoryImpl.setReportIndex(position)
                    replaceFragment(TrackReportFragment.newInstance(orientation))
                }
            }
        }
    }
    private fun setFragment(fragment: RegistratorFragment) {
        Log.d("new_map_log", "fragment name" + fragment::class.java.simpleName)
        val layout = requireActivity().findViewById<FrameLayout>(R.id.fragment_container_new_map)
        ReplaceFragment(fragmentManager!!).replace(layout.id, fragment, fragment::class.java.simpleName)
    }
    /**
     * commitNow replaces the child synchronously, so findFragmentById in onClickCancel sees the
     * current child at once.
     */
    private fun replaceFragment(applicationFragment: RegistratorFragment) {
        childFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container_new_map, applicationFragment)
            .commitNow()
    }
}
