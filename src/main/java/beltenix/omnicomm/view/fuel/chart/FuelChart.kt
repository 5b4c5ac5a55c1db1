/*
 * Draws a line chart of fuel levels for a main sensor group and an additional one, each with a raw
 * and a smoothed series. Around the series it adds shaded bands for activity and failure periods
 * and vertical lines for ignition on and off. Callers set the series, overlays and drawing flags
 * through chainable setters, then call create(), which turns the stored state into one LineData in
 * a fixed order. Timestamps are shifted by diff before use. On selection, a marker view is placed
 * inside a content layout. dataSetPosition, written by create(), steers both re-highlighting and
 * the marker's horizontal offsets.
 */
package beltenix.omnicomm.view.fuel.chart

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

import java.util.Calendar

import beltenix.omnicomm.fragment.fuel.FuelDateFormatter
import beltenix.omnicomm.system.report.fuel.FuelLevel
import beltenix.omnicomm.system.report.fuel.system.Period
import beltenix.omnicomm.system.time.Time
import beltenix.omnicomm.system.time.TimeRange

import ru.cydelio.omnicomm.R

/**
 * Line chart of fuel levels with ignition, activity and sensor failure marks
 */

class FuelChart : LineChart, OnChartValueSelectedListener, OnChartGestureListener {

    /**
     * ZERO_VALUE serves as the axis minimum, the zero level that the smoothed series drop, and the
     * bottom of ignition lines. MAX_VALUE replaces a series maximum that equals zero in getMaxY.
     */
    companion object {
        val ZERO_VALUE = 0f
        val MAX_VALUE = 600f
        /**
         * Passed to setYOffset of the left axis in init, not used as an axis limit.
         */
        val MIN_VALUE = -10f
        val X_OFFSET = -30f
        val LINE_HEIGHT = 1.5f
        val BASE_X = 100f
        val LINE_WIDTH = 2f
        /**
         * Pixel gap above the highlighted point, also used as the right inset when the marker is
         * pinned to the content's right edge.
         */
        val TOP_MARGIN = 5
        val LEFT_MARGIN = 5f

        /**
         * These indices are written into dataSetPosition by create(), one per fuel series added.
         * The last series added decides the value.
         */
        private const val RAW_DATA_SET_INDEX = 1
        private const val DATA_SET_INDEX = 2
        private const val ADDITIONAL_RAW_DATA_SET_INDEX = 3
        private const val ADDITIONAL_DATA_SET_INDEX = 4
    }

    /**
     * Last selection, stored inside onEntry's post; read by drawMarker, onNothingSelected and
     * selectHighlight.
     */
    internal var currentHighLight: Highlight? = null
    internal var currentEntry: Entry? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Only appended to by create(); clear() replaces it with an empty LineData, so it must be
     * fresh before each create().
     */
    internal var currentLineData = LineData()

    /**
     * Fuel series replaced by the fuel setters and emptied by restoreDefaults; create() adds only
     * those with entries.
     */
    internal var dataSet = LineDataSet(emptyList(), "")
    internal var rawDataSet = LineDataSet(emptyList(), "")
    internal var additionalDataSet = LineDataSet(emptyList(), "")
    internal var additionalRawDataSet = LineDataSet(emptyList(), "")
    /**
     * Two-point white placeholder line at maxY across tempTimeRange, added only when create()
     * finds nothing else to draw, so the axes still get a range.
     */
    private var tempDataSet = LineDataSet(emptyList(), "")

    /**
     * Main and additional overlay lists are concatenated in create(), so both groups are drawn
     * with the same colours.
     */
    private var activityPeriods: Collection<Period> = emptyList()
    private var ignitionOnList: Collection<Long> = emptyList()
    private var ignitionOffList: Collection<Long> = emptyList()
    private var llsFailurePeriods: Collection<Period> = emptyList()
    private var additionalActivityPeriods: Collection<Period> = emptyList()
    private var additionalIgnitionOnList: Collection<Long> = emptyList()
    private var additionalIgnitionOffList: Collection<Long> = emptyList()
    private var additionalLlsFailurePeriods: Collection<Period> = emptyList()

    /**
     * Subtracted from every timestamp in calculateValue and handed to FuelDateFormatter. The fuel
     * setters compute x values at call time, so diff must be set before them.
     */
    var diff: Long = 0

    /**
     * Keeps the full collection passed to setSmoothedFuelLevel for the main group, zero levels
     * included; findRawValue searches it.
     */
    private var rawFuelLevels: Collection<FuelLevel>? = null
    private var additionalRawFuelLevels: Collection<FuelLevel>? = null

    /**
     * Parent layout. By default it is the parent layout of this view. If the view has no parent, it should be set externally
     */
    private var contentLayout: ViewGroup? = null

    /**
     * An explicitly set layout wins; otherwise the parent is used if it is a ViewGroup, else null.
     */
    internal val content: ViewGroup?
        get() = contentLayout ?: parent as? ViewGroup

    fun setContent(layout: ViewGroup) {
        contentLayout = layout
    }

    /**
     * Top of the y axis and height of every band and ignition line; recomputed by getMaxY in the
     * fuel setters and create().
     */
    private var maxY = MAX_VALUE
    /**
     * These flags are read only in create(), so changing one needs another clear and create() to
     * show.
     */
    private var isRawDataDrawing = true
    private var isSmoothedDataDrawing = true
    private var isActivityDataDrawing = true
    private var isIgnitionOnDataDrawing = true
    private var isIgnitionOffDataDrawing = true
    private var isFailureDataDrawing = true

    /**
     * True only when every drawing flag is false.
     */
    fun allFalse() = listOf(
        isRawDataDrawing,
        isSmoothedDataDrawing,
        isActivityDataDrawing,
        isIgnitionOnDataDrawing,
        isIgnitionOffDataDrawing,
        isFailureDataDrawing
    ).all { !it }


    /**
     * Taken once at construction; the placeholder keeps this range for the life of the view.
     */
    private val tempTimeRange = TimeRange.getToday(Time(Calendar.getInstance()))
    /**
     * Not the library's marker: drawMarker adds it as a child of content with computed margins,
     * and it is removed on gesture start, clear and detach.
     */
    internal val customMarker = FuelMarkerView(context, R.layout.view_fuel_marker, this)
    /**
     * Multiplies each series maximum in getMaxY to leave headroom above the highest point, e.g. a
     * maximum of 40 gives an axis top of 60.
     */
    private var zoomCoef = 1.5f

    private var dataSetPosition = DATA_SET_INDEX

    /**
     * cleanChart comes last because it calls create(), which needs the axes configured and assigns
     * the chart data.
     */
    init {
        axisLeft.apply {
            setDrawLabels(true)
            setDrawAxisLine(false)
            setDrawGridLines(true)
            setDrawZeroLine(true)
            setXOffset(X_OFFSET)
            setYOffset(MIN_VALUE)
        }

        axisRight.apply {
            isEnabled = false
        }

        description.apply {
            isEnabled = false
        }

        legend.isEnabled = false

        axisLeft.textColor = ContextCompat.getColor(context, R.color.colorGrey6)

        xAxis.apply {
            // Forces exactly four x labels, spread evenly over the visible range.
            setLabelCount(4, true)
            setTextColor(ContextCompat.getColor(context, R.color.colorGrey6))
            setAvoidFirstLastClipping(true)
            setGridColor(ContextCompat.getColor(context, R.color.gridColor))
            position = XAxis.XAxisPosition.BOTTOM
        }

        // The chart listens to its own gestures and selections to manage the marker view.
        setOnChartGestureListener(this)
        setOnChartValueSelectedListener(this)
        cleanChart()
    }

    /**
     * Applies from the next getMaxY call, i.e. the next fuel setter or create().
     */
    fun setZoomCoef(coef: Float) {
        zoomCoef = coef
    }

    override fun onChartDoubleTapped(me: MotionEvent?) {
    }

    override fun onChartFling(
        me1: MotionEvent?,
        me2: MotionEvent?,
        velocityX: Float,
        velocityY: Float,
    ) {
    }

    override fun onChartGestureEnd(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
    }

    /**
     * The marker's margins come from highlight pixel positions, which go stale once a pan or zoom
     * starts, so it is removed.
     */
    override fun onChartGestureStart(me: MotionEvent?, lastPerformedGesture: ChartTouchListener.ChartGesture?) {
        content?.removeView(customMarker)
    }

    override fun onChartLongPressed(me: MotionEvent?) {
    }

    override fun onChartScale(me: MotionEvent?, scaleX: Float, scaleY: Float) {
    }

    override fun onChartSingleTapped(me: MotionEvent?) {
    }

    override fun onChartTranslate(me: MotionEvent?, dX: Float, dY: Float) {
    }

    /**
     * Tapping empty space keeps the last selection. It re-highlights currentEntry without calling
     * listeners, so onValueSelected is not fired again, then redraws the marker for the stored
     * entry and highlight.
     */
    override fun onNothingSelected() {
        if (currentHighLight != null) {
            selectHighlight(false)
            onEntry(currentEntry, currentHighLight)
        }
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
        onEntry(e, h)
    }

    /**
     * The outer post stores the selection after the library finishes the current event, and h must
     * not be null there. A highlight with a zero x or y pixel is treated as having no drawable
     * position, so the marker is removed. The inner post defers drawing once more.
     */
    private fun onEntry(e: Entry?, h: Highlight?) {
        post {
            currentEntry = e
            currentHighLight = h
            if (currentHighLight!!.xPx != 0f && currentHighLight!!.yPx != 0f) {
                post {
                    // Only the fuel series can be highlighted, so the matched series picks the
                    // group; the overlay sets have highlighting disabled.
                    when (currentLineData.getDataSetByIndex(currentHighLight!!.dataSetIndex)) {
                        dataSet, rawDataSet -> {
                            drawMarker(false)
                        }
                        additionalDataSet, additionalRawDataSet ->{
                            drawMarker(true)
                        }
                        else -> {
                            // do nothing due to unknown index of data set
                        }
                    }
                }

            } else {
                content?.removeView(customMarker)
            }
        }
    }

    /**
     * After a resize, pixel positions change. Re-highlighting with listeners calls
     * onValueSelected, then onEntry, and redraws the marker at the new place.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        selectHighlight(true)
    }

    private fun selectHighlight(
        shouldCallListeners: Boolean = true,
    ) {
        // Example: with N overlay sets followed by main raw and smoothed series, dataSetCount is
        // N+2 and dataSetPosition is 2, giving index N, the raw series.
        currentEntry?.let { highlightValue(it.x, data.dataSetCount - dataSetPosition, shouldCallListeners) }
    }

    /**
     * Places the marker above the highlighted point inside content, converting chart pixel
     * coordinates into content coordinates by treating the chart as sitting at the right and
     * bottom of content.
     */
    internal fun drawMarker(isAdditional: Boolean) {
        if (ViewCompat.isAttachedToWindow(this) && currentHighLight != null) {
            customMarker.refreshContent(currentEntry, currentHighLight!!, isAdditional)

            // A view that already has a parent cannot be added again, so it is detached first;
            // removing a view that is not a child does nothing.
            content!!.removeView(customMarker)

            val generatedLayoutParams = FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )

            var posX = currentHighLight!!.xPx
            var posY = currentHighLight!!.yPx

            if (posY < 0) {
                posY = 0f
            }

            // Index 1 of the location array is the chart's y position in the window; integer
            // division is used throughout.
            var parentHeight = content!!.height
            val widthArray = IntArray(2)
            getLocationInWindow(widthArray)
            // Example: content height 1000, chart height 300 in the upper half gives 1000/300 = 3
            // > 2, so parentHeight becomes 1000 % 300 + 600 = 700 and posY is later shifted by
            // 400.
            if (widthArray[1] < parentHeight / 2 && parentHeight / height > 2) {
                parentHeight = parentHeight % height + height * 2
            }

            // Extra content width is added to x, as if the chart were right-aligned in content.
            if (content!!.width > width) {
                posX += content!!.width - width.toFloat()
            }

            if (parentHeight > height) {
                posY += (parentHeight - height.toFloat())
            }

            // Example: marker width 200, dataSetPosition 2, posX 500 gives 400, centring the
            // marker; with dataSetPosition 1 it gives 300.
            val finalPosX = posX - (customMarker.measuredWidth / dataSetPosition)
            // The marker's bottom sits TOP_MARGIN pixels above the point.
            val finalPosY = posY - customMarker.measuredHeight - TOP_MARGIN
            // The marker is pinned to the right edge when it would overflow content, moved to
            // LEFT_MARGIN when it would start left of zero, and otherwise put at finalPosX.
            val marginX = if (customMarker.width + posX > content!!.width) {
                (content!!.measuredWidth - customMarker.measuredWidth - TOP_MARGIN).toFloat()
            } else if (finalPosX < 0) {
                LEFT_MARGIN
            } else {
                finalPosX
            }

            generatedLayoutParams.leftMargin = marginX.toInt()
            generatedLayoutParams.topMargin = finalPosY.toInt()

            content!!.addView(customMarker, generatedLayoutParams)

            val tailParam = LinearLayoutCompat.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )

            // The tail image is shifted to sit under the point, then clamped into the marker's
            // width. Example: posX 500, marginX 400, tail 20 wide, dataSetPosition 2 gives 90.
            var tailMargin = posX - marginX - (tail.measuredWidth / dataSetPosition)
            tailMargin = minOf(
                (customMarker.measuredWidth - tail.measuredWidth).toFloat(),
                maxOf(0f, tailMargin)
            )

            tailParam.leftMargin = tailMargin.toInt()
            tailParam.gravity = 80

            tail.layoutParams = tailParam
        }
    }

    /**
     * Looked up in the marker's layout on every access.
     */
    private val tail: AppCompatImageView
        get() = customMarker.findViewById(R.id.tail)

    /**
     * Checks only the four fuel series, ignoring drawing flags and overlays.
     */
    fun isHaveData(): Boolean {
        return dataSet.values.size > 0 ||
                rawDataSet.values.size > 0 ||
                additionalDataSet.values.size > 0 ||
                additionalRawDataSet.values.size > 0
    }

    /**
     * Empties the data, marker, fuel series and overlays, then rebuilds the placeholder at the
     * current maxY and calls create(). Drawing flags, diff, zoomCoef and rawFuelLevels are kept.
     */
    fun cleanChart() {
        clear()
        restoreDefaults()
        tempDataSet = LineDataSet(List(1) {
            Entry(
                calculateValue(tempTimeRange.start.seconds),
                maxY
            )
        }, "tempDataSet").apply {
            addEntry(Entry(calculateValue(tempTimeRange.end.seconds), maxY))
            setColors(*intArrayOf(ContextCompat.getColor(context, R.color.colorWhite)))
            isHighlightEnabled = false
            setDrawCircles(false)
            setDrawValues(false)
        }
        create()
    }

    private fun restoreDefaults() {
        dataSet = LineDataSet(ArrayList(), "")
        rawDataSet = LineDataSet(ArrayList(), "")
        additionalDataSet = LineDataSet(ArrayList(), "")
        additionalRawDataSet = LineDataSet(ArrayList(), "")
        activityPeriods = emptyList()
        ignitionOnList = emptyList()
        ignitionOffList = emptyList()
        llsFailurePeriods = emptyList()
        additionalActivityPeriods = emptyList()
        additionalIgnitionOnList = emptyList()
        additionalIgnitionOffList = emptyList()
        additionalLlsFailurePeriods = emptyList()
    }

    private fun disableAllSettings(): FuelChart {
        isRawDataDrawing = false
        isSmoothedDataDrawing = false
        isActivityDataDrawing = false
        isIgnitionOnDataDrawing = false
        isIgnitionOffDataDrawing = false
        isFailureDataDrawing = false
        return this
    }

    /**
     * Chainable; takes effect on the next create().
     */
    fun enableAllSettings(): FuelChart {
        isRawDataDrawing = true
        isSmoothedDataDrawing = true
        isActivityDataDrawing = true
        isIgnitionOnDataDrawing = true
        isIgnitionOffDataDrawing = true
        isFailureDataDrawing = true
        return this
    }

    /**
     * The drawing setters below each change one flag, return the chart for chaining, and take
     * effect on the next create().
     */
    fun setIsRawDataDrawing(isDrawing: Boolean): FuelChart {
        isRawDataDrawing = isDrawing
        return this
    }

    fun setIsSmoothedDataDrawing(isDrawing: Boolean): FuelChart {
        isSmoothedDataDrawing = isDrawing
        return this
    }

    fun setIsActivityDataDrawing(isDrawing: Boolean): FuelChart {
        isActivityDataDrawing = isDrawing
        return this
    }

    fun setIsIgnitionOnDataDrawing(isDrawing: Boolean): FuelChart {
        isIgnitionOnDataDrawing = isDrawing
        return this
    }

    fun setIsIgnitionOffDataDrawing(isDrawing: Boolean): FuelChart {
        isIgnitionOffDataDrawing = isDrawing
        return this
    }

    fun setIsFailureDataDrawing(isDrawing: Boolean): FuelChart {
        isFailureDataDrawing = isDrawing
        return this
    }

    /**
     * The argument is compared with shifted timestamps, so it is an x position, not a level. It
     * returns the level of the first exact match, or null when nothing matches or no main smoothed
     * list was set. Timestamps up to diff all map to 0, so an argument of 0 matches the first of
     * them.
     */
    fun findRawValue(smoothValue: Float): Float? {
        return rawFuelLevels?.find { calculateValue(it.timeStamp) == smoothValue }?.level
    }

    /**
     * The touch point is width and height divided by dataSetPosition using integer division.
     * Example: width 1000 gives 500 with dataSetPosition 2, but 250 with 4.
     */
    fun setHighLightCenter() {
        if (isHaveData()) {
            val posX = (width / dataSetPosition).toFloat()
            val posY = (height / dataSetPosition).toFloat()

            highlightValue(
                getHighlightByTouchPoint(posX, posY),
                true
            )
        }
    }

    /**
     * Stores the series in rawDataSet or additionalRawDataSet; x values use the current diff.
     */
    fun setFuelLevel(isAdditional: Boolean, fuelLevels: Collection<FuelLevel>): FuelChart {
        val groupFuelLevel = if (!isAdditional) {
            rawDataSet = LineDataSet(fuelLevels.map { Entry(calculateValue(it.timeStamp), it.level) }, context.getString(R.string.smooth_label))
            rawDataSet
        } else {
            additionalRawDataSet = LineDataSet(fuelLevels.map { Entry(calculateValue(it.timeStamp), it.level) }, context.getString(R.string.smooth_label))
            additionalRawDataSet
        }

        return createRawDataSet(groupFuelLevel)
    }

    /**
     * Styles the series as a violet line with a vertical highlight only, then recomputes maxY over
     * all four series.
     */
    private fun createRawDataSet(data: LineDataSet): FuelChart {
        data.apply {
            setHighLightColor(ContextCompat.getColor(context, R.color.colorRed))
            setHighlightLineWidth(LINE_HEIGHT)
            setDrawHorizontalHighlightIndicator(false)
            setDrawCircles(false)
            setColors(*intArrayOf(ContextCompat.getColor(context, R.color.colorViolet)))
            disableDashedLine()
            setDrawValues(false)
            isHighlightEnabled = true
        }

        maxY = getMaxY()

        return this
    }

    /**
     * Entries with a level of exactly zero are dropped from the plotted series, while the stored
     * collection keeps them for findRawValue.
     */
    fun setSmoothedFuelLevel(isAdditional: Boolean, fuelLevels: Collection<FuelLevel>): FuelChart {
        val groupFuelLevel = if (!isAdditional) {
            rawFuelLevels = fuelLevels
            dataSet = LineDataSet(fuelLevels.filter { it.level != ZERO_VALUE }
                .map{ Entry(calculateValue(it.timeStamp), it.level) }, context.getString(R.string.raw_label))
            dataSet
        } else {
            additionalRawFuelLevels = fuelLevels
            additionalDataSet = LineDataSet(fuelLevels.filter { it.level != ZERO_VALUE }
                .map{ Entry(calculateValue(it.timeStamp), it.level) }, context.getString(R.string.raw_label))
            additionalDataSet
        }

        return createDataSet(groupFuelLevel)
    }

    /**
     * A thicker black line not highlightable by default; create() enables highlighting only when
     * raw drawing is off.
     */
    private fun createDataSet(data: LineDataSet): FuelChart {
        data.apply {
            setDrawCircles(false)
            setColors(*intArrayOf(Color.BLACK))
            isHighlightEnabled = false
            setHighLightColor(ContextCompat.getColor(context, R.color.colorRed))
            setHighlightLineWidth(LINE_HEIGHT)
            setDrawHighlightIndicators(false)
            lineWidth = LINE_WIDTH
            setDrawValues(false)
        }

        maxY = getMaxY()

        return this
    }

    /**
     * distinctBy { it } drops repeated timestamps, keeping first occurrences in order.
     */
    fun setIgnitionOffList(isAdditional: Boolean, collection: Collection<Long>): FuelChart {
        if (!isAdditional) {
            ignitionOffList = collection.distinctBy { it }
        } else {
            additionalIgnitionOffList = collection.distinctBy { it }
        }
        return this
    }

    fun setIgnitionOnList(isAdditional: Boolean, collection: Collection<Long>): FuelChart {
        if (!isAdditional) {
            ignitionOnList = collection.distinctBy { it }
        } else {
            additionalIgnitionOnList = collection.distinctBy { it }
        }
        return this
    }

    fun setLlsFailurePeriods(isAdditional: Boolean, collection: Collection<Period>): FuelChart {
        if (!isAdditional) {
            llsFailurePeriods = collection.distinctBy { it }
        } else {
            additionalLlsFailurePeriods = collection.distinctBy { it }
        }
        return this
    }

    fun setActivityPeriods(isAdditional: Boolean, collection: Collection<Period>): FuelChart {
        if (!isAdditional) {
            activityPeriods = collection
        } else {
            additionalActivityPeriods = collection.distinctBy { it }
        }
        return this
    }

    /**
     * Sets the library's own marker, which is separate from customMarker.
     */
    fun setCustomMarkerView(markerView: IMarker): FuelChart {
        marker = markerView
        return this
    }

    /**
     * Two entries at the same x, from zero to maxY, draw as a one-pixel vertical line.
     */
    private fun addVerticalLimitLine(point: Long, color: Int) {
        val dataSetRaw = LineDataSet(List(1) {
            Entry(
                point.toFloat(),
                ZERO_VALUE
            )
        }, context.getString(R.string.limit_line_label)).apply {
            addEntry(Entry(point.toFloat(), maxY))
            setColors(*intArrayOf(color))
            isHighlightEnabled = false
            setDrawFilled(false)
            lineWidth = 1f
            setDrawHighlightIndicators(false)
            disableDashedLine()
            setDrawCircles(false)
            setDrawValues(false)
        }

        if (dataSetRaw.entryCount > 0) {
            currentLineData.addDataSet(dataSetRaw)
        }
    }

    /**
     * A zero-width line at maxY between from and to with fill enabled, so the period shows as a
     * shaded band.
     */
    private fun addFillRange(from: Float, to: Float, color: Int) {
        val dataSetRaw = LineDataSet(List(1) { Entry(from, maxY) }, context.getString(R.string.fill_label)).apply {
            addEntry(
                Entry(to, maxY)
            )
            setDrawFilled(false)
            isHighlightEnabled = false
            lineWidth = ZERO_VALUE
            fillColor = color
            setDrawFilled(true)
            setDrawHighlightIndicators(false)
            disableDashedLine()
            setDrawCircles(false)
            setDrawValues(false)
        }

        if (dataSetRaw.entryCount > 0) {
            currentLineData.addDataSet(dataSetRaw)
        }
    }


    /**
     * Removes the marker and swaps in a new LineData before the library clear; the fuel series
     * fields are left as they are.
     */
    override fun clear() {
        content?.removeView(customMarker)
        currentLineData = LineData()
        super.clear()
    }

    /**
     * Data sets are appended in a fixed order: activity bands, ignition on, ignition off, failure
     * bands, raw series, then smoothed series. The index arithmetic in selectHighlight depends on
     * the fuel series coming last.
     */
    fun create(): FuelChart {
        maxY = getMaxY()

        if (isActivityDataDrawing) {
            (activityPeriods + additionalActivityPeriods).forEach {
                addFillRange(
                    calculateValue(it.from),
                    calculateValue(it.to),
                    ContextCompat.getColor(context, R.color.colorGreyLight)
                )
            }
        }

        if (isIgnitionOnDataDrawing) {
            (ignitionOnList + additionalIgnitionOnList).forEach {
                addVerticalLimitLine(
                    calculateValue(it).toLong(), ContextCompat.getColor(
                        context, R.color.colorGreen
                    )
                )
            }
        }

        if (isIgnitionOffDataDrawing) {
            (ignitionOffList + additionalIgnitionOffList).forEach {
                addVerticalLimitLine(
                    calculateValue(it).toLong(), ContextCompat.getColor(
                        context, R.color.colorRed
                    )
                )
            }
        }

        if (isFailureDataDrawing) {
            (llsFailurePeriods + additionalLlsFailurePeriods).forEach {
                addFillRange(
                    calculateValue(it.from),
                    calculateValue(it.to),
                    ContextCompat.getColor(context, R.color.colorBlueLight)
                )
            }
        }

        // Each added fuel series overwrites dataSetPosition. With all four present it ends at
        // ADDITIONAL_DATA_SET_INDEX (4).
        if (isRawDataDrawing) {
            if (rawDataSet.entryCount > 0) {
                dataSetPosition = RAW_DATA_SET_INDEX
                currentLineData.addDataSet(rawDataSet)
            }
            if (additionalRawDataSet.entryCount > 0) {
                dataSetPosition = ADDITIONAL_RAW_DATA_SET_INDEX
                currentLineData.addDataSet(additionalRawDataSet)
            }
        }

        if (isSmoothedDataDrawing) {
            // With raw hidden, the smoothed series become the highlightable ones, showing only a
            // vertical indicator.
            if (!isRawDataDrawing) {
                dataSet.setDrawHighlightIndicators(true)
                dataSet.setDrawHorizontalHighlightIndicator(false)
                dataSet.isHighlightEnabled = true
                additionalDataSet.setDrawHighlightIndicators(true)
                additionalDataSet.setDrawHorizontalHighlightIndicator(false)
                additionalDataSet.isHighlightEnabled = true
            }

            if (dataSet.entryCount > 0) {
                dataSetPosition = DATA_SET_INDEX
                currentLineData.addDataSet(dataSet)
            }
            if (additionalDataSet.entryCount > 0) {
                dataSetPosition = ADDITIONAL_DATA_SET_INDEX
                currentLineData.addDataSet(additionalDataSet)
            }
        }

        // Nothing else was added, so the placeholder supplies the data and its height becomes the
        // axis top.
        if (currentLineData.dataSetCount == 0) {
            currentLineData.addDataSet(tempDataSet)
            maxY = tempDataSet.yMax
        }

        (axisLeft).apply {
            axisMaximum = maxY
            axisMinimum = ZERO_VALUE
        }

        viewPortHandler.setMaximumScaleY(100f)
        // A new formatter is built each time so it uses the current diff.
        xAxis.valueFormatter = FuelDateFormatter(this, context, diff)

        // Assigning the data last lets the chart see every data set and axis limit at once.
        data = currentLineData

        return this
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Only an explicitly set content layout is cleared here; a parent taken as the fallback is
        // not touched.
        val removeMarker = {
            contentLayout?.removeView(customMarker)
        }

        removeMarker.invoke()
    }

    /**
     * Each series maximum is scaled by zoomCoef, and a maximum of exactly zero is replaced by
     * MAX_VALUE first. Example: raw maximum 0 gives 900 and smoothed 80 gives 120, so the result
     * is 900.
     */
    private fun getMaxY(): Float {
        return maxOf(
            maxOf(
                ((if (rawDataSet.yMax == ZERO_VALUE) MAX_VALUE else rawDataSet.yMax) * zoomCoef),
                ((if (dataSet.yMax == ZERO_VALUE) MAX_VALUE else dataSet.yMax) * zoomCoef)
            ), maxOf(
                ((if (additionalRawDataSet.yMax == ZERO_VALUE) MAX_VALUE else additionalRawDataSet.yMax) * zoomCoef),
                ((if (additionalDataSet.yMax == ZERO_VALUE) MAX_VALUE else additionalDataSet.yMax) * zoomCoef)
            )
        )
    }

    /**
     * Shifts by diff and clamps to zero. Example: diff 1000 gives 500f for 1500 and 0f for 900.
     */
    private fun calculateValue(value: Long) =
        if ((value - diff).toFloat() > ZERO_VALUE) (value - diff).toFloat() else ZERO_VALUE
}
