/*
 * Shows the push-notification settings screen and hands its behavior to a PushSettingsPresenter.
 * onCreateView inflates the layout and attaches a RuleModelAdapter to the rules list.
 * onViewCreated builds the presenter and a report observer, then calls presenter.create. onStart
 * and onStop register and unregister that observer with the command queue. onPause makes the
 * presenter send the current settings. updateRulesList and getActiveUserRules are how the
 * presenter reads and fills the adapter, so they only work after onCreateView has run.
 */
package beltenix.omnicomm.fragment.settings

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.amplitude.api.Amplitude
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.CommandQueueReportInputRegistrator
import beltenix.omnicomm.system.exception.handler.IgnoreHandler
import beltenix.omnicomm.system.notificationsrules.Rule
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.report.ReportInputObserver
import beltenix.omnicomm.view.notificationrules.RulesListView
import ru.cydelio.omnicomm.R

class PushSettingsFragment : ApplicationFragment() {

    companion object {
        fun newInstance(): PushSettingsFragment {
            return PushSettingsFragment()
        }
    }

    private lateinit var notificationRulesRecyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_omnicomm_push_settings, container, false)
        notificationRulesRecyclerView = fragmentView.findViewById(R.id.notification_rule_recycler_view)
        // context!! throws if the fragment is not attached. The adapter must stay a
        // RuleModelAdapter, because updateRulesList and getActiveUserRules cast to it.
        notificationRulesRecyclerView.adapter = RuleModelAdapter(context!!)
        return fragmentView
    }

    /**
     * The presenter calls this from onRulesLoaded with rules already sorted by name. It replaces
     * the adapter's data and then redraws the whole list.
     */
    fun updateRulesList(list: List<Rule>) {
        (notificationRulesRecyclerView.adapter as RuleModelAdapter).setRules(list)
        notificationRulesRecyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * presenter.pause reads this to build the rule list it sends when push is toggled on.
     */
    fun getActiveUserRules(): List<Int> {
        return (notificationRulesRecyclerView.adapter as RuleModelAdapter).getRuleModels()
    }

    private lateinit var presenter: PushSettingsPresenter
    private lateinit var reportInputObserver: ReportInputObserver

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity!!.findViewById<Toolbar>(R.id.toolbar).setTitle(R.string.auth_screen_setting_push_title)

        // The inflated root view must be a RulesListView, or this cast throws ClassCastException.
        presenter = PushSettingsPresenter(this, view as RulesListView)

        // Report input from the command queue is passed to presenter.onReportInput, which starts
        // loading the rules.
        reportInputObserver = ReportInputObserver(presenter::onReportInput)

        presenter.create()
    }

    fun onReportInput(reportInput: ReportInput) {
        presenter.onReportInput(reportInput)
    }

    /**
     * pause runs before super while the view still exists, because it reads the switch from
     * fragment.view.
     */
    override fun onPause() {
        presenter.pause()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // The same observer and registrator pair is used in onStop, so each start registers once
        // and each stop unregisters once.
        CommandQueueReportInputRegistrator({ commandQueue }, view).assentReport(reportInputObserver, IgnoreHandler)
        presenter.start()

        Amplitude.getInstance().logEvent("Setting notifications")
        Log.d("logAmplitude", "onStart logEvent(AmplitudeEvents.settingNotifications)")
    }

    override fun onStop() {
        CommandQueueReportInputRegistrator({ commandQueue }, view).dissentReport(reportInputObserver, IgnoreHandler)
        presenter.stop()
        super.onStop()
    }

    /**
     * presenter.destroy currently has an empty body.
     */
    override fun onDetach() {
        presenter.destroy()
        super.onDetach()
    }
}
