/*
 * Picks the holder builder by device type. Both the tablet and the phone creators are built once,
 * with the callbacks taken from the parameters. Every get call delegates to one of them depending
 * on isTablet. Only the phone creator receives the map callback.
 */
package beltenix.omnicomm.fragment.proxy.fueling.fueling

import android.view.View

import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.recycler.BaseHolder

class FuelingHolderCreator(
        private val param : FuelingHolderCreatorParam) : Factory<View, BaseHolder<FuelingEvent, FuelingItem>> {

    private val tabletCreator = FuelingHolderTabletCreator(param.iterable).apply {
        this.onFuelClick = param.onFuelClick
        this.onCellClick = param.onCellClick
    }

    private val phoneCreator = FuelingHolderPhoneCreator(param.iterable).apply {
        this.onFuelClick = param.onFuelClick
        this.onMapClick = param.onMapClick
        this.onCellClick = param.onCellClick
    }

    override fun get(request: View): BaseHolder<FuelingEvent, FuelingItem> {
        return if (param.isTablet) tabletCreator.create(request) else phoneCreator.create(request)
    }
}
