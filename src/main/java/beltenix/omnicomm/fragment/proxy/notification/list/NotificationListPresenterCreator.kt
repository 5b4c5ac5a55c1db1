/*
 * Builds the notification list presenter for one fragment and picks the variant from a Boolean
 * request. True gives the tablet presenter with click, zoom and clear callbacks, and false gives
 * the phone presenter with click only. Both variants share the same four tabs, built from string
 * resources when the creator is constructed.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import android.content.res.Resources

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.system.car.Name

import ru.cydelio.omnicomm.R

class NotificationListPresenterCreator(
    private val param: NotificationListPresenterCreatorParam
): Factory<Boolean, NotificationListPresenter> {

    /**
     * Fragment.getResources needs an attached fragment, so the creator must be built while the
     * fragment is attached.
     */
    val resources: Resources = param.fragment.resources

    /**
     * Four tabs with ids 0 to 3 in order, each named by its own segmented-control string.
     */
    private val tabs: Collection<Tab> = arrayListOf(
        Tab(
            name =
                Name(
                    resources.getString(
                        R.string.auth_screen_pushs_segmented_control_item1
                    )
                ),
            tabId = 0
        ),
        Tab(
            name =
                Name(
                    resources.getString(
                        R.string.auth_screen_pushs_segmented_control_item2
                    )
                ),
            tabId = 1
        ),
        Tab(
            name =
                Name(
                    resources.getString(
                        R.string.auth_screen_pushs_segmented_control_item3
                    )
                ),
            tabId = 2
        ),
        Tab(
            name =
                Name(
                    resources.getString(
                        R.string.auth_screen_pushs_segmented_control_item4
                    )
                ),
            tabId = 3
        )
    )

    /**
     * Each call builds a new presenter, but every presenter from this creator receives the same
     * tabs collection instance.
     */
    override fun get(request: Boolean): NotificationListPresenter =
        if (request)
            NotificationListTabletPresenter(
                fragment = param.fragment,
                view     = param.view,
                tabs     = tabs,
                onClick  = param.onClick,
                onZoom   = param.onZoom,
                onClear  = param.onClear
            )
        else
            NotificationListPhonePresenter(
                fragment = param.fragment,
                view     = param.view,
                tabs     = tabs,
                onClick  = param.onClick
            )

}
