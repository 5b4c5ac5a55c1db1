/*
 * Swaps a loader view with a main view. After either call one is visible and the other is GONE,
 * taking no layout space.
 */
package beltenix.omnicomm.fragment.track

import android.view.View

class Progress(private val masterView: View, private val loaderView: View) {

    fun show(){
        loaderView.visibility = View.VISIBLE
        masterView.visibility = View.GONE
    }

    fun hide(){
        loaderView.visibility = View.GONE
        masterView.visibility = View.VISIBLE
    }
}
