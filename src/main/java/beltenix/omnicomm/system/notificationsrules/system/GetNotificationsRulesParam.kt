/*
 * Carries the result callback; cancelling swaps it for a no-op so a late result is dropped.
 */
package beltenix.omnicomm.system.notificationsrules.system

import beltenix.omnicomm.system.command.Cancelable
import beltenix.omnicomm.system.notificationsrules.Rule

data class GetNotificationsRulesParam
    (var callback: (List<Rule>) -> Unit)
    : Cancelable {

    override fun cancel() {
        this.callback = { }
    }
}
