/*
 * Wraps the cluster layout so that map code can inflate a cluster marker view and set its label
 * text.
 */
package beltenix.omnicomm.view.map

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import ru.cydelio.omnicomm.R

class ClusterView(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    companion object {
        /**
         * The cast requires view_cluster to have ClusterView as its root, and no parent is
         * attached.
         */
        fun create(context: Context) = LayoutInflater.from(context)
                .inflate(R.layout.view_cluster, null, false) as ClusterView
    }

    fun setText(text: String) {
        findViewById<AppCompatTextView>(R.id.text).text = text
    }
}
