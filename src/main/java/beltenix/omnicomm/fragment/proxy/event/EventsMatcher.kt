/*
 * Turns numeric event type ids into localized name and description text by filling "{i}"
 * placeholders from a parameter list. Construction reads every template string from the Context
 * once and pairs each id with either a plain Formatter or a TimeFormatter, which first rewrites
 * second counts as hour/minute/second text. Names and descriptions live in two separate maps, so
 * getEventName and getEventDescription look up the same id independently. An unknown id yields an
 * empty string. typeSet exposes the ids that have a name template.
 */
package beltenix.omnicomm.fragment.proxy.event

import android.content.Context

import java.util.concurrent.TimeUnit

import ru.cydelio.omnicomm.R

/**
 * After construction nothing calls the Context again, so lookups only read the two maps.
 */
class EventsMatcher(context: Context) {
    /**
     * Event id to name template; filled only by putName.
     */
    private val namesMap = HashMap<Int, Formatter>()
    /**
     * Event id to description template; some values are TimeFormatters.
     */
    private val parametersMap = HashMap<Int, Formatter>()
    /**
     * hours, minutes and seconds must stay declared above the init block. Kotlin runs initializers
     * in textual order, and init(context) passes them into each TimeFormatter.
     */
    private val hours = context.getString(R.string.events_hours_name_short)
    private val minutes = context.getString(R.string.events_minutes_name_short)
    private val seconds = context.getString(R.string.events_seconds_name_short)

    /**
     * Assigned in the init block only after both maps are filled.
     */
    private val typesSet: HashSet<Int>

    init {
        init(context)
        // Built from the name map's keys only, as a separate HashSet rather than a live view of
        // the map. An id with only a description would not appear in it.
        typesSet = namesMap.keys.toCollection(HashSet())
    }

    /**
     * Pairs each id with a string resource. Order of the calls does not matter, but a repeated id
     * would replace the earlier entry through put. Ids given no TimeFormatter get a plain
     * Formatter from the default argument.
     */
    private fun init(context: Context) {
        putName(context, 1, R.string.event_name_refuelling_start)
        putName(context, 2, R.string.event_name_refuelling_end)
        putName(context, 3, R.string.event_name_draining_start)
        putName(context, 4, R.string.event_name_draining_end)
        putName(context, 132, R.string.event_name_instant_overload_of_additional_device_2)
        putName(context, 5, R.string.event_name_ignition_on)
        putName(context, 6, R.string.event_name_ignition_off)
        putName(context, 7, R.string.event_name_external_power_supply_on)
        putName(context, 8, R.string.event_name_accumulator_power_supply_on)
        putName(context, 9, R.string.event_name_driver_authorization)
        putName(context, 12, R.string.event_name_speeding)
        putName(context, 13, R.string.event_name_standing)
        putName(context, 14, R.string.event_name_average_speeding_start)
        putName(context, 15, R.string.event_name_delivery_start)
        putName(context, 16, R.string.event_name_delivery_end)
        putName(context, 17, R.string.event_name_refuelling_in_delivery_start)
        putName(context, 18, R.string.event_name_refuelling_in_delivery_end)
        putName(context, 19, R.string.event_name_draining_in_delivery_start)
        putName(context, 20, R.string.event_name_draining_in_delivery_end)
        putName(context, 21, R.string.event_name_fas_authorization)
        putName(context, 22, R.string.event_name_switch_additional_device_1_on)
        putName(context, 23, R.string.event_name_switch_additional_device_1_off)
        putName(context, 24, R.string.event_name_overload_of_additional_device_1_started)
        putName(context, 25, R.string.event_name_overload_of_additional_device_1_finished)
        putName(context, 26, R.string.event_name_lls_failure_start)
        putName(context, 27, R.string.event_name_lls_failure_end)
        putName(context, 28, R.string.event_name_rpm_exceeding_start)
        putName(context, 31, R.string.event_name_alarm)
        putName(context, 32, R.string.event_name_instant_overload_of_additional_device_1)
        putName(context, 33, R.string.event_name_power_supply_on)
        putName(context, 34, R.string.event_name_instant_rpm_exceeding)
        putName(context, 35, R.string.event_name_entering_geozone)
        putName(context, 36, R.string.event_name_exiting_geozone)
        putName(context, 37, R.string.event_name_image_received)
        putName(context, 38, R.string.event_name_power_supply_off)
        putName(context, 39, R.string.event_name_route_order_violation)
        putName(context, 40, R.string.event_name_route_geozone_entering_violation)
        putName(context, 41, R.string.event_name_route_geozone_exiting_violation)
        putName(context, 43, R.string.event_name_stoppage_end)
        putName(context, 44, R.string.event_name_acceleration_start)
        putName(context, 46, R.string.event_name_digital_input_on)
        putName(context, 47, R.string.event_name_digital_input_off)
        putName(context, 48, R.string.event_name_instant_acceleration)
        putName(context, 1200, R.string.event_name__fictive_for_speed_exceeding_notifications)
        putName(context, 50, R.string.event_name_route_geozone_stay_duration_violation)
        putName(context, 51, R.string.event_name_route_geozone_speed_limit_violation)
        putName(context, 52, R.string.event_name_case_removal)
        putName(context, 53, R.string.event_name_driver_authorization_end)
        putName(context, 54, R.string.event_name_ibutton_attach)
        putName(context, 55, R.string.event_name_dismissed_driver_registration)
        putName(context, 322, R.string.event_name_switch_additional_device_4_on_)
        putName(context, 323, R.string.event_name_switch_additional_device_4_off_)
        putName(context, 324, R.string.event_name_overload_of_additional_device_4_started)
        putName(context, 325, R.string.event_name_overload_of_additional_device_4_finished)
        putName(context, 71, R.string.event_name_coverage_geozone_violation)
        putName(context, 72, R.string.event_name_start_run)
        putName(context, 73, R.string.event_name_control_point_visit)
        putName(context, 74, R.string.event_name_finish_run)
        putName(context, 75, R.string.event_name_run_canceled)
        putName(context, 76, R.string.event_name_run_skipped)
        putName(context, 332, R.string.event_name_instant_overload_of_additional_device_4)
        putName(context, 93, R.string.event_name_start_speeding_in_geozone)
        putName(context, 94, R.string.event_name_end_speeding_in_geozone)
        putName(context, 222, R.string.event_name_switch_additional_device_3_on_)
        putName(context, 223, R.string.event_name_switch_additional_device_3_off_)
        putName(context, 224, R.string.event_name_overload_of_additional_device_3_started)
        putName(context, 225, R.string.event_name_overload_of_additional_device_3_finished)
        putName(context, 98, R.string.event_name_standing_98)
        putName(context, 232, R.string.event_name_instant_overload_of_additional_device_3)
        putName(context, 122, R.string.event_name_switch_additional_device_2_on_)
        putName(context, 123, R.string.event_name_switch_additional_device_2_off_)
        putName(context, 124, R.string.event_name_overload_of_additional_device_2_started)
        putName(context, 125, R.string.event_name_overload_of_additional_device_2_finished)

        putDescription(context, 1, R.string.event_description_refuelling_start)
        putDescription(context, 2, R.string.event_description_refuelling_end)
        putDescription(context, 3, R.string.event_description_draining_start)
        putDescription(context, 4, R.string.event_description_draining_end)
        putDescription(context, 132, R.string.event_description_instant_overload_of_additional_device_2)
        // With no requiredIndexes, every argument of this description is treated as a number of
        // seconds.
        putDescription(context, 5, R.string.event_description_ignition_on, TimeFormatter(hours, minutes, seconds))
        putDescription(context, 6, R.string.event_description_ignition_off)
        putDescription(context, 7, R.string.event_description_external_power_supply_on)
        putDescription(context, 8, R.string.event_description_accumulator_power_supply_on)
        putDescription(context, 9, R.string.event_description_driver_authorization)
        putDescription(context, 12, R.string.event_description_speeding)
        putDescription(context, 13, R.string.event_description_standing, TimeFormatter(hours, minutes, seconds))
        // Only argument index 2 is converted to time text; the other arguments are substituted as
        // given.
        putDescription(context, 14, R.string.event_description_average_speeding_start, TimeFormatter(hours, minutes, seconds, setOf(2)))
        putDescription(context, 15, R.string.event_description_delivery_start)
        putDescription(context, 16, R.string.event_description_delivery_end)
        putDescription(context, 17, R.string.event_description_refuelling_in_delivery_start)
        putDescription(context, 18, R.string.event_description_refuelling_in_delivery_end)
        putDescription(context, 19, R.string.event_description_draining_in_delivery_start)
        putDescription(context, 20, R.string.event_description_draining_in_delivery_end)
        putDescription(context, 21, R.string.event_description_fas_authorization)
        putDescription(context, 22, R.string.event_description_switch_additional_device_1_on)
        putDescription(context, 23, R.string.event_description_switch_additional_device_1_off)
        putDescription(context, 24, R.string.event_description_overload_of_additional_device_1_started)
        putDescription(context, 25, R.string.event_description_overload_of_additional_device_1_finished)
        putDescription(context, 26, R.string.event_description_lls_failure_start)
        putDescription(context, 27, R.string.event_description_lls_failure_end)
        putDescription(context, 28, R.string.event_description_rpm_exceeding_start)
        putDescription(context, 31, R.string.event_description_alarm)
        putDescription(context, 32, R.string.event_description_instant_overload_of_additional_device_1)
        putDescription(context, 33, R.string.event_description_power_supply_on)
        putDescription(context, 34, R.string.event_description_instant_rpm_exceeding)
        putDescription(context, 35, R.string.event_description_entering_geozone)
        putDescription(context, 36, R.string.event_description_exiting_geozone)
        putDescription(context, 37, R.string.event_description_image_received)
        putDescription(context, 38, R.string.event_description_power_supply_off)
        putDescription(context, 39, R.string.event_description_route_order_violation)
        putDescription(context, 40, R.string.event_description_route_geozone_entering_violation)
        putDescription(context, 41, R.string.event_description_route_geozone_exiting_violation)
        putDescription(context, 43, R.string.event_description_stoppage_end, TimeFormatter(hours, minutes, seconds))
        putDescription(context, 44, R.string.event_description_acceleration_start)
        putDescription(context, 46, R.string.event_description_digital_input_on)
        putDescription(context, 47, R.string.event_description_digital_input_off)
        putDescription(context, 48, R.string.event_description_instant_acceleration)
        putDescription(context, 1200, R.string.event_description__fictive_for_speed_exceeding_notifications)
        putDescription(context, 50, R.string.event_description_route_geozone_stay_duration_violation)
        putDescription(context, 51, R.string.event_description_route_geozone_speed_limit_violation)
        putDescription(context, 52, R.string.event_description_case_removal)
        putDescription(context, 53, R.string.event_description_driver_authorization_end)
        putDescription(context, 54, R.string.event_description_ibutton_attach)
        putDescription(context, 55, R.string.event_description_dismissed_driver_registration)
        putDescription(context, 322, R.string.event_description_switch_additional_device_4_on_)
        putDescription(context, 323, R.string.event_description_switch_additional_device_4_off_)
        putDescription(context, 324, R.string.event_description_overload_of_additional_device_4_started)
        putDescription(context, 325, R.string.event_description_overload_of_additional_device_4_finished)
        putDescription(context, 71, R.string.event_description_coverage_geozone_violation)
        putDescription(context, 72, R.string.event_description_start_run)
        putDescription(context, 73, R.string.event_description_control_point_visit)
        putDescription(context, 74, R.string.event_description_finish_run)
        putDescription(context, 75, R.string.event_description_run_canceled)
        putDescription(context, 76, R.string.event_description_run_skipped)
        putDescription(context, 332, R.string.event_description_instant_overload_of_additional_device_4)
        putDescription(context, 93, R.string.event_description_start_speeding_in_geozone)
        putDescription(context, 94, R.string.event_description_end_speeding_in_geozone)
        putDescription(context, 222, R.string.event_description_switch_additional_device_3_on_)
        putDescription(context, 223, R.string.event_description_switch_additional_device_3_off_)
        putDescription(context, 224, R.string.event_description_overload_of_additional_device_3_started)
        putDescription(context, 225, R.string.event_description_overload_of_additional_device_3_finished)
        putDescription(context, 98, R.string.event_description_standing_98, TimeFormatter(hours, minutes, seconds))
        putDescription(context, 232, R.string.event_description_instant_overload_of_additional_device_3)
        putDescription(context, 122, R.string.event_description_switch_additional_device_2_on_)
        putDescription(context, 123, R.string.event_description_switch_additional_device_2_off_)
        putDescription(context, 124, R.string.event_description_overload_of_additional_device_2_started)
        putDescription(context, 125, R.string.event_description_overload_of_additional_device_2_finished)
    }

    /**
     * Writes the template into the formatter it stores. Because description is mutable, each call
     * needs its own Formatter. The default argument builds a new one per call, while a shared
     * instance would end up holding only the last template.
     */
    private fun putName(context: Context, key: Int, value: Int, f : Formatter = Formatter()) {
        val str = context.getString(value)
        f.description = str
        namesMap.put(key, f)
    }

    /**
     * Same as putName, but stores into parametersMap, so the description for an id can use a
     * different formatter than its name.
     */
    private fun putDescription(context: Context, key: Int, value: Int, f : Formatter = Formatter()) {
        val str = context.getString(value)
        f.description = str
        parametersMap.put(key, f)
    }

    /**
     * Returns "" when the id has no name template. For example, a template "Speed {0}" with params
     * ["90"] gives "Speed 90". A non-empty list is used as is, so placeholders past its size stay
     * in the text.
     */
    fun getEventName(id: Int, params: List<String>?): String {
        return namesMap[id]?.let {
            if (!params.isNullOrEmpty()) {
                it.format(params)
            } else {
                // With null or empty params, five empty strings blank out placeholders {0} to {4};
                // any {5} or higher would remain literally. Under a TimeFormatter the empty
                // strings fail toLong and pass through unchanged.
                it.format(listOf("", "", "", "", ""))
            }
        } ?: ""
    }

    /**
     * Works like getEventName but reads parametersMap, returning "" for an id with no description.
     */
    fun getEventDescription(id: Int, params: List<String>?): String {
        return parametersMap[id]?.let {
            if (!params.isNullOrEmpty()) {
                it.format(params)
            } else {
                it.format(listOf("", "", "", "", ""))
            }
        } ?: ""
    }

    /**
     * Returns the same HashSet instance on every call, not a copy.
     */
    val typeSet: HashSet<Int> get() {
        return typesSet
    }

    /**
     * Holds one template string and substitutes indexed placeholders into it.
     */
    private open class Formatter {
        /**
         * Starts empty until putName or putDescription assigns the resource string.
         */
        var description: String = ""
            set(value) {
                field = value
            }

        // Replaces each "{i}" placeholder with the i-th argument
        open fun format(args: List<String>) : String {
            // Replacements run in index order on the already updated text. An argument that itself
            // contains "{1}" would be replaced again by the next argument. For example, "{0} to
            // {1}" with ["A", "B"] gives "A to B". Extra arguments with no matching placeholder
            // have no effect.
            var result = description
            args.forEachIndexed { ind, substitution ->
                result = result.replace("{$ind}", substitution)
            }
            return result
        }
    }

    /**
     * The unit labels come from the enclosing matcher's short strings. requiredIndexes limits
     * which argument positions are converted.
     */
    private class TimeFormatter(val hours: String,
                                val minutes: String,
                                val seconds: String,
                                val requiredIndexes: Set<Int> = HashSet<Int>()) : Formatter() {

        /**
         * Each argument is converted with its own position before substitution, so requiredIndexes
         * refer to the same numbers as the "{i}" placeholders.
         */
        override fun format(args: List<String>): String {
            return super.format(
                args.mapIndexed { ind, s  ->
                    parse(s, ind)
                }
            )
        }

        // Turns a number of seconds into "h / mm / ss" text; an empty requiredIndexes means every argument is a duration
        private fun parse(arg: String, index: Int) : String {
            // A non-empty set passes every other position through untouched. With setOf(2), only
            // the third argument becomes time text.
            if (requiredIndexes.isNotEmpty() && !requiredIndexes.contains(index)) {
                return arg
            }
            // Worked example: "3725" gives hours 1. toMinutes(3725 - 3600 = 125) gives 2, and
            // seconds are 125 - 120 = 5. The result is "1 h 02 m 05 s", using the configured
            // labels.
            return try {
                val sec = arg.toLong()
                val hours = TimeUnit.SECONDS.toHours(sec)
                val minutes = TimeUnit.SECONDS.toMinutes(sec - TimeUnit.HOURS.toSeconds(hours))
                val seconds = sec - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes)

                val builder = StringBuilder()

                // A zero hours part is left out entirely, so 125 seconds becomes "02 m 05 s".
                if(hours > 0) {
                    // The hour count is written without padding, unlike minutes and seconds.
                    builder.append(hours).append(" ${this.hours} ")
                }
                // Minutes are also dropped when zero, even if hours are shown. For example, 3605
                // becomes "1 h 05 s".
                if(minutes > 0) {
                    builder.append(String.format("%02d", minutes)).append(" ${this.minutes} ")
                }
                // Seconds are always written and padded to two digits, so 5 becomes "05 s" and 0
                // becomes "00 s".
                builder.append(String.format("%02d", seconds)).append(" ${this.seconds}")

                builder.toString()
            } catch (e: Exception) {
                // Text that toLong rejects is returned unchanged. This includes an empty string or
                // a decimal like "12.5".
                arg
            }

        }
    }
}
