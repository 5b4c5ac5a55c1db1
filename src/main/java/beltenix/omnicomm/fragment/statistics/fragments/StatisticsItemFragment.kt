/*
 * Hosts a StatisticsItemView. newInstance stores a flag in the arguments, onViewCreated passes
 * that flag to the view's create, and setData then forwards rows to the view. Because setData
 * reads the view, it must run only after the view exists.
 */
package beltenix.omnicomm.fragment.statistics.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.recycler.statistics.StatisticsRowItem
import beltenix.omnicomm.view.statistics.StatisticsItemView
import ru.cydelio.omnicomm.R

class StatisticsItemFragment : ApplicationFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_statistics_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val content: StatisticsItemView = requireView().findViewById(R.id.content)
        // requireArguments throws if the fragment was built without newInstance, and the flag
        // stored under IS_TABLET is the isWatch value.
        content.create(requireArguments().getBoolean(IS_TABLET))
    }

    fun setData(items: List<StatisticsRowItem>, isWatch: Boolean){
        // requireView throws before onCreateView or after the view is destroyed, and the nullable
        // lookup only covers a missing content view.
        requireView().findViewById<StatisticsItemView?>(R.id.content)?.setData(items, isWatch)
    }

    companion object {
        private const val IS_TABLET = "IS_TABLET"

        fun newInstance(isWatch: Boolean): StatisticsItemFragment {
            val arguments = Bundle()
            arguments.putBoolean(IS_TABLET, isWatch)

            val fragment = StatisticsItemFragment()
            fragment.arguments = arguments

            return fragment
        }
    }
}
