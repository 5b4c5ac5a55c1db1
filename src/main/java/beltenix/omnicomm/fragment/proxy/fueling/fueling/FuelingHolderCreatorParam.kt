/*
 * Carries the device flag, the item source used for selection and the three event callbacks used
 * by the holder creators.
 */
package beltenix.omnicomm.fragment.proxy.fueling.fueling

import kotlin.Unit

class FuelingHolderCreatorParam (
        val isTablet: Boolean,
        val iterable: () -> Iterable<FuelingItem>,
        val onMapClick: (FuelingEvent) -> Unit,
        val onFuelClick: (FuelingEvent) -> Unit,
        val onCellClick: (FuelingEvent) -> Unit)
