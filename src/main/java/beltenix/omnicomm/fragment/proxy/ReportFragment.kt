/*
 * Hosts a report screen whose layout and behaviour come from a presenter chosen by report type and
 * by whether the device is a tablet. Type and split flag arrive as arguments set by newInstance.
 * onCreate builds the presenter, and later lifecycle callbacks are forwarded to its create, start,
 * stop and destroy.
 */
package beltenix.omnicomm.fragment.proxy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.fragment.ReportInputRegistrator
import beltenix.omnicomm.fragment.proxy.ReportPresenterCreator.Type
import beltenix.omnicomm.system.car.Name

class ReportFragment : RegistratorFragment() {

	companion object {
		val TYPE = Type::class.simpleName!!
		private val IS_SPLIT_ENABLED = "IS_SPLIT_ENABLED"

		fun newInstance(type: Type, isSplitEnabled: Boolean = false): ReportFragment {
			return ReportFragment().apply {
				arguments = Bundle().apply {
					putSerializable(TYPE, type)
					putBoolean(IS_SPLIT_ENABLED, isSplitEnabled)
				}
			}
		}
	}

	private lateinit var presenter: ReportPresenter
	private var isSplitEnabled: Boolean = false
	lateinit var type: Type

	/**
	 * Children of this fragment get the presenter's proxy registrator instead of looking further
	 * up, so report input fans out from this fragment.
	 */
	override val reportInputRegistrator: ReportInputRegistrator get() {
		return presenter.proxyRegistrator
	}

	/**
	 * These delegating members need onCreate to have run first, otherwise reading the lateinit
	 * presenter throws.
	 */
	fun canSearch(): Boolean {
		return presenter.canSearch()
	}

	fun setupSearch() {
		presenter.setupSearch()
	}

	val name: Name?
		get() = presenter.name

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Both arguments are required. A fragment created without newInstance has null arguments
		// and fails here.
		type = arguments!!.getSerializable(TYPE) as Type
		isSplitEnabled = arguments!!.getBoolean(IS_SPLIT_ENABLED)
		val isTablet = ApplicationActivity.isTablet(resources)
		presenter = ReportPresenterCreator.create(isTablet, type, this)
		presenter.setIsSplitEnabled(isSplitEnabled)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {
		val layoutId = presenter.layoutId
		return inflater.inflate(layoutId, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		presenter.create(savedInstanceState)
	}

	override fun onStart() {
		super.onStart()
		presenter.start()
	}

	override fun onStop() {
		presenter.stop()
		super.onStop()
	}

	override fun onDetach() {
		presenter.destroy()
		super.onDetach()
	}
}
