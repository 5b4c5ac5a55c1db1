/*
 * Drives the push settings screen for PushSettingsFragment. create sends a PushApi request with
 * the user's URL and session, whose result goes to OnPushCheckChanged bound to the switch. It also
 * stores the device token and wires the switch listener. onReportInput shows the loader and starts
 * a background GetNotificationsRules command; its callback sorts the rules and gives them to the
 * fragment. pause sends the push status and starts SetNotificationRules with the active rules.
 * create must run before pause, because onPushCheckChanged is lateinit.
 */
package beltenix.omnicomm.fragment.settings

import android.view.View
import android.widget.CompoundButton
import android.widget.ViewSwitcher
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import beltenix.omnicomm.system.FirebaseDeviceIdService
import beltenix.omnicomm.system.ThreadSystem
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.exception.handler.IgnoreHandler
import beltenix.omnicomm.system.model.UserModel
import beltenix.omnicomm.system.notificationsrules.Rule
import beltenix.omnicomm.system.notificationsrules.system.GetNotificationsRules
import beltenix.omnicomm.system.notificationsrules.system.GetNotificationsRulesParam
import beltenix.omnicomm.system.report.ReportInput
import beltenix.omnicomm.system.setnotificationrules.system.SetNotificationRules
import beltenix.omnicomm.system.setnotificationrules.system.SetNotificationRulesParam
import beltenix.omnicomm.view.notificationrules.RulesListView
import ru.cydelio.omnicomm.R

class PushSettingsPresenter(
    private val fragment: PushSettingsFragment,
    private val view: RulesListView
) {
    /**
     * Only the switch listener sets this, so it stays false until the user flips the switch.
     */
    private var isPushToggled = false
    private var reportInput: ReportInput? = null
    private lateinit var onPushCheckChanged: OnPushCheckChanged

    /**
     * Both command fields keep the running command so the next request can cancel it before
     * starting a new one.
     */
    private var getNotificationsRulesCommand: ThreadSystem<in GetNotificationsRulesParam>? = null
    private var setNotificationsRulesCommand: ThreadSystem<in SetNotificationRulesParam>? = null

    fun create() {

        view.findViewById<RecyclerView>(R.id.notification_rule_recycler_view).layoutManager = LinearLayoutManager(fragment.context)
        // fragment.view!! requires that onCreateView has already returned, which holds when create
        // is called from onViewCreated.
        onPushCheckChanged = OnPushCheckChanged(fragment.view!!.findViewById(R.id.setting_push))

        val userModel = Omnicomm.database.getModel(UserModel::class) as UserModel
        val session = userModel.session
        // This request sets no pushStatus, unlike the one in pause.
        val api = PushApi(onPushCheckChanged)
        api.setUrl(userModel.url.toString())
        // If session is null, the safe call gives null and toString() sends the text "null" as the
        // session id.
        api.setSessionId(session?.sessionId.toString())
        api.execute()

        // Stored in the companion object, so the token is shared by all presenter instances and
        // used by pause.
        deviceIdToken = FirebaseDeviceIdService().getDeviceIdToken()

        // Matches the switcher's visibility to the switch's first state before the listener is
        // attached.
        changeSwitchVisible(view.findViewById<SwitchCompat>(R.id.setting_push).isChecked)
        switchCheckedChangeListener()
    }

    /**
     * Sent as the device type in SetNotificationRulesParam.
     */
    private val deviceTypeId: String = "Android"
    fun pause() {
        val userModel = Omnicomm.database.getModel(UserModel::class) as UserModel
        val session = userModel.session
        val api = PushApi(onPushCheckChanged)
        api.setUrl(userModel.url.toString())
        // Push status is sent as "1" (enabled) or "0" (disabled)
        if (fragment.view!!.findViewById<SwitchCompat>(R.id.setting_push).isChecked) {
            api.pushStatus = "1"
        } else {
            api.pushStatus = "0"
        }
        api.setSessionId(session?.sessionId.toString())
        api.execute()
        // Cancels any earlier save command before starting a new one.
        setNotificationsRulesCommand?.cancel()

        // With push toggled on, the adapter's active rule ids are sent. Otherwise an empty list is
        // sent.
        setNotificationsRulesCommand = ThreadSystem(
            SetNotificationRules(IgnoreHandler),
            SetNotificationRulesParam(
                deviceIdToken,
                deviceTypeId,
                if (isPushToggled) fragment.getActiveUserRules() else emptyList()
            )
        ).also { it.start() }
    }

    fun stop() {

    }

    fun start() {

    }

    fun destroy() {

    }

    private fun switchCheckedChangeListener() {
        val switchCompat = view.findViewById<SwitchCompat>(R.id.setting_push)
        switchCompat.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                changeSwitchVisible(isChecked)
                isPushToggled = isChecked
            }
        })
    }

    /**
     * INVISIBLE hides the switcher but keeps its layout space, so the screen does not shift when
     * it is toggled.
     */
    private fun changeSwitchVisible(isChecked: Boolean) {
        if (isChecked) {
            val switcher = view.findViewById<ViewSwitcher>(R.id.switcher)
            switcher.visibility = View.VISIBLE
        } else {
            val switcher = view.findViewById<ViewSwitcher>(R.id.switcher)
            switcher.visibility = View.INVISIBLE
        }
    }

    fun onReportInput(reportInput: ReportInput) {
        this.reportInput = reportInput
        // view.post queues showLoader on the view's UI thread.
        view.post {
            view.showLoader()
        }

        // Each report input reloads the rules.
        getNotifications(this::onRulesLoaded)
    }

    private fun getNotifications(callback: (notifications: List<Rule>) -> Unit) {
        // Cancels a load that is still running, so a new report input does not start a second one
        // alongside it.
        getNotificationsRulesCommand?.cancel()
        getNotificationsRulesCommand = ThreadSystem(
            GetNotificationsRules(IgnoreHandler),
            GetNotificationsRulesParam(callback)
        ).also { it.start() }
    }

    /**
     * Sorts by ruleName, for example "Speed", "Fuel" becomes "Fuel", "Speed". The list update is
     * wrapped in fragment.syncThread.
     */
    private fun onRulesLoaded(notifications: Collection<Rule>) {
        fragment.syncThread {
            val notificationsList = notifications.sortedBy { it.ruleName }

            view.showList()
            fragment.updateRulesList(notificationsList)
        }
    }

    companion object {
        /**
         * Empty until create runs. Until then, pause would send an empty token.
         */
        var deviceIdToken = ""
    }

}
