/*
 * Shows the details of one selected map marker in a frame whose child views come from the layout:
 * name, address, a title mark, icon rows for distance, fuel, speed and time, engine status,
 * voltage, and an optional notification card. create must run first to attach the two click
 * listeners, and until it has, selectMarker does nothing. selectMarker points both listeners at
 * the marker, fills the mark and the notification card, then hands off to onMarkerChanged, which
 * fills the rows, texts and status views and ends in redraw. The active flag is shared by
 * selectMarker, clearSelection, showSelection and redraw, and decides whether the frame is VISIBLE
 * or GONE.
 */
package beltenix.omnicomm.view.map.marker.detail

import android.content.Context
import android.graphics.PorterDuff
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible

import java.util.Calendar

import beltenix.omnicomm.fragment.proxy.notification.list.NotificationHolder
import beltenix.omnicomm.fragment.proxy.notification.list.NotificationItem
import beltenix.omnicomm.system.car.carinfo.NameIcon
import beltenix.omnicomm.system.report.map.EngineStatus
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.system.report.map.VoltageType
import beltenix.omnicomm.view.car.info.NameIconView
import ru.cydelio.omnicomm.R

/**
 * The (Context, AttributeSet) constructor lets the view be inflated from XML.
 */
class MarkerDetailView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Set only by create. Reading them earlier throws UninitializedPropertyAccessException, which
     * is why selectMarker checks isInitialized first.
     */
    private lateinit var markerNavigateClickListener: MarkerClickListener
    private lateinit var markerDetailClickListener: MarkerClickListener
    /**
     * The wanted visibility of the frame, which redraw turns into VISIBLE or GONE.
     */
    private var active = false
    private var isInitialized = false
    private var isIconsVisible = false
    /**
     * Passed to MarkerToNameIconFactory each time the rows are built. selectMarker sets it to true
     * before building them.
     */
    private var isSecondsRequired = false

    /**
     * A value set here reaches the factory only through getNameIconItems, and the next
     * selectMarker replaces it with true.
     */
    fun setIsSecondsRequired(value: Boolean) {
        isSecondsRequired = value
    }

    fun create(
        markerNavigateClickListener: MarkerClickListener,
        markerDetailClickListener: MarkerClickListener,
        isIconsVisible: Boolean = true
    ) {
        context ?: return

        this.markerNavigateClickListener = markerNavigateClickListener
        this.markerDetailClickListener = markerDetailClickListener
        this.isIconsVisible = isIconsVisible

        // The whole frame and the name and address texts run the detail listener, while only the
        // marker_navigate icon runs navigation. These lookups expect the children to exist, and a
        // missing id makes the call on the null result throw a NullPointerException.
        setOnClickListener(markerDetailClickListener)
        findViewById<AppCompatTextView>(R.id.name).setOnClickListener(markerDetailClickListener)
        findViewById<AppCompatTextView>(R.id.address).setOnClickListener(markerDetailClickListener)
        findViewById<AppCompatImageView>(R.id.marker_navigate).setOnClickListener(markerNavigateClickListener)
        isInitialized = true
    }


    /**
     * Fills every child view from the marker. isNotification swaps in the notification's name and
     * address, and isTrack keeps the mileage view and skips voltage.
     */
    private fun onMarkerChanged(marker: Marker, isNotification: Boolean = false, isTrack: Boolean = false) {
        context ?: return

        val iconItems = getNameIconItems(marker)
        // Consumes the factory's collection one item at a time, always taking the first one left.
        while (iconItems.isNotEmpty()) {
            val item = iconItems.first()
            // The drawable id picks the row view. An icon outside these four returns from
            // onMarkerChanged itself, so no later step, redraw included, runs for that call.
            when (item.icon) {
                R.drawable.ic_car_info_distance -> {
                    findViewById<NameIconView>(R.id.distance)
                }
                R.drawable.ic_car_info_fuel -> {
                    findViewById<NameIconView>(R.id.fuel)
                }
                R.drawable.ic_car_info_speed -> {
                    findViewById<NameIconView>(R.id.speed)
                }
                R.drawable.ic_car_info_time -> {
                    findViewById<NameIconView>(R.id.time)
                }
                else -> return
            }?.also { view ->
                view.isVisible = true
                view.setIconVisibility(iconVisibility)
                view.update(item)
                // Each pass removes the item it handled, whether or not its view was found, so the
                // loop ends once every item is placed.
                iconItems.remove(item)
            } ?: iconItems.remove(item)
        }
        // This uses let, not ?.let, so the block also runs when there is no notification text. If
        // the mark is hidden and the text is null, the marker name is used; otherwise the text,
        // which may be null, is kept.
        val name = marker.notification?.detail?.toString().let { text ->
            if (findViewById<AppCompatTextView>(R.id.mark).isGone && text == null) marker.name.toString() else text
        }
        // A null or blank name hides the name view instead of showing empty text.
        if (name.isNullOrBlank()) {
            findViewById<AppCompatTextView>(R.id.name).isGone = true
        } else {
            findViewById<AppCompatTextView>(R.id.name).text = name
            findViewById<AppCompatTextView>(R.id.name).isVisible = true
        }
        // Prefers the notification address over the marker address. The branches below overwrite
        // this again.
        findViewById<AppCompatTextView>(R.id.address).text =
            marker.notification?.address?.trim() ?: marker.address?.toString()?.trim()
        // The mileage view is shown only in track mode.
        if (!isTrack) findViewById<View?>(R.id.mileage)?.isGone = true
        // selectMarker has just made engine_status visible, so it is hidden here only when the
        // marker has no engine status.
        marker.engineStatus?.let { status ->
            setEngineStatus(status)
        } ?: run {
            findViewById<AppCompatImageView>(R.id.engine_status).visibility = GONE
        }
        // In track or notification mode the voltage views are not touched and keep the state from
        // earlier calls.
        if (!isTrack && !isNotification) {
            setVoltage(marker.checkVoltage, marker.voltage)
        }
        // Hides the speed row even if the loop above showed it, and always shows the name, filled
        // from the notification.
        if (isNotification) {
            findViewById<View?>(R.id.speed)?.isGone = true
            findViewById<View?>(R.id.level)?.isGone = true
            findViewById<AppCompatTextView>(R.id.name).isVisible = true
            marker.notification?.let { n ->
                findViewById<AppCompatTextView>(R.id.address).text = n.address?.trim()
                findViewById<AppCompatTextView>(R.id.name).text = n.detail.toString()
            }
        } else {
            // The marker name is shown only when no title mark is visible.
            if (!findViewById<AppCompatTextView>(R.id.mark).isVisible) {
                findViewById<AppCompatTextView>(R.id.name).isVisible = true
                findViewById<AppCompatTextView>(R.id.name).text = marker.name.toString()
            }
            // Replaces the address with the marker's own, ignoring any notification address set
            // above.
            findViewById<AppCompatTextView>(R.id.address).text = marker.address?.toString()?.trim()
            marker.time?.let { date ->
                if (date.getMillis() == -1L) {
                    marker.lastDataDate?.let {
                        val seconds = it.toLong()
                        // The text goes into the child named name inside the time row.
                        findViewById<View?>(R.id.time)
                            ?.findViewById<AppCompatTextView>(R.id.name)
                            ?.text = getDate(seconds)
                    }
                } else {
                    // getDate multiplies its argument by 1000, so getMillis(true) must supply
                    // seconds.
                    findViewById<View?>(R.id.time)
                        ?.findViewById<AppCompatTextView>(R.id.name)
                        ?.text = getDate(date.getMillis(true))
                }
            }
        }
        // A negative fuel level hides the level row.
        if(marker.fuelLevel != null && marker.fuelLevel!!.toDouble() < 0){
            findViewById<View?>(R.id.level)?.isGone = true
        }
        redraw()
    }

    /**
     * Applied to every placed row, so create(isIconsVisible = false) hides all row icons.
     */
    private val iconVisibility: Int
        get() = if (isIconsVisible) View.VISIBLE else View.GONE

    private fun getNameIconItems(marker: Marker): MutableCollection<NameIcon> {
        // A new factory is built on each call with the current isSecondsRequired. The caller
        // empties the mutable collection it returns.
        return MarkerToNameIconFactory(resources, isSecondsRequired).get(marker)
    }

    fun selectMarker(
        marker: Marker,
        isNotification: Boolean = false,
        isTrack: Boolean = false
    ) {
        context ?: return
        // Without this guard, the lateinit listeners below would throw.
        if (!isInitialized) return
        active = true
        // The lambdas capture this marker, so later clicks report it until the next selectMarker.
        markerNavigateClickListener.getMarker = { marker }
        markerDetailClickListener.getMarker = { marker }
        findViewById<AppCompatImageView>(R.id.engine_status).visibility = View.VISIBLE
        // This must be set before onMarkerChanged, which reads the mark's visibility to choose the
        // name. The mark shows only with a title and outside notification mode.
        findViewById<AppCompatTextView>(R.id.mark).apply {
            text = marker.title
            isVisible = marker.title != null && !isNotification
        }
        isVisible = true
        isSecondsRequired = true
        // Reuses a view with id notification if one is found. Otherwise it inflates
        // holder_notification, hides its image and state, hides text2 and text3 in notification
        // mode, and puts it at the top of marker_content. If marker_content is absent, the card is
        // still bound but never attached.
        marker.notification?.let { n ->
            val notification = findViewById<View?>(R.id.notification)
                ?: LayoutInflater.from(context).inflate(R.layout.holder_notification, null, false).also {
                    it.findViewById<AppCompatImageView>(R.id.image).visibility = View.GONE
                    it.findViewById<ImageView>(R.id.notificationState).visibility = View.GONE
                    if (isNotification) {
                        it.findViewById<AppCompatTextView>(R.id.text3).isVisible = false
                        it.findViewById<AppCompatTextView>(R.id.text2).isVisible = false
                    }
                    findViewById<LinearLayoutCompat?>(R.id.marker_content)
                        ?.addView(it, 0)
                }
            NotificationHolder(notification).bind(
                NotificationItem(n)
            )
        }
        onMarkerChanged(marker, isNotification, isTrack)
    }

    /**
     * Only hides the view. The listeners keep pointing at the last marker.
     */
    fun clearSelection() {
        context ?: return
        active = false
        isVisible = false
    }

    fun showSelection() {
        context ?: return
        active = true
        isVisible = true
    }


    /**
     * Tints the icon with SRC_ATOP: green when Started, grey when Stopped.
     */
    private fun setEngineStatus(status: EngineStatus) {
        context?.run {
            val color = when (status) {
                EngineStatus.Started -> ContextCompat.getColor(this, R.color.colorGreen)
                EngineStatus.Stopped -> ContextCompat.getColor(this, R.color.colorGrey5)
            }
            findViewById<AppCompatImageView>(R.id.engine_status)
                .setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    private fun setVoltage(voltageType: VoltageType?, voltage: Double?) {
        context ?: return

        // Battery hides the accumulator pair and shows the battery pair with the voltage. A null
        // type, or any other type, hides the battery pair and passes no value, so the accumulator
        // pair also ends up invisible and grey.
        when (voltageType) {
            VoltageType.Battery -> findViewById<TextView>(R.id.accumulator_value)
                .also { accumulatorValue ->
                    findViewById<ImageView>(R.id.accumulator_status).also { accumulatorStatus ->
                        findViewById<TextView>(R.id.battery_value)
                            .also { batteryValue ->
                                findViewById<ImageView>(R.id.battery_status).also { batteryStatus ->
                                    hideUnusedVoltageTypeAndSetCorrectDataToUsedVoltageType(
                                        accumulatorValue,
                                        accumulatorStatus,
                                        batteryValue,
                                        batteryStatus,
                                        voltage
                                    )
                                }
                            }
                    }
                }
            // Despite the lambda names, here the battery views are hidden and the accumulator
            // views show the voltage.
            VoltageType.Accumulator -> findViewById<TextView>(R.id.battery_value)
                .also { accumulatorValue ->
                    findViewById<ImageView>(R.id.battery_status).also { accumulatorStatus ->
                        findViewById<TextView>(R.id.accumulator_value)
                            .also { batteryValue ->
                                findViewById<ImageView>(R.id.accumulator_status).also { batteryStatus ->
                                    hideUnusedVoltageTypeAndSetCorrectDataToUsedVoltageType(
                                        accumulatorValue,
                                        accumulatorStatus,
                                        batteryValue,
                                        batteryStatus,
                                        voltage
                                    )
                                }
                            }
                    }
                }
            else -> findViewById<TextView>(R.id.battery_value)
                .also { batteryValue ->
                    findViewById<ImageView>(R.id.battery_status).also { batteryStatus ->
                        findViewById<TextView>(R.id.accumulator_value)
                            .also { accumulatorValue ->
                                findViewById<ImageView>(R.id.accumulator_status).also { accumulatorStatus ->
                                    hideUnusedVoltageTypeAndSetCorrectDataToUsedVoltageType(
                                        batteryValue,
                                        batteryStatus,
                                        accumulatorValue,
                                        accumulatorStatus
                                    )
                                }
                            }
                    }
                }
        }
    }

    private fun hideUnusedVoltageTypeAndSetCorrectDataToUsedVoltageType(
        toHideValue: TextView,
        toHideStatus: ImageView,
        toShowValue: TextView,
        toShowStatus: ImageView,
        value: Double? = null
    ) {
        context?.run {
            // INVISIBLE rather than GONE keeps the layout space, so the shown pair does not move.
            toHideValue.visibility = View.INVISIBLE

            toHideStatus.setColorFilter(
                ContextCompat.getColor(this, R.color.colorGrey5),
                PorterDuff.Mode.SRC_ATOP
            )
            // With no value, the shown pair looks the same as the hidden one: blank text and a
            // grey icon.
            if (value == null) {
                toShowValue.visibility = View.INVISIBLE
                toShowStatus.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorGrey5),
                    PorterDuff.Mode.SRC_ATOP
                )
            } else {
                toShowValue.visibility = View.VISIBLE
                // The Double is turned into a string before formatting, so 12.0 shows as "12.0"
                // and 13.75 as "13.75".
                toShowValue.text = getString(R.string.value_for_accumulator, "$value")
                toShowStatus.setColorFilter(
                    ContextCompat.getColor(this, R.color.colorGreenLight),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    /**
     * Syncs visibility with active.
     */
    fun redraw() {
        context ?: return
        visibility = if (active) View.VISIBLE else View.GONE
    }

    // time is given in seconds
    private fun getDate(time: Long): String {
        // Seconds become milliseconds in a Calendar in the default time zone. For example, 90
        // gives 90000 ms, which is "01.01.1970 00:01:30" when that zone is UTC.
        return Calendar.getInstance().apply { timeInMillis = time * 1000 }.run {
            DateFormat.format("dd.MM.yyyy HH:mm:ss", this).toString()
        }
    }
}
