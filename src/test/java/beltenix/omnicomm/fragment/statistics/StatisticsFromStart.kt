package beltenix.omnicomm.fragment.statistics

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.system.application.Omnicomm
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.command.SystemToCommand
import beltenix.omnicomm.system.exception.handler.ExceptionHandlerFactory
import beltenix.omnicomm.system.model.CarModel
import beltenix.omnicomm.system.time.TimeRange
import beltenix.omnicomm.system.time.system.RangeUpdate
import beltenix.omnicomm.system.time.system.RangeUpdateParam
import ru.cydelio.omnicomm.R

/**
 * Test helper: the statistics report reached from the app's start (signed in by SignIn): does what
 * the user does on the report screen: picks vehicles and a period (through the calls the vehicle
 * filter and the time bar make: CarModel.idFilter.add, the RangeUpdate command) and taps the
 * Statistics tab.
 */
object StatisticsFromStart {

    val BUS = Car(Id(1001), Name("Bus 101"))
    val TRUCK = Car(Id(1004), Name("Truck Volvo A123"))
    val VAN = Car(Id(1007), Name("Van Ford T1"))

    /** The vehicle filter's selection call. */
    fun select(vararg cars: Car) {
        (Omnicomm.database.getModel(CarModel::class) as CarModel).idFilter.addAll(cars.toList())
    }

    /** What the time bar does for a chosen period. */
    fun period(activity: ApplicationActivity, timeRange: TimeRange) {
        activity.commandQueue.put(SystemToCommand(RangeUpdate(ExceptionHandlerFactory.ignoreHandler), RangeUpdateParam(timeRange)))
    }

    /** Taps the tab titled [title] in the report bar. */
    fun tapTab(activity: Activity, title: String) {
        val label = views(activity.window.decorView).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString().equals(title, ignoreCase = true) }
            ?: error("no tab $title among ${views(activity.window.decorView).filterIsInstance<TextView>().map { it.text }}")
        var view: View? = label
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        checkNotNull(view) { "the tab $title cannot be tapped" }.performClick()
    }

    fun tapStatistics(activity: Activity) = tapTab(activity, activity.getString(R.string.reports_tab_bar_statistic_title))

    fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()
}
