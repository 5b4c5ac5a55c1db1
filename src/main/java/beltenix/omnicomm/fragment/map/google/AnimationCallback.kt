/*
 * Adapts two lambdas to Google Maps' CancelableCallback, so a camera animation's finish and cancel
 * outcomes can be handled inline.
 */
package beltenix.omnicomm.fragment.map.google

import com.google.android.gms.maps.GoogleMap

class AnimationCallback(private val onFinish: () -> Unit,
                        private val onCancel: () -> Unit): GoogleMap.CancelableCallback {
    override fun onFinish() {
        onFinish.invoke()
    }

    override fun onCancel() {
        onCancel.invoke()
    }

}
