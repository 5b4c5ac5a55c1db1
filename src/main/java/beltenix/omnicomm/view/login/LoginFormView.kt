/*
 * Prefills and wires the login form. One text watcher and one focus listener serve both the login
 * and password fields, and the submit button and the keyboard Done action call the same submit
 * listener. onMeasure keeps the tallest height measured so far and hides the underlined try link
 * when a height-limited pass comes out shorter. destroy detaches the button and link click
 * listeners.
 */
package beltenix.omnicomm.view.login

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

import beltenix.omnicomm.activity.keyboard.KeyboardWrapper
import beltenix.omnicomm.fragment.login.LoginConstants
import beltenix.omnicomm.fragment.login.LoginFormTextWatcher
import beltenix.omnicomm.fragment.login.OnSubmitClickListener
import beltenix.omnicomm.fragment.login.TryListener

import ru.cydelio.omnicomm.R

class LoginFormView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Largest measuredHeight seen so far; it only grows, and it starts at 0, so the first pass
     * always sets it.
     */
    private var maxHeight: Int = 0

    fun create(uri: Uri, submitClickListener: OnSubmitClickListener, tryListener: TryListener) {
        createForm(uri, submitClickListener, LoginFormTextWatcher(this), LoginFocusListener(
                arrayListOf(
                        findViewById<AppCompatEditText>(R.id.login_edit),
                        findViewById<AppCompatEditText>(R.id.password_edit)
                )
        ))
        createTryButton(tryListener)
    }

    private fun createForm(uri: Uri, submitClickListener: OnSubmitClickListener,
                           loginFormTextWatcher: LoginFormTextWatcher, loginFocusListener: LoginFocusListener) {
        // The address shown is the URI string with every match of LoginConstants.HTTP_PREFIX_REGEX
        // removed.
        findViewById<AppCompatEditText>(R.id.address_edit).setText(uri.toString().replace(LoginConstants.HTTP_PREFIX_REGEX, ""))
        findViewById<AppCompatEditText>(R.id.login_edit).addTextChangedListener(loginFormTextWatcher)
        findViewById<AppCompatEditText>(R.id.login_edit).onFocusChangeListener = loginFocusListener
        findViewById<AppCompatEditText>(R.id.password_edit).addTextChangedListener(loginFormTextWatcher)
        findViewById<AppCompatEditText>(R.id.password_edit).onFocusChangeListener = loginFocusListener
        findViewById<AppCompatEditText>(R.id.password_edit).setOnEditorActionListener(SubmitEditorActionListener(submitClickListener))
        findViewById<AppCompatButton>(R.id.submit_button).setOnClickListener(submitClickListener)
        // On API 21 and up, focus alone no longer brings up the keyboard; LoginFocusListener opens
        // and closes it through KeyboardWrapper instead.
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById<AppCompatEditText>(R.id.login_edit).showSoftInputOnFocus = false
            findViewById<AppCompatEditText>(R.id.password_edit).showSoftInputOnFocus = false
        }
        // A root that is focusable in touch mode can take focus on a touch outside the fields, and
        // its click listener closes the keyboard.
        isFocusable = true
        isFocusableInTouchMode = true
        setOnClickListener {
            KeyboardWrapper.closeKeyboard(this)
        }
    }

    private fun createTryButton(tryListener: TryListener) {
        val text = resources.getString(R.string.auth_screen_try_button)
        val content = SpannableString(text)
        content.setSpan(UnderlineSpan(), 0, text.length, 0)
        findViewById<AppCompatTextView>(R.id.try_text).setText(content)
        findViewById<AppCompatTextView>(R.id.try_text).setOnClickListener(tryListener)
    }

    private fun setTryVisible(state: Boolean) {
        // The link shows only if the caller allows it and the is_demo_show bool resource is true.
        findViewById<AppCompatTextView>(R.id.try_text).visibility = if (state && resources.getBoolean(R.bool.is_demo_show)) View.VISIBLE else View.GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: a first pass measures 800, so maxHeight becomes 800 and the link shows; a later
        // AT_MOST or EXACTLY pass at 500 gives 500 < 800 and hides it, and a pass back at 800
        // shows it again.
        if (maxHeight < measuredHeight) {
            maxHeight = measuredHeight
        }
        // This runs on every measure pass, after super.onMeasure. The scroll parent first measures
        // with no height limit, where the content height says nothing of the keyboard.
        setTryVisible(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || measuredHeight >= maxHeight)
    }

    fun destroy() {
        findViewById<AppCompatButton>(R.id.submit_button).setOnClickListener(null)
        findViewById<AppCompatTextView>(R.id.try_text).setOnClickListener(null)
    }
}
