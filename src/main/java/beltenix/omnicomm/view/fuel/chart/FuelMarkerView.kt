/*
 * Popup marker for the fuel chart. Each time refreshContent runs for a highlighted point, it fills
 * in the tank title, a date and time line, and two volume lines, and then lets the base marker
 * measure itself. The text is built from spans: values use the normal style and labels use the
 * light style. The time comes from the entry's x plus the chart's offset.
 */
package beltenix.omnicomm.view.fuel.chart

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.text.style.TextAppearanceSpan
import androidx.appcompat.widget.AppCompatTextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import ru.cydelio.omnicomm.R

class FuelMarkerView(context: Context, layoutResource: Int, private val chart: FuelChart) :
    MarkerView(context, layoutResource) {

    /**
     * Makes a new span on each call, because a Spannable keeps only one range per span object. If
     * the label and the units shared one light span, only one of them would stay styled.
     */
    private fun getLight() = TextAppearanceSpan(context, R.style.AppTheme_Text_Light)

    private fun getNormal() = TextAppearanceSpan(context, R.style.AppTheme_Text)

    fun refreshContent(e: Entry?, highlight: Highlight?, isAdditional: Boolean) {
        setTitle(isAdditional)
        // e must not be null, or the !! throws. x is cut to whole seconds before chart.diff is
        // added. For example, x = 12.9 with diff 1000 gives 1012 s, which is 1012000 ms.
        val time = TimeUnit.SECONDS.toMillis(e!!.x.toLong() + chart.diff)
        // The entry's y fills the raw line, and the value found by findRawValue for the same x
        // fills the smoothed line; if nothing is found, 0 is shown.
        val real = chart.findRawValue(e.x) ?: 0f
        setTimeText(time)
        setRawVolumeText(e.y)
        setSmoothedVolumeText(real)
        // Runs last, so the base marker measures and lays itself out around the new text.
        super.refreshContent(e, highlight)
    }

    private fun setTitle(isAdditional: Boolean) {
        if (isAdditional)
            findViewById<AppCompatTextView>(R.id.tankTextView).text = context.getString(R.string.auth_screen_fuel_level_additional_tank)
        else
            findViewById<AppCompatTextView>(R.id.tankTextView).text = context.getString(R.string.auth_screen_fuel_level_main_tank)
    }

    private fun setTimeText(millis: Long) {
        // Patterns come from resources, and formatting uses the default locale and the device time
        // zone.
        val dateFormatter = SimpleDateFormat(context.getString(R.string.marker_date_format), Locale.getDefault())
        val timeFormatter = SimpleDateFormat(context.getString(R.string.marker_time_format), Locale.getDefault())
        val date = Date(millis)
        val dateF = dateFormatter.format(date).toString()
        val timeF = timeFormatter.format(date).toString()
        val builder = SpannableStringBuilder()

        builder.append(getSpannable(dateF, getNormal()))
            .append(" ")
            .append(getSpannable(timeF, getLight()))

        findViewById<AppCompatTextView>(R.id.marker_date).text = builder
    }

    private fun setRawVolumeText(value: Float) {
        val builder = SpannableStringBuilder()
        val descLevel = getSpannable(resources.getString(R.string.fuel_raw_volume), getLight())
        // Keeps one decimal in the default locale: 12.34 becomes "12.3", or "12,3" where a comma
        // is the decimal sign.
        val value = getSpannable(String.format("%.1f", value), getNormal())
        val units = getSpannable(resources.getString(R.string.refuelings_and_drains_fuel_units), getLight())
        builder.append(descLevel)
            .append(" ")
            .append(value)
            .append(" ")
            .append(units)
        findViewById<AppCompatTextView>(R.id.marker_raw).text = builder
    }

    private fun setSmoothedVolumeText(value: Float) {
        val builder = SpannableStringBuilder()
        val descLevel = getSpannable(resources.getString(R.string.fuel_smoothed_volume), getLight())
        val value = getSpannable(String.format("%.1f", value), getNormal())
        val units = getSpannable(resources.getString(R.string.refuelings_and_drains_fuel_units), getLight())
        builder.append(descLevel)
            .append(" ")
            .append(value)
            .append(" ")
            .append(units)
        findViewById<AppCompatTextView>(R.id.marker_smooth).text = builder
    }

    /**
     * Covers the whole string, and exclusive edges stop the style from spreading to text appended
     * next to it.
     */
    private fun getSpannable(value: String, style: CharacterStyle): SpannableString {
        val s = SpannableString(value)
        s.setSpan(style, 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return s
    }
}
