/*
 * Drives a RecyclerView list of vehicles that shows each one's speed and ignition state, address,
 * event time and an elapsed-time text. setValueList loads the first list, with duplicates removed
 * by id. Socket updates then go through setWsDate into carMonitoring on the main thread, which
 * updates the matching car object, its accumulated time and its row. setSpeed narrows the shown
 * list to moving or parked cars, and the filtered list holds the same car objects as the full
 * list. A background loop started in init marks a car unknown after 480 s without an event, and a
 * 60 s timer zeroes the time of a car that stops; onDestroyAdapter cancels the loop, the socket
 * coroutines and the pending timers.
 */
package beltenix.omnicomm.fragment.monitoring.adapter

import android.annotation.SuppressLint
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import beltenix.omnicomm.fragment.monitoring.model.CarMonitoring
import beltenix.omnicomm.fragment.monitoring.model.CarWSMonitoring
import beltenix.omnicomm.system.application.OmnicommApplication
import ru.cydelio.omnicomm.R

/**
 * iconLongClickListener receives the car id, the icon resource stored as the icon view's tag, and
 * the adapter position captured at bind time. updateItem pushes a changed icon back into the
 * lists.
 */
class MonitoringAdapter(private val iconLongClickListener: (vehicleId: Long, iconId: Int, position: Int) -> Unit) :
    RecyclerView.Adapter<MonitoringAdapter.MonitoringCarsViewHolder>() {

    /**
     * Full loaded list. After setValueList, this field and carListUpdate point to the same object.
     */
    private var carList = CopyOnWriteArrayList<CarMonitoring>()
    /**
     * Source for every refilter and for socket updates. Its rows are the same objects the shown
     * list holds.
     */
    private var carListUpdate = CopyOnWriteArrayList<CarMonitoring>()
    /**
     * The adapter binds from and counts this list. Under ALL it is the same object as
     * carListUpdate; under a filter it is a new list of the same car objects. Positions from
     * getPositionById refer to it.
     */
    internal var carListShow = CopyOnWriteArrayList<CarMonitoring>()
    /**
     * Expanded state per car id. setValueList sets every loaded id to false and setSpeed collapses
     * all of them. The click handler flips the entry and needs one to exist for the id.
     */
    private var carMapMoreInfo = HashMap<Long, Boolean>()
    /**
     * Elapsed-time text per car id, as built by getTimeToString. While this map is empty, every
     * row shows the loading text.
     */
    internal var carTimeMap = HashMap<Long, String>()
    /**
     * Accumulated seconds per car id. carMonitoring adds to them and resetTime sets them to zero.
     */
    internal var carEventTimeMap = HashMap<Long, Long>()
    /**
     * Last event time per id, in seconds, read by the init loop on a background thread. Writes are
     * synchronized on this map, and the loop copies the map under the same lock before iterating.
     */
    internal val mapCarTimeTimer = HashMap<Long, Long>()
    /**
     * Filter for the shown list: moving cars, parked cars or all cars.
     */
    enum class TypeSpeed { MOVE, PARC, ALL }
    /**
     * Stored with each refilter. When true, bound rows are drawn collapsed even if their id is
     * marked expanded.
     */
    private var isSort = false
    private var curSpeed = TypeSpeed.ALL
    /**
     * Socket updates run as children of this job on the main dispatcher. stopCoroutine cancels
     * only the children, so the scope stays usable. onDestroyAdapter cancels the job itself, and
     * coroutines launched in parentScope after that do not run.
     */
    private val parentJob = Job()
    /**
     * Holds only the most recent socket coroutine; earlier ones are still reached through
     * parentJob.
     */
    private var wsDateJob: Job = Job()
    /**
     * The staleness loop from init. It runs in its own scope, so only onDestroyAdapter stops it.
     */
    private var timerJob: Job = Job()
    /**
     * An entry is added when a moving car stops. It is removed when the car moves again or when
     * resetTime finishes. While an entry exists, parked time is not accumulated.
     */
    internal val mapWithTimers = HashMap<Long, Job>() // таймеры сброса времени по id машины
    private val dispatcherMain: MainCoroutineDispatcher = Dispatchers.Main
    private val parentCoroutineContext: CoroutineContext = dispatcherMain + parentJob
    private val parentScope = CoroutineScope(parentCoroutineContext)

    /**
     * Looks up the row's fixed views once per inflated row. select_monitoring and
     * monitoring_layout_car are looked up again on every bind and click.
     */
    class MonitoringCarsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var nameCar: TextView = itemView.findViewById(R.id.monitoring_car_name)
        var carIcon: ImageView = itemView.findViewById(R.id.monitoring_car_icon)
        var carIconBackground: FrameLayout =
            itemView.findViewById(R.id.monitoring_car_icon_background)
        var iconTime: AppCompatImageView = itemView.findViewById(R.id.iconTime)
        var carAddress: TextView = itemView.findViewById(R.id.monitoring_car_address)
        var carStatus: TextView = itemView.findViewById(R.id.monitoring_car_status)
        var carTime: TextView = itemView.findViewById(R.id.monitoring_car_time)
        var carIgnition: ImageView = itemView.findViewById(R.id.monitoring_car_ignition)
    }

    /**
     * Every 5 s the loop compares each car's last event time with the current time, both in
     * seconds. It calls setUnknownData for any car whose gap is 480 s or more. A stale car is
     * marked again on every pass until a new event arrives.
     */
    init {
        timerJob = CoroutineScope(Dispatchers.Default + Job()).launch {
            return@launch withContext(Dispatchers.Default) {
                while (true) {
                    delay(5000)
                    val currTime = System.currentTimeMillis() / 1000
                    // The check runs only when the timer map has as many entries as
                    // OmnicommApplication.allCheckCar. An id added for a vehicle that is not in
                    // the list therefore changes whether the check runs.
                    if(mapCarTimeTimer.size == OmnicommApplication.allCheckCar.size) {

                        // Copying under the lock lets the loop iterate while setValueList or
                        // setTimeFromSocket write to the map on the main thread.
                        val iterator = synchronized(mapCarTimeTimer) { HashMap(mapCarTimeTimer) }.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            val key = item.key

                            // Example: an event at 1 000 000 with the clock at 1 000 480 gives
                            // 480, so the car is marked unknown. At 1 000 479 it is not.
                            if (currTime - item.value >= 480) {
                                // The lists and notify calls belong to the main thread, so the
                                // loop switches there for each stale car.
                                withContext(Dispatchers.Main) { setUnknownData(key) }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * ALL shows carListUpdate itself. MOVE and PARC build new lists that hold the same car
     * objects, so field changes made through carListUpdate appear in the shown rows. The full
     * notify rebinds every row using the stored isSort.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun setListToShow(carListUpdate: CopyOnWriteArrayList<CarMonitoring>, isSort: Boolean = false) {
        this.isSort = isSort
        carListShow = when (curSpeed) {
            TypeSpeed.ALL -> { carListUpdate }
            TypeSpeed.MOVE -> getSpeedList(carListUpdate)
            TypeSpeed.PARC -> getStopList(carListUpdate)
        }
        notifyDataSetChanged()
    }

    /**
     * A car counts as moving when its speed is at least 3 and its ignition is the string "true".
     * For example, speed 40 with "true" is kept, but speed 2.5 with "true" is not.
     */
    private fun getSpeedList(carListUpdate: CopyOnWriteArrayList<CarMonitoring>): CopyOnWriteArrayList<CarMonitoring> {
        val carListSpeed = CopyOnWriteArrayList<CarMonitoring>()
        for (car in carListUpdate) {
            if (car.speed >= 3 && car.ignition == "true") carListSpeed.add(car)
        }
        return carListSpeed
    }

    /**
     * A car counts as parked when its speed is under 3 or its ignition is "false". A car with
     * speed 3 or more and any other ignition value, such as "falseInfo", falls into neither
     * filter. setUnknownData also sets the speed to zero, so an unknown car lands here.
     */
    private fun getStopList(carListUpdate: CopyOnWriteArrayList<CarMonitoring>): CopyOnWriteArrayList<CarMonitoring> {
        val carListStop = CopyOnWriteArrayList<CarMonitoring>()
        for (car in carListUpdate) {
            if (car.speed < 3 || car.ignition == "false") carListStop.add(car)
        }
        return carListStop
    }

    /**
     * Refilters from carListUpdate, then marks every car collapsed. Rows read that map only when
     * they rebind after the notify.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setSpeed(speed: TypeSpeed, isSort: Boolean = false) {
        curSpeed = speed
        setListToShow(carListUpdate, isSort)
        // закрываем все
        for ((key) in carMapMoreInfo) { carMapMoreInfo[key] = false }
    }

    /**
     * Ends pending socket updates without closing the scope. The staleness loop and the reset
     * timers keep running.
     */
    fun stopCoroutine() {
        parentJob.cancelChildren()
    }

    /**
     * The three lists may hold the same car object, so setting the icon in each keeps the car
     * consistent whichever list holds it. position is the adapter position passed to the
     * long-click listener.
     */
    fun updateItem(carId: Long, iconId: Int, position: Int) {
        carList.find { it.id == carId }?.icon = iconId
        carListUpdate.find { it.id == carId }?.icon = iconId
        carListShow.find { it.id == carId }?.icon = iconId
        notifyItemChanged(position)
    }

    /**
     * An entry with an id already seen replaces the earlier one, and the result follows HashMap
     * order rather than input order. All three list fields end up on one new list, and curSpeed is
     * not applied here. carTimeMap and carEventTimeMap are left as they are.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setValueList(carList: CopyOnWriteArrayList<CarMonitoring>) {
        val carListUpdateMap = HashMap<Long, CarMonitoring>()
        // Убираем дубликаты по id и задаём начальное время
        val timeCurr = System.currentTimeMillis() / 1000
        for (item in carList) {
            carListUpdateMap[item.id] = item
            synchronized(mapCarTimeTimer) {
                // Seeding the timer map lets the staleness loop measure from the car's last known
                // event, or from now when the car has none.
                if (item.timeEvent != 0L) { mapCarTimeTimer[item.id] = item.timeEvent }
                else mapCarTimeTimer[item.id] = timeCurr // отсчитывает время с момента запуска приложения
            }
            carMapMoreInfo[item.id] = false
        }

        val carListUpdate = CopyOnWriteArrayList<CarMonitoring>()
        for ((_, value) in carListUpdateMap) { carListUpdate.add(value) }
        this.carList = carListUpdate
        this.carListUpdate = this.carList
        carListShow = carListUpdate
        notifyDataSetChanged()
    }

    // данных по машине давно нет, показать её как неизвестную
    internal fun setUnknownData(carId: Long) {
        // The car is looked up in carListUpdate, so a car outside the tab is changed too. Speed 0
        // and ignition "falseInfo" put it in the parked filter and make the bind show dashes. The
        // refilter then rebuilds the shown list.
        if (carListUpdate.find { it.id == carId } !== null) {
            carListUpdate.find { it.id == carId }!!.apply {
                this.speed = 0.00
                this.ignition = "falseInfo"
                this.address = "-"
            }
            setListToShow(carListUpdate, isSort)
        }
    }

    /**
     * Each update becomes a child of parentJob on the main dispatcher.
     */
    fun setWsDate(carWs: CarWSMonitoring) {
        wsDateJob = parentScope.launch { return@launch carMonitoring(carWs) }
    }

    /**
     * The position is taken before the row changes and refers to carListShow. A vehicle id that is
     * not in the list still gets a timer-map entry, but no row is updated.
     */
    @SuppressLint("NotifyDataSetChanged")
    internal suspend fun carMonitoring(car: CarWSMonitoring) {
        return withContext(Dispatchers.Main) {

            val positionInList = getPositionById(car.vehicleID)
            // eventDate becomes the staleness mark, so the init loop compares it with the current
            // time in seconds.
            setTimeFromSocket(car.vehicleID, car.eventDate)

            // The row is the car's entry in the full list (the shown list holds the same
            // objects), so a car outside the chosen tab is kept up to date too.
            val row = carListUpdate.find { it.id == car.vehicleID }
            if (row != null) {
                val speed = row.speed
                val ignition = row.ignition
                val timeNow = System.currentTimeMillis() / 1000

                // The branch is chosen by the new state against the row's previous state: moving
                // now, just stopped, or parked before and still parked.
                if (car.speed >= 3 && car.ignition == "true") {
                    var timeEvent: Long = 0
                    if(speed >= 3 && ignition == "true") {
                        val currEvent = carEventTimeMap[car.vehicleID]
                        // The time grows by the gap between now and the event time, in seconds.
                        // For example, stored 600, now 10 000 and event 9 990 give 610, shown as 0
                        // hours 10 minutes. With no stored entry, the time stays 0.
                        if (currEvent != null) timeEvent = currEvent + getDeltaTime(timeNow, car.eventDate)
                        val timeToString = getTimeToString(timeEvent)
                        carEventTimeMap[car.vehicleID] = timeEvent
                        carTimeMap[car.vehicleID] = timeToString
                    } else {
                        // A car that starts moving after a stop counts from zero, and its pending
                        // 60 s reset is dropped so it cannot zero the new run later.
                        carEventTimeMap[car.vehicleID] = 0L
                        carTimeMap[car.vehicleID] = getTimeToString(0L)
                        if(this@MonitoringAdapter.mapWithTimers.containsKey(car.vehicleID)) {
                            this@MonitoringAdapter.mapWithTimers[car.vehicleID]?.cancel()
                            this@MonitoringAdapter.mapWithTimers.remove(car.vehicleID)
                        }
                    }

                    row.speed = car.speed

                } else if (speed >= 3 && ignition == "true") {
                    // машина остановилась: сбросить время через минуту
                    mapWithTimers[car.vehicleID] = CoroutineScope(Dispatchers.Default + Job()).launch {
                        // The timer runs in its own scope outside parentJob, so stopCoroutine does
                        // not touch it. onDestroyAdapter, or the car moving again, cancels it
                        // through mapWithTimers.
                        return@launch resetTime(car)
                    }
                } else { // на стоянке

                    // While a reset timer is pending, the stored time stays frozen. Otherwise an
                    // existing entry grows by the same gap as above. Parked rows show a
                    // placeholder in bind, so this text is not displayed for them.
                    if(!mapWithTimers.containsKey(car.vehicleID)) {
                        if (carEventTimeMap[car.vehicleID] != null) {

                            val currEvent = carEventTimeMap[car.vehicleID]
                            val timeEvent = currEvent!! + getDeltaTime(timeNow, car.eventDate)
                            val timeToString = getTimeToString(timeEvent)
                            carEventTimeMap[car.vehicleID] = timeEvent
                            carTimeMap[car.vehicleID] = timeToString

                        }
                        row.speed = car.speed
                    }
                }

                // These fields are copied in every branch, so the row always ends with the
                // socket's values. A car already in the shown list is redrawn in place, even if
                // its new state no longer fits the tab. Only a car outside the shown list triggers
                // a refilter.
                row.address = car.address
                row.timeEvent = car.eventDate
                row.speed = car.speed
                row.ignition = car.ignition

                // Changes to carListShow happen on the main thread, where the notification is
                // sent too. A car outside the tab is filtered again, as it may now belong in it.
                if (positionInList != -1) notifyItemChanged(positionInList) else setListToShow(carListUpdate, isSort)
            }
        }
    }

    /**
     * The delay runs on the timer's background dispatcher; all list and map changes happen after
     * switching to main. If the car has left the shown list, only the maps change and no row is
     * redrawn.
     */
    internal suspend fun resetTime(car: CarWSMonitoring) {
        // The row is found by id after the delay, since the list may have changed in the
        // meantime.
        delay(60000)
        return withContext(Dispatchers.Main) { // корутина со своим контекстом
            this@MonitoringAdapter.carEventTimeMap[car.vehicleID] = 0L
            this@MonitoringAdapter.carTimeMap[car.vehicleID] = getTimeToString(0)
            val currentPosition = getPositionById(car.vehicleID)
            // car.speed is the speed from the message in which the car stopped, not from any later
            // message.
            if(currentPosition != -1) this@MonitoringAdapter.carListShow[currentPosition].speed = car.speed // мог покинуть фрагмент
            this@MonitoringAdapter.mapWithTimers.remove(car.vehicleID)
            if(currentPosition != -1) notifyItemChanged(currentPosition)
        }
    }

    /**
     * Cancelling parentJob ends every socket coroutine, and wsDateJob is the latest of them. The
     * reset timers live in their own scopes, so each is cancelled one by one.
     */
    fun onDestroyAdapter() {
        parentJob.cancel()
        timerJob.cancel()
        wsDateJob.cancel()
        // очищаешь очередь на обнуление
        for((_, value) in mapWithTimers) { value.cancel() }
        this@MonitoringAdapter.mapWithTimers.clear()
    }

    /**
     * Scans the shown list linearly. The last matching index wins, and -1 means the car is not
     * shown, for example because the tab filtered it out.
     */
    internal fun getPositionById(vehicleId: Long): Int {
        var position = -1
        var count = 0

        while (count < carListShow.size) {
            if (carListShow[count].id == vehicleId) { position = count }
            count++
        }
        return position
    }

    /**
     * Keeps the caller's map object itself, so later writes from carMonitoring and resetTime go
     * into that same map.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setNewTime(carTimeMap: HashMap<Long, String>) {
        this.carTimeMap = carTimeMap
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MonitoringCarsViewHolder {
        return MonitoringCarsViewHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.item_monitoring_car, parent, false)
        )
    }

    /**
     * Counts the shown list, so switching the filter changes the count.
     */
    override fun getItemCount(): Int {
        return carListShow.size
    }

    /**
     * Every visual state is set at each bind because holders are reused. A branch that sets
     * nothing leaves the previous car's value on the view.
     */
    override fun onBindViewHolder(holder: MonitoringCarsViewHolder, position: Int) {
        val car = carListShow[position]
        // развёрнут ли элемент списка
        if (carMapMoreInfo.containsKey(car.id)) {
            if (carMapMoreInfo[car.id] == true) {
                // While isSort is true, expanded rows are drawn collapsed, though their map entry
                // stays true.
                if (!isSort) {
                    holder.iconTime.visibility = View.VISIBLE
                    holder.carAddress.visibility = View.VISIBLE
                    holder.itemView.findViewById<View>(R.id.select_monitoring).visibility =
                        View.VISIBLE
                    holder.itemView.findViewById<ConstraintLayout>(R.id.monitoring_layout_car)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.colorGray
                            )
                        )
                } else {
                    holder.iconTime.visibility = View.GONE
                    holder.carAddress.visibility = View.GONE
                    holder.itemView.findViewById<View>(R.id.select_monitoring).visibility =
                        View.GONE
                    holder.itemView.findViewById<ConstraintLayout>(R.id.monitoring_layout_car)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                holder.itemView.context,
                                R.color.colorWhite
                            )
                        )
                }
            } else {
                holder.iconTime.visibility = View.GONE
                holder.carAddress.visibility = View.GONE
                holder.itemView.findViewById<View>(R.id.select_monitoring).visibility = View.GONE
                holder.itemView.findViewById<ConstraintLayout>(R.id.monitoring_layout_car)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.colorWhite
                        )
                    )
            }
        }

        holder.nameCar.text = car.name
        holder.carIcon.setImageResource(car.icon)
        // The tag carries the icon resource to the long-click handler.
        holder.carIcon.tag = car.icon

        // Устанавливаем скорость зажигание
        if (car.speed >= 3 && car.ignition == "true") {
            holder.carIconBackground.setBackgroundResource(R.drawable.car_icon_background_ignition_on)
            holder.carStatus.text = car.speed.toString() + " " + holder.carStatus.context.resources.getString(R.string.kmh)
            holder.carIgnition.setBackgroundResource(R.drawable.green_key_monitoring)
        } else if (car.speed < 3 || car.ignition == "false") {
            holder.carStatus.text = "\u0420"
            // A speed under 3 with ignition "true" means the car is parked with the engine on, so
            // the green icons stay.
            if (car.ignition == "false") {
                holder.carIconBackground.setBackgroundResource(R.drawable.car_icon_background_ignition_off)
                holder.carIgnition.setBackgroundResource(R.drawable.grey_key_monitoring)
            } else {
                holder.carIconBackground.setBackgroundResource(R.drawable.car_icon_background_ignition_on)
                holder.carIgnition.setBackgroundResource(R.drawable.green_key_monitoring)
            }
            // The unknown state overrides the stopped look. The address set here is replaced again
            // by the address block below.
            if (car.ignition == "falseInfo") { // неизвестно, какие данные о заглохших машинах или иных (не работающих).
                holder.carStatus.text = "-"
                holder.carAddress.text = "-"
                holder.carIconBackground.setBackgroundResource(R.drawable.car_icon_background_ignition_off)
                holder.carIgnition.setBackgroundResource(R.drawable.grey_key_monitoring)
            }
        }
        // The listener captures this bind's car and position, so it is replaced on every bind.
        holder.carIconBackground.setOnLongClickListener {
            val img = holder.carIcon.tag
            iconLongClickListener(car.id, img as Int, position)
            true
        }
        // Устанавливаем адрес
        if (car.timeEvent.toString() != "" && car.timeEvent != 0L && car.address != "") {
            holder.carAddress.text = """     ${getData(car.timeEvent)}  ${car.address}"""
        } else if ((car.timeEvent.toString() != "" && car.timeEvent != 0L) || car.address != "") {
            if (car.timeEvent.toString() == "" || car.timeEvent == 0L) holder.carAddress.text =
                """     ${car.address}"""
            else if (car.address == "") holder.carAddress.text =
                """     ${getData(car.timeEvent)}"""
        } else {
            holder.carAddress.text = "     -"
        }
        // Once times are loaded, a car without an entry keeps the holder's previous time text.
        if (carTimeMap.size != 0) {
            if (carTimeMap.containsKey(car.id)) {
                // Only a moving row shows the stored text. The stopped and unknown statuses show a
                // dash placeholder for hours and minutes.
                if (holder.carStatus.text != "\u0420" && holder.carStatus.text != "-") {
                    holder.carTime.text = carTimeMap[car.id]
                } else {
                    holder.carTime.text = """- ${holder.carTime.resources.getString(R.string.hour)}  - ${holder.carTime.resources.getString(R.string.minutes)}"""
                }
                // The placeholder also switches the status to the stopped text, except for an
                // unknown car, which keeps its dash.
                if (holder.carStatus.text != "-" && holder.carTime.text == "- " + holder.carTime.resources.getString(R.string.hour) + "  - " + holder.carTime.resources.getString(
                        R.string.minutes)
                ) holder.carStatus.text = "\u0420"
            }
        } else {
            holder.carTime.text = holder.carTime.context.resources.getString(R.string.load_data_monitoring)
        }
        // Устанавливаем разворачивание элемента списка
        holder.itemView.setOnClickListener {
            // Flips the stored state and toggles the row's views directly, without a rebind. The
            // next bind reads the stored state.
            carMapMoreInfo[car.id] = !carMapMoreInfo[car.id]!!
            if (holder.itemView.findViewById<View>(R.id.select_monitoring).visibility == View.GONE) {
                holder.itemView.findViewById<View>(R.id.select_monitoring).visibility =
                    View.VISIBLE
                holder.itemView.findViewById<ConstraintLayout>(R.id.monitoring_layout_car)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.colorGray
                        )
                    )
            } else if (holder.itemView.findViewById<View>(R.id.select_monitoring).visibility == View.VISIBLE) {
                holder.itemView.findViewById<View>(R.id.select_monitoring).visibility =
                    View.GONE
                holder.itemView.findViewById<ConstraintLayout>(R.id.monitoring_layout_car)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.colorWhite
                        )
                    )
            }
            if (holder.iconTime.visibility == View.VISIBLE) {
                holder.iconTime.visibility = View.GONE
            } else if (holder.iconTime.visibility == View.GONE) {
                holder.iconTime.visibility = View.VISIBLE
            }
            if (holder.carAddress.visibility == View.VISIBLE) {
                holder.carAddress.visibility = View.GONE
            } else if (holder.carAddress.visibility == View.GONE) {
                holder.carAddress.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Takes seconds, converts them to milliseconds, and formats them in the device's default time
     * zone.
     */
    private fun getData(time: Long): String = Calendar.getInstance()
        .also { it.timeInMillis = time * 1000L }.let { sdf ->
            DateFormat.format("dd.MM.yyyy HH:mm:ss", sdf)
        }.toString()

    // секунды в строку "ч мин"
    internal fun getTimeToString(event: Long): String {
        // Example: 3725 s gives hour 1 and minute 2, so the text is 1, the hour string, 2, the
        // minutes string; leftover seconds are dropped. A negative input gives negative parts, for
        // example -90 gives 0 and -1.
        val hour = event / 3600
        val minute = (event - (3600 * hour)) / 60
        return "$hour ${OmnicommApplication.applicationContext.resources
            .getString(R.string.hour)} $minute ${OmnicommApplication.applicationContext.resources
            .getString(R.string.minutes)}"
    }

    /**
     * Called on the main thread from carMonitoring while the loop reads on a background thread,
     * hence the lock.
     */
    internal fun setTimeFromSocket(vehicleID: Long, time: Long) {
        synchronized(mapCarTimeTimer) { mapCarTimeTimer[vehicleID] = time }

    }

    /**
     * Keeps the caller's map object itself, so later accumulation writes into that map.
     */
    fun saveEventTimeMap(carEventTimeMap: HashMap<Long, Long>) {
        this.carEventTimeMap = carEventTimeMap
    }

    /**
     * Seconds from the event to now. The result is negative when the event time is ahead of the
     * device clock.
     */
    internal fun getDeltaTime(currTime: Long, eventTime: Long): Long {
        return currTime - eventTime
    }

}
