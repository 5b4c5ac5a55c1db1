package beltenix.omnicomm.fragment.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.appcompat.widget.AppCompatTextView

import beltenix.omnicomm.activity.settings.SettingActivity
import beltenix.omnicomm.convertDPtoPixel
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.map.google.MapWrapper

import ru.cydelio.omnicomm.R

/**
 * General settings, opened from the tablet menu (SettingActivity with "Omnicomm"): a list of the
 * application-wide settings screens, map type and push notifications. Each row
 * opens its screen in a new SettingActivity, as the menu does. The toolbar keeps the title of the
 * hosting activity.
 */
class OmnicommSettingsFragment : ApplicationFragment() {

    companion object {
        fun newInstance() = OmnicommSettingsFragment()

        /**
         * Rows in display order: the SettingNameToFragmentFactory name of the screen and its label.
         */
        private val SETTINGS = listOf(
            MapWrapper::class.simpleName!! to R.string.menu_map_type,
            PushApi::class.simpleName!! to R.string.auth_screen_setting_push_switch
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context
        val list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        SETTINGS.forEach { (name, label) ->
            list.addView(createRow(context, name, label))
        }
        return ScrollView(context).apply {
            addView(list)
        }
    }

    private fun createRow(context: Context, name: String, label: Int): View {
        val padding = context.convertDPtoPixel(16.0)
        // The theme's touch feedback for list rows.
        val background = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackground, background, true)

        return AppCompatTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setText(label)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(background.resourceId)
            isClickable = true
            isFocusable = true
            setOnClickListener { openSetting(name) }
        }
    }

    private fun openSetting(name: String) {
        val intent = Intent(requireContext(), SettingActivity::class.java)
        // The simple class name tells SettingActivity which settings page to show.
        intent.putExtra(SettingActivity.EXTRA_NAME, name)
        startActivity(intent)
    }
}
