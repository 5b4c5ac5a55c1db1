/*
 * Supplies a report-input registrator. A fragment with no parent builds a new command-queue
 * registrator on each read, while a nested one uses its parent's, which must itself be a
 * RegistratorFragment or the cast fails.
 */
package beltenix.omnicomm.fragment.proxy

import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.CommandQueueReportInputRegistrator
import beltenix.omnicomm.fragment.ReportInputRegistrator

abstract class RegistratorFragment : ApplicationFragment() {

	protected open val reportInputRegistrator: ReportInputRegistrator get() {
		return parentFragment.let {
			if (it == null) {
				CommandQueueReportInputRegistrator({ commandQueue }, view)
			} else {
				(it as RegistratorFragment).reportInputRegistrator
			}
		}
	}

}
