/*
 * Carries the device id, device type id and rule codes for one request; cancel() does nothing.
 */
package beltenix.omnicomm.system.setnotificationrules.system

import beltenix.omnicomm.system.command.Cancelable

data class SetNotificationRulesParam(var deviceId: String, var deviceTypeId: String, var rules: List<Int>):Cancelable{
    override fun cancel() {
        //NOP
    }
}
