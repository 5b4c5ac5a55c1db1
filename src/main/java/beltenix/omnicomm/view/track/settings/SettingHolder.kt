/*
 * Binds one Setting to a row whose root view is a checkbox: the check state comes from isEnabled,
 * the label from a string resource resolved through the setting's name, and an optional left icon
 * from its icon resource.
 */
package beltenix.omnicomm.view.track.settings

import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.report.settings.Setting

class SettingHolder(view: View) : BaseHolder<Setting, SettingItem>(view) {

	/**
	 * The holder's view must itself be the checkbox, or this cast throws ClassCastException.
	 */
	val checkbox: AppCompatCheckBox = view as AppCompatCheckBox

	override fun bind(item: SettingItem) {
		val setting = item.item
		checkbox.isChecked = setting.isEnabled
		checkbox.text = itemView.context.getString(setting.name.getIdentifier(itemView.context))
		// A resource id of 0 means the setting has no icon
		setting.icon.resId.takeIf { it != 0 }?.let {
			// setCompoundDrawables draws nothing without bounds, hence setBounds; the elvis branch
			// clears any icon a recycled row kept.
			checkbox.setCompoundDrawables(ContextCompat.getDrawable(checkbox.context, it)!!.also { drawable ->
				drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
			}, null, null, null)
		} ?: checkbox.setCompoundDrawables(null, null, null, null)
	}
}
