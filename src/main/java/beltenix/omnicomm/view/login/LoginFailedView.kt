/*
 * Wires the retry and call buttons of an inflated failed-login layout in create and unhooks both
 * listeners in destroy, so create must run after the child views exist.
 */
package beltenix.omnicomm.view.login

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton

import ru.cydelio.omnicomm.R

/**
 * View for failed login, with retry and call buttons.
 */
class LoginFailedView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    fun create(retryClickListener: RetryClickListener, callClickListener: View.OnClickListener, showCallButton: Boolean) {
        findViewById<AppCompatButton>(R.id.retry_button).setOnClickListener(retryClickListener)
        findViewById<AppCompatButton>(R.id.call_button).setOnClickListener(callClickListener)
        // GONE rather than INVISIBLE, so a hidden call button takes no space in the layout.
        findViewById<AppCompatButton>(R.id.call_button).visibility = if (showCallButton) View.VISIBLE else View.GONE
    }

    fun destroy() {
        findViewById<AppCompatButton>(R.id.retry_button).setOnClickListener(null)
        findViewById<AppCompatButton>(R.id.call_button).setOnClickListener(null)
    }
}
