/*
 * Adapts two lambdas to the map's cancelable animation callback; EMPTY is a shared instance that
 * does nothing on finish or cancel.
 */
package beltenix.omnicomm.fragment.map.google

import com.google.android.gms.maps.GoogleMap

class MapCallback(private val onFinish: () -> Unit, private val onCancel: () -> Unit) : GoogleMap.CancelableCallback {
  override fun onFinish() = onFinish.invoke()
  override fun onCancel() = onCancel.invoke()

  companion object {
    val EMPTY = MapCallback({}, {})
  }
}
