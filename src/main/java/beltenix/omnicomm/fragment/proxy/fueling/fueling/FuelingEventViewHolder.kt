/*
 * Binds one FuelingItem into a list row: car name, volume with units, the begin–end period, an up
 * or down icon taken from EventType, and the selection state. Views and the date format are looked
 * up once in init and reused on every bind. The content view carries the event as its tag and
 * mirrors the item's selection.
 */
package beltenix.omnicomm.fragment.proxy.fueling.fueling

import android.content.res.Resources
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.tubb.smrv.R

import java.text.SimpleDateFormat
import java.util.Locale

import beltenix.omnicomm.recycler.BaseHolder

open class FuelingEventViewHolder(itemView: View) :
    BaseHolder<FuelingEvent, FuelingItem>(itemView) {

    protected val content: View = itemView.findViewById(R.id.content)
    private val resources: Resources

    private val carName: TextView
    private val fuelLevel: TextView
    private val timePeriod: TextView
    private val eventType: AppCompatImageView

    /**
     * Built once per holder from a localized pattern and the default locale, then reused for both
     * times in each bind.
     */
    private val mFormat: SimpleDateFormat

    init {

        this.resources = content.resources

        carName = itemView.findViewById<TextView>(ru.cydelio.omnicomm.R.id.car_name)
        fuelLevel = itemView.findViewById<TextView>(ru.cydelio.omnicomm.R.id.fuel_level)
        timePeriod = itemView.findViewById<TextView>(ru.cydelio.omnicomm.R.id.time_period)
        eventType = itemView.findViewById<AppCompatImageView>(ru.cydelio.omnicomm.R.id.event_type)

        mFormat = SimpleDateFormat(
            itemView.resources.getString(ru.cydelio.omnicomm.R.string.marker_date_format_without_seconds),
            Locale.getDefault()
        )

    }

    override fun bind(item: FuelingItem) {
        val fuelingEvent = item.item
        // Stores the event on the content view so it can be read back from the view alone.
        content.setTag(fuelingEvent)
        carName.setText(fuelingEvent.car.name.toString())

        fuelLevel.text = String.format(
            resources.getString(ru.cydelio.omnicomm.R.string.volume_format),
            fuelingEvent.volume,
            resources.getString(ru.cydelio.omnicomm.R.string.refuelings_and_drains_fuel_units)
        )

        // Times are seconds, so they are multiplied by 1000; DateFormat.format(Object) accepts the
        // resulting Long as epoch milliseconds.
        timePeriod.text = resources.getString(ru.cydelio.omnicomm.R.string.doted_periods, mFormat.format(fuelingEvent.timeBegin * 1000),
            mFormat.format(fuelingEvent.timeEnd * 1000))
        eventType.setImageResource(fuelingEvent.eventType.eventIconId)
        // Selection is applied on every bind, so a recycled row never keeps the state of its
        // previous item.
        setSelected(item.selection.isSelected)
    }


    private fun setSelected(selected: Boolean) {
        content.isSelected = selected
    }

}
