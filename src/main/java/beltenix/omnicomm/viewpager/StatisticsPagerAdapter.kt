package beltenix.omnicomm.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * One page per statistics section; titles[i] labels fragments[i]. The host builds a new adapter
 * with new fragments on every load and pushes the rows into these very instances, so the state
 * adapter is used: it always adds the fragments it is given instead of reusing pages of an
 * earlier adapter by tag.
 */
class StatisticsPagerAdapter(
    fragmentManager: FragmentManager,
    fragments: Collection<Fragment>,
    private val titles: List<String>
) : FragmentStatePagerAdapter(fragmentManager) {

    private val fragments: List<Fragment> = fragments.toList()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}
