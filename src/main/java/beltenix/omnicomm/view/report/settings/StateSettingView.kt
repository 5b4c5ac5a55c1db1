/*
 * Shows one report setting as a row with an icon, a localized name and a checkbox, and toggles
 * that setting when the row is tapped. create binds the row and needs the children with the icon,
 * name, check and content ids to exist already. Its click handler flips the checkbox and the
 * setting together, then calls the supplied callback. getBitmap composes a two-drawable marker
 * icon for settings that carry the car-with-arrow flag.
 */
package beltenix.omnicomm.view.report.settings

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import beltenix.omnicomm.fragment.RotateBitmap
import beltenix.omnicomm.system.report.settings.Setting

import ru.cydelio.omnicomm.R

class StateSettingView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    fun create(setting: Setting, onSettingsChange: () -> Unit) {
        // A null flag means a plain resource icon; true and false pick the blue or orange car with
        // its matching arrow.
        if(setting.isBlueCarIconWithArrow != null) {
            when(setting.isBlueCarIconWithArrow!!) {
                true -> findViewById<AppCompatImageView>(R.id.icon).setImageBitmap(
                    getBitmap(arrayOf(R.drawable.icon_blue_32, R.drawable.ic_marker_arrow_blue))
                )
                false -> findViewById<AppCompatImageView>(R.id.icon).setImageBitmap(
                    getBitmap(arrayOf(R.drawable.icon_orange_1, R.drawable.ic_marker_arrow_orange))
                )
            }
        }
        else
            findViewById<AppCompatImageView>(R.id.icon).setImageResource(setting.icon.resId)

        findViewById<AppCompatTextView>(R.id.name).text = resources.getString(setting.name.getIdentifier(context))
        findViewById<AppCompatCheckBox>(R.id.check).isChecked = setting.isEnabled
        findViewById<StateSettingView>(R.id.content).setOnClickListener { onContentClick(setting, onSettingsChange) }
    }

    /**
     * The new state is read from the checkbox, not from setting, so both stay in step only because
     * create set the checkbox from setting; setting is updated before the callback so the callback
     * sees the new value.
     */
    private fun  onContentClick(setting: Setting, onSettingsChange: () -> Unit) {
        val check = findViewById<AppCompatCheckBox>(R.id.check)
        val isChecked = !check.isChecked
        setting.isEnabled = isChecked
        check.isChecked = isChecked
        onSettingsChange()
    }

    private fun getBitmap(icons: Array<Int>): Bitmap {
        val drawables =
            icons.map {
                // The !! throws if the resource cannot be loaded; bounds are set to the intrinsic
                // size because a drawable draws only inside its bounds.
                ResourcesCompat.getDrawable(resources, it, null)!!.apply {
                    bounds = Rect(0, 0, intrinsicWidth, intrinsicHeight)
                }
            }
        // Only the first and last drawables are used, so with the two ids passed in create the car
        // is first and the arrow last, combined with a 90f argument.
        return RotateBitmap.createBitmapForMapSettings(
            drawables.first(), drawables.last(), 90f
        )
    }
}
