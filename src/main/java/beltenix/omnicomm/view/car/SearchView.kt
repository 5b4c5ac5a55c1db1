/*
 * Expandable search bar: icon clicks go to openListener, whose updates feed lerpWidth from the
 * captured starting width toward the grandparent's width and show the text field. On completion it
 * focuses the field, reveals the close button and applies the background, and the close button's
 * listener reverses this. create must run before open, close or visibility changes, because it
 * sets the lateinit listeners and callbacks. Text changes reach onTextChange through a
 * SearchTextWatcher until destroy detaches it.
 */
package beltenix.omnicomm.view.car

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import beltenix.omnicomm.activity.keyboard.KeyboardWrapper
import beltenix.omnicomm.fragment.car.SearchTextWatcher
import beltenix.omnicomm.view.lerpWidth
import ru.cydelio.omnicomm.R

class SearchView(context: Context, attributeSet: AttributeSet?) : LinearLayoutCompat(context, attributeSet) {
    companion object {
        private const val EPSILON = 0.0001f
    }

    /**
     * Read once on first use, so later changes to the grandparent's width are not picked up.
     */
    private val layoutMaxWidth = lazy { (parent.parent as View).measuredWidth }
    /**
     * Null until the first open update captures the starting width, which then stays fixed as the
     * target for closing.
     */
    private var defaultWidth: Int? = null
    private lateinit var openListener: AnimationListener
    private lateinit var closeListener: AnimationListener
    private lateinit var onTextChangeListener: SearchTextWatcher
    private lateinit var onOpenEnd: (View) -> Unit
    private lateinit var onCloseEnd: (View) -> Unit
    private var backgroundResId: Int = 0
    private var showText = false

    private val searchWidth get() = measuredWidth

    init {
        orientation = HORIZONTAL
    }

    fun setShowText(value: Boolean) {
        showText = value
    }

    fun clearText() {
        findViewById<AppCompatEditText>(R.id.text).setText("")
    }

    fun isEmpty(): Boolean = findViewById<AppCompatEditText>(R.id.text).text!!.isEmpty()

    private val closeKeyboard: () -> Unit = {
        val text = findViewById<SearchView>(R.id.search_view).findViewById<AppCompatEditText>(R.id.text)
        onCloseEnd(text)
    }

    /**
     * False before any opening, since defaultWidth is still null; afterwards true while the
     * measured width exceeds the captured width.
     */
    fun isOpened(): Boolean = defaultWidth != null && searchWidth > defaultWidth!!

    fun open() {
        findViewById<AppCompatImageView>(R.id.icon).performClick()
    }

    fun close() {
        findViewById<AppCompatImageView>(R.id.close).performClick()
    }

    fun create(onTextChange: (String) -> Unit, onOpen: (View) -> Unit, onClose: (View) -> Unit, backgroundResId: Int) {
        this.backgroundResId = backgroundResId
        onTextChangeListener = SearchTextWatcher(onTextChange)
        this.onOpenEnd = onOpen
        this.onCloseEnd = onClose

        findViewById<AppCompatEditText>(R.id.text).hint =
                resources.getString(R.string.auth_screen_transport_search_placeholder)

        findViewById<AppCompatEditText>(R.id.text).onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus -> if (!hasFocus) KeyboardWrapper.closeKeyboard(v) }

        findViewById<AppCompatEditText>(R.id.text).addTextChangedListener(onTextChangeListener)

        // The first callback passes the animated fraction to lerpWidth to move between the two
        // widths; the second triggers completion once the fraction is near 1.
        openListener = AnimationListener(
                ValueAnimator.AnimatorUpdateListener {
                    if (defaultWidth == null) {
                        // Captured only on the first open update, before lerpWidth changes the
                        // width.
                        defaultWidth = searchWidth
                    }

                    lerpWidth(defaultWidth!!, layoutMaxWidth.value, it.getAnimatedFraction())

                    findViewById<AppCompatEditText>(R.id.text).visibility = View.VISIBLE

                },
                ValueAnimator.AnimatorUpdateListener {
                    if (isAnimationEnd(it.getAnimatedFraction(), 1f, EPSILON)) {
                        onOpenEnd()
                    }
                })

        findViewById<AppCompatImageView>(R.id.icon).setOnClickListener(openListener)
        findViewById<AppCompatImageView>(R.id.icon).setImageResource(R.drawable.search)

        // Uses defaultWidth!!, so an open update must have run first to capture it.
        closeListener = AnimationListener(
                ValueAnimator.AnimatorUpdateListener {
                    lerpWidth(layoutMaxWidth.value, defaultWidth!!, it.getAnimatedFraction())
                },
                ValueAnimator.AnimatorUpdateListener {
                    if (isAnimationEnd(it.getAnimatedFraction(), 1f, EPSILON)) {
                        onCloseEnd()
                    }
                })

        findViewById<AppCompatImageView>(R.id.close).setOnClickListener(closeListener)
    }

    private fun onOpenEnd() {
        // Detaching the icon's listener stops further clicks from restarting the opening;
        // onCloseEnd reattaches openListener.
        findViewById<AppCompatImageView>(R.id.icon).setOnClickListener(null)
        findViewById<AppCompatEditText>(R.id.text).requestFocus()
        findViewById<AppCompatImageView>(R.id.close).visibility = View.VISIBLE

        setBackgroundResource(backgroundResId)

        // The one-argument call invokes the callback passed to create, not this method.
        onOpenEnd(findViewById<AppCompatEditText>(R.id.text))
    }

    private fun onCloseEnd() {
        findViewById<AppCompatImageView>(R.id.icon).setOnClickListener(openListener)
        findViewById<AppCompatEditText>(R.id.text).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.close).visibility = View.GONE

        setBackgroundResource(0)

        onCloseEnd(findViewById<AppCompatEditText>(R.id.text))
    }

    fun destroy() {
        // After this, text changes are no longer forwarded to onTextChange.
        findViewById<AppCompatEditText>(R.id.text).removeTextChangedListener(onTextChangeListener)
        findViewById<AppCompatImageView>(R.id.icon).setOnClickListener(null)
    }

    /**
     * True when value lies less than extraValue below maxValue: with 1 and 0.0001, a fraction of
     * 0.99995 counts as ended, 0.999 does not.
     */
    private fun isAnimationEnd(value: Float, maxValue: Float, extraValue: Float) = maxValue - value < extraValue

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        when (visibility) {
            View.INVISIBLE, View.VISIBLE -> {
                // Reopens only a bar that still holds text and has showText enabled.
                if (!isEmpty() && showText) {
                    open()
                }
            }
            View.GONE -> {
                // Hiding an opened bar closes it first.
                if (isOpened()) {
                    close()
                }
            }
        }
    }

    override fun isInEditMode() = true
}
