/*
 * Shows each notification rule as a checkbox row and tracks which ones the user has switched on.
 * setRules stores the rules and builds a matching list of RuleModel entries; an entry starts
 * active when the rule's device list contains PushSettingsPresenter.deviceIdToken. Binding reads
 * the checked state from that list, and checkbox changes write back into it. getRuleModels then
 * returns the checked rule ids, so setRules must run before rows are bound or read.
 */
package beltenix.omnicomm.fragment.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import beltenix.omnicomm.system.notificationsrules.Rule
import beltenix.omnicomm.system.notificationsrules.dao.soap.response.DeviceObject

import ru.cydelio.omnicomm.R

class RuleModelAdapter(val context: Context) : RecyclerView.Adapter<RuleModelAdapter.ViewHolder>() {

    private var rules = emptyList<Rule>()
    /**
     * Matches rules by index: entry i holds the editable checked state for rules[i], so setRules
     * replaces both lists together.
     */
    private var ruleModels = mutableListOf<RuleModel>()

    private var isActive = false

    override fun getItemCount() = rules.count()

    data class RuleModel(var ruleName: String, var ruleId: Int, var isActive: Boolean)

    /**
     * Collects the ids of entries whose isActive is true, in rule order; with no rules set it
     * returns an empty list.
     */
    fun getRuleModels(): List<Int> {
        val activeRuleIds = mutableListOf<Int>()
        ruleModels.forEach { if (it.isActive) activeRuleIds.add(it.ruleId) }
        return activeRuleIds
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            LayoutInflater.from(context).inflate(R.layout.holder_notification_rule, parent, false).run {
                ViewHolder(this)
            }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        isActive = false
        rules[position].device?.forEach { device: DeviceObject -> if (device.deviceID == PushSettingsPresenter.deviceIdToken) isActive = true }
        // A recycled holder still carries a listener bound to its previous position. Clearing it
        // first keeps the isChecked assignment below from overwriting that other rule's state.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = ruleModels[position].isActive
        holder.checkBox.setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                ruleModels[position].isActive = isChecked
            }
        })
        holder.checkBox.text = rules[position].ruleName
    }

    fun setRules(rules: List<Rule>) {
        this.rules = rules
        ruleModels = rules.map { ruleModel ->
            RuleModel(
                    ruleName = ruleModel.ruleName,
                    ruleId = ruleModel.id,
                    isActive = ruleModel.device?.map { it.deviceID!! }?.contains(PushSettingsPresenter.deviceIdToken) ?: false
            )
        }.toMutableList()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: AppCompatCheckBox = view.findViewById(R.id.checkBox)
    }
}
