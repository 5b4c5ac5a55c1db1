package beltenix.omnicomm.view.login

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * Scroll container for the login screen.
 */
class LoginView(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs)
