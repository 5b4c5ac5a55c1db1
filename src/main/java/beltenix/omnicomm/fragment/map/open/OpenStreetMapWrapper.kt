/*
 * Wraps an osmdroid map view for a fragment. It installs a custom animation controller, draws
 * clustered vehicle markers, draws geofence polygons with centred text labels, shows the device
 * position marker and only allows two-finger rotation after a minimum turn. Geofence overlays are
 * kept in two maps keyed by the geofence type id, so clearGeofence can later remove both the
 * polygon and its label. It also prunes the caller's collections given through setLists and
 * reports them to the DeleteCoordinateForZoom listener. Marker taps go through onMarkerClick,
 * which updates the companion state shared by all instances, and construction needs the fragment's
 * view and activity to already exist.
 */
package beltenix.omnicomm.fragment.map.open

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.abs

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.domain.PreferencesRepository
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.map.Projection
import beltenix.omnicomm.fragment.map.google.BitmapFromDrawable
import beltenix.omnicomm.fragment.map.google.LocationWrapper
import beltenix.omnicomm.fragment.map.google.MarkerClusterItem
import beltenix.omnicomm.fragment.map.google.MarkerIcon
import beltenix.omnicomm.fragment.track.DeleteCoordinateForZoom
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView
import beltenix.omnicomm.view.map.open.AnimationController
import beltenix.omnicomm.view.map.open.OpenStreetMapView

import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Overlay
import org.osmdroid.views.overlay.Polygon
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay
import org.osmdroid.views.overlay.mylocation.GpsMyLocationProvider
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay

import ru.cydelio.omnicomm.R

/**
 * Owns the overlays it adds to mapView; destroy should be called to detach the animation listener
 * registered in init.
 */
class OpenStreetMapWrapper(

    private val fragment: ApplicationFragment,
    val mapView: OpenStreetMapView,
    isNameEnabled: Boolean,
    val isNotification: Boolean = false,
    private val preferencesRepository: PreferencesRepository
) {

    /**
     * Shared by every instance: the selected car id, the tracking flag and the click stage, which
     * onMarkerClick resets when a different car is chosen.
     */
    companion object {
        var currentIdCar: Id? = null
        var isVehicleTracking: Boolean = false
        var currentClick: ReportMapOpenStreet.EnumClick = ReportMapOpenStreet.EnumClick.FirstClick
    }

    /**
     * Set to the tapped marker's id only when isNotification is false.
     */
    var idClickedOnMarker: Long? = null
    private var coordinateListener: DeleteCoordinateForZoom? = null
    /**
     * Turns each MarkerIcon into an osmdroid Marker, using the car icon id stored in preferences
     * for that marker.
     */
    val converter: MarkerIconToMarker =
        MarkerIconToMarker(mapView, isNameEnabled)
    private val controller: AnimationController = AnimationController(mapView)
    private val animationListener : OpenStreetMapAnimationListener =
        OpenStreetMapAnimationListener(
            fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
        )
    private var selfLocationMarker: Marker = Marker(mapView)
    /**
     * Both maps are keyed by the geofence type id passed to drawGeofence, so one id maps to at
     * most one polygon and one label.
     */
    private var mapIdTitleMarker : MutableMap<Int, Marker> = mutableMapOf()
    private var mapIdPolygone : MutableMap<Int, Polygon> = mutableMapOf()

    /**
     * When true, drawGeofence redraws a geofence even if its id is already in mapIdPolygone.
     */
    var fromCar : Boolean = false

    // Поворот карты разрешается только после отклонения угла больше ignoreAngle
    private var angleOnTouch = 0f
    /**
     * Both angles are stored as absolute values in degrees, as returned by getRotationAngle.
     */
    private var currentRotationAngle = 0f
    private var isRotateAllowed = false
    private val ignoreAngle = 20f

    private val markerClusterItem: (MarkerClusterItem) -> Unit = this::onSelfPosition
    /**
     * The strong function reference kept in markerClusterItem keeps this weak reference from being
     * cleared while the wrapper is alive.
     */
    private val weakReferenceOnSelfPosition =
        WeakReference(markerClusterItem)
    private val locationWrapper: LocationWrapper
    //для обработки координат при удалении геозоны
    private var pointsItemGeofence : ArrayList<ArrayList<LatLng>> = ArrayList()
    /**
     * Replaced by the caller's collection in setLists, so later removals change the caller's data
     * directly.
     */
    private  var allCoordinates : MutableCollection<Coordinate> = CopyOnWriteArrayList()

    /**
     * Hides the location button on any single tap and returns false, so the tap still reaches the
     * other overlays.
     */
    private val touchOverlay = object : Overlay() {
        override fun onSingleTapUp(e: MotionEvent?, mapView: MapView?): Boolean {
            if (fragment.context != null) {
                fragment.requireView()
                    .findViewById<FrameLayout>(R.id.locationButtonRoot).visibility =
                    View.GONE
            }
            return false
        }

        // Draws nothing; the overlay exists only to receive touch events.
        override fun draw(c: Canvas?, osmv: MapView?, shadow: Boolean) {}
    }

    init {
        // The controller has to be set on the map before the listener is added, so that animateTo
        // calls go through it and notify the detail view.
        mapView.controller = controller
        controller.addAnimationListener(animationListener)
        mapView.setMultiTouchControls(true)
        // getZoomForDetail relies on these bounds: half of 21 gives a detail zoom of 10.5.
        mapView.minZoomLevel = 3.0
        mapView.maxZoomLevel = 21.0
        // Needs an attached activity, because activity!! throws when the fragment is detached.
        val fusedLocationClient : FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(fragment.activity!!.applicationContext)
        locationWrapper = LocationWrapper(fusedLocationClient,weakReferenceOnSelfPosition)
        val currentLocationButton : ImageView = fragment.requireView().findViewById(R.id.currentLocationButtonOpenStreetImageView)

        currentLocationButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A location is requested only when the permission flag is false. The result comes
                // back asynchronously through onSelfPosition.
                if (!OmnicommApplication.isPermissionDeniedOSM!!) {
                    locationWrapper.getLocationAsync()
                    // The clicked view is the button itself, so findViewById on it returns the
                    // same button, which is then hidden.
                    v!!.findViewById<ImageView>(R.id.currentLocationButtonOpenStreetImageView)
                        .visibility = View.GONE
                }
            }
        })
    }

    //обработка точек свяданых с маркером self и при необходимости передвинуть карту к метке self
    private fun onSelfPosition(markerClusterItem: MarkerClusterItem) {
        // Called through the weak reference held by LocationWrapper. It places the self marker
        // first, then centres the map on it.
        val marker = addSelfPositionMarker(markerClusterItem.position.latitude, markerClusterItem.position.longitude)
        moveToMarker(marker)
    }

    // передвинуть карту к метке self
    private fun moveToMarker(marker: Marker?) {
        if (marker != null) {
            // Always zooms to a fixed level of 14, whatever the current zoom.
            mapView.controller.setZoom(14.0)
            mapView.controller.animateTo(marker.position)
        }
    }

    //для обработки удаления геозон и обновления координат для кнопки
    fun deleteCoordinateForZoomListener(coordinateListener: DeleteCoordinateForZoom) {
        this.coordinateListener = coordinateListener
    }

    /**
     * Stores references rather than copies, so clearGeofence removes entries from the caller's own
     * collections.
     */
    fun setLists (allCoordinate: MutableCollection<Coordinate>, pointsList: ArrayList<ArrayList<LatLng>>) {
        this.allCoordinates = allCoordinate
        this.pointsItemGeofence = pointsList
    }

    //вызываем при добавлении и удалении геозон
    fun clearGeofence(newIdList: ArrayList<Int>, allIdList: ArrayList<Int>) {
        // получаем ид удаленных геозон
        val listIdToDelete = ArrayList<Int>()
        // Deleted ids are those in allIdList but not in newIdList. For example, all [1,2,3] and
        // new [2] delete 1 and 3.
        for (id in allIdList) {
            if (newIdList.contains(id)) continue
            listIdToDelete.add(id)
        }
        for (id in listIdToDelete) {
            if (mapIdPolygone.containsKey(id)) {
                // Rebuilds the polygon's vertices as LatLng in the same order. The list is removed
                // from pointsItemGeofence by ordered element-wise equality, so it matches only a
                // list with the same points in the same order.
                mapIdPolygone.get(id)?.points?.apply {
                    // создаем обновленные точки полигона для передачи наверх
                    val listForRemove = ArrayList<LatLng>()
                    for (point in this) {
                        point?.let {
                            val latLng = LatLng(it.latitude, it.longitude)
                            listForRemove.add(latLng)
                            //переводим в coordinate для удаления из списка интенсивности
                            val coordinate = convertLatLngToCoordinate(latLng)
                            // Removes one Coordinate equal to each vertex from the collection that
                            // the listener receives.
                            if (allCoordinates.isNotEmpty()) { allCoordinates.remove(coordinate) }
                        }
                    }
                    if (pointsItemGeofence.isNotEmpty())
                        pointsItemGeofence.remove(listForRemove)
                    if (coordinateListener != null) {
                        // Called once for each deleted polygon, with the collections as updated so
                        // far.
                        coordinateListener!!.getCoordinate(allCoordinates, pointsItemGeofence)
                    }
                }
                // Removes the overlay while the map entry still exists, then clears its points and
                // drops the entry.
                mapView.overlays.remove(mapIdPolygone.get(id))
                mapIdPolygone.get(id)?.points?.clear()
                mapIdPolygone.remove(id)
            }

            if (mapIdTitleMarker.containsKey(id)) {
                // Marker.remove detaches the label from the map's overlays.
                mapIdTitleMarker[id]?.remove(mapView)
                mapIdTitleMarker.remove(id)
            }
        }
    }

    fun addTouchOverlay() {
        mapView.overlays.add(touchOverlay)
    }

    fun getProjection(): Projection {
        return OpenStreetProjection(mapView.projection)
    }

    /**
     * Sets the zoom first, then animates the centre to latitude 0, longitude 0.
     */
    fun displayDefault(zoom: Double = 17.0) {
        zoom(zoom)
        animateTo(GeoPoint(0.0, 0.0))
    }

    fun clear() {
        mapView.overlays.clear()
    }

    fun invalidate() {
        mapView.postInvalidate()
    }

    /**
     * Any exception raised while building the cluster is printed and swallowed, so the map keeps
     * its current overlays.
     */
    fun drawMarkers(list: Collection<MarkerIcon>) {
        try {
            addCluster(list)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Removes the previous self marker first, so at most one copy of this object is on the map. A
     * new Marker is created only while the activity is not destroyed; otherwise the old object is
     * reused.
     */
    fun addSelfPositionMarker(latitude: Double, longitude: Double) : Marker {
        mapView.overlays.remove(selfLocationMarker)
        if (fragment.activity?.isDestroyed == false) {
            selfLocationMarker = Marker(mapView)
        }
        val drawableMyLocation =
            ContextCompat.getDrawable(mapView.context, R.drawable.map_self)
        val point = GeoPoint(latitude, longitude)
        selfLocationMarker.icon = drawableMyLocation
        selfLocationMarker.infoWindow = null
        selfLocationMarker.position = point
        mapView.overlays.add(selfLocationMarker)
        return selfLocationMarker
    }

    private fun addCluster(markers: Collection<MarkerIcon>) {
        // Each call builds a new cluster overlay and also adds a new location overlay; clear()
        // removes all overlays.
        val cluster = OpenStreetCluster(mapView.context, this@OpenStreetMapWrapper)
        with(cluster) {
            // Clustering stays active up to the maximum zoom of 21, grouping markers within a
            // radius of 250.
            setMaxClusteringZoomLevel(mapView.maxZoomLevel.toInt())
            setRadius(250)
        }

        val rawMarkers = markers.mapTo(mutableListOf()) { icon ->
            converter.get(icon, preferencesRepository.getCarIconId(icon.marker.id.toLong()))
        }

        rawMarkers.forEach { marker ->
            marker.setOnMarkerClickListener{ marker, mapView ->
                onMarkerClick(marker)
            }
            cluster.add(marker)
        }
        // Throws if the cluster drawable cannot be loaded.
        val drawable = ContextCompat.getDrawable(mapView.context, R.drawable.cluster)!!
        cluster.setIcon(BitmapFromDrawable(mapView.context).get(
            drawable
        ))
        mapView.overlays.add(cluster)


        val prov = GpsMyLocationProvider(mapView.context)
        val myLocationOverlay = MyLocationNewOverlay(prov, mapView)

        mapView.overlays.add(myLocationOverlay)

    }

    private fun getRotationAngle(event: MotionEvent): Float {
        // Gives the angle in degrees, from -180 to 180, of the vector from pointer 1 to pointer 0.
        // Pointer 0 at (100,0) and pointer 1 at (0,0) give 0; pointer 0 at (0,100) gives 90.
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return Math.toDegrees(Math.atan2(y.toDouble(), x.toDouble())).toFloat()
    }

    fun addRotation(){
        val rotationGestureOverlay = object : RotationGestureOverlay(mapView) {
            override fun onTouchEvent(event: MotionEvent?, view: MapView?): Boolean {
                if (event != null) {
                    if (event.pointerCount == 2) {
                        //Здесь определяется угол на который активировался поворот;
                        //Впоследствии будет проверка, далеко ли текущий угол от первоначального
                        if (event.actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                            // The baseline angle is taken when the second finger goes down.
                            angleOnTouch = abs(getRotationAngle(event))
                        }

                        // Здесь мы сбрасываем значение прошлого поворота на всякий случай.
                        if (event.actionMasked == MotionEvent.ACTION_POINTER_UP) {
                            isRotateAllowed = false
                        }
                        currentRotationAngle = abs(getRotationAngle(event))
                        if (!isRotateAllowed && event.actionMasked != MotionEvent.ACTION_POINTER_UP) {
                            // Once the angle moves more than 20 degrees from the baseline,
                            // rotation stays allowed until a finger lifts. For example, a baseline
                            // of 30 and a current 55 differ by 25, so rotation is allowed.
                            isRotateAllowed = abs(currentRotationAngle - angleOnTouch) > ignoreAngle
                        }
                    }
                }
                // Every event still goes to the base overlay so its gesture tracking stays
                // current; only onRotate is gated.
                return super.onTouchEvent(event, view)
            }
            override fun onRotate(deltaAngle: Float) {
                if (isRotateAllowed) super.onRotate(deltaAngle)
            }
        }
        mapView.overlays.add(rotationGestureOverlay)
    }


    // Выбор метки маркера или кластера
    fun onMarkerClick(marker: Marker): Boolean {
        // In notification mode nothing is selected, but the tap is still consumed.
        if (!isNotification) {
            // The marker's relatedObject must be the domain Marker, otherwise the cast throws.
            val converterMarker = marker.relatedObject as beltenix.omnicomm.system.report.map.Marker
            fragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
                .selectMarker(converterMarker)
            // Switching to a different car resets the navigate icon, the click stage and the
            // tracking flag before the new id is stored.
            if (currentIdCar != null && converterMarker.id != currentIdCar) {
                fragment.requireView()
                    .findViewById<MarkerDetailView>(R.id.markerDetailView)
                    .findViewById<AppCompatImageView>(R.id.marker_navigate)
                    .setImageResource(R.drawable.ic_car_info_address)
                currentClick = ReportMapOpenStreet.EnumClick.FirstClick
                isVehicleTracking = false
            }
            currentIdCar = converterMarker.id
            animateTo(marker.position)
            // The location button is hidden only on non-tablet layouts.
            if (!ApplicationActivity.isTablet(fragment.resources)) {
                fragment.requireView()
                    .findViewById<FrameLayout>(R.id.locationButtonRoot)?.visibility = View.GONE
            }
            idClickedOnMarker = converterMarker.id.toLong()
        }
        return true
    }

    private fun animateTo(geoPoint: GeoPoint) {
        mapView.controller.animateTo(geoPoint)
    }

    fun zoomItems(list: Collection<Coordinate>) {
        // first() throws on an empty list. The zoom to the first point is followed by a bounding
        // box fit that sets the final view.
        zoomToLevel(list.first(), getZoomForDetail())
        val geoPoints = list.map { CoordinateToGeoPoint.get(it) }
        zoomToBox(geoPoints, true)
    }

    fun getZoomForDetail(): Double {
        // With a maximum of 21 the floor is 10.5. A current zoom of 8 returns 10.5, and 15 stays
        // at 15.
        val maxZoom = mapView.maxZoomLevel / 2.0
        val zoom = mapView.zoomLevelDouble
        return if (zoom < maxZoom) {
            maxZoom
        } else zoom
    }

    fun zoomToBox(geoPoints: List<GeoPoint>, animate: Boolean) {
        val boundingBox = BoundingBox.fromGeoPoints(geoPoints)
        mapView.zoomToBoundingBox(boundingBox, animate)
    }

    fun zoomToLevel(coordinate: Coordinate, zoom: Double) {
        val center = CoordinateToGeoPoint.get(coordinate)
        zoom(zoom)
        animateTo(center)
    }

    fun animateTo(coordinate: Coordinate) {
        mapView.controller.animateTo(
            CoordinateToGeoPoint.get(coordinate)
        )
    }

    private fun zoom(zoom: Double) {
        mapView.controller.setZoom(zoom)
    }

    fun zoomMap(tracks: Collection<Coordinate>) {
        zoomItems(tracks)
    }

    // отписываемся от слушателя
    fun destroy() {
        controller.removeAnimationListener(animationListener)
    }


    /**
     * Returns early when this id is already drawn, unless fromCar is true. In that case the map
     * entry is replaced by the new polygon and label.
     */
    fun drawGeofence(geofence: ArrayList<LatLng>, color: String, title: String, typeGeofence : Int) {
        //Если тип геозоны существует в мапе и это не вызвано нажатием на кузов
        if (mapIdPolygone.containsKey(typeGeofence) && !fromCar) {
            return
        } else {
            val coordinateWithIdCar: MutableList<Coordinate> = mutableListOf()
            geofence.forEach {
                val coordinate = convertLatLngToCoordinate(it)
                coordinateWithIdCar.add(coordinate)
            }
            val geoPoints = coordinateWithIdCar.map { CoordinateToGeoPoint.get(it) }

            // Colours that parseColor rejects fall back to green.
            var drawablecolor = try {
                Color.parseColor(color)
            } catch (e: IllegalArgumentException) {
                Color.GREEN
            }

            with(geoPoints) {
                drawLineGeofence(this, drawablecolor, typeGeofence)
            }

            //Определяем центр для названия геозоны
            var coordinatesEach: MutableList<Coordinate> = mutableListOf()
            geofence.forEach { it ->
                val coordinateEach = convertLatLngToCoordinate(it)
                coordinatesEach.add(coordinateEach)
            }
            // The label goes at the arithmetic mean of the vertices. For example, (0,0), (0,2),
            // (2,2) and (2,0) give (1,1).
            var latitude = 0.0
            var longitude = 0.0

            run loop@{
                for (i in 0 until coordinatesEach.size) {
                    latitude += coordinatesEach[i].latitude.toDouble()
                    longitude += coordinatesEach[i].longitude.toDouble()
                }
            }

            latitude /= coordinatesEach.size.toDouble()
            longitude /= coordinatesEach.size.toDouble()

            val center = convertLatLngToCoordinate(LatLng(latitude, longitude))
            drawTitleMarker(center, title, typeGeofence)
        }
    }

    fun drawTitleMarker(centerGeofence : Coordinate, text: String, id: Int){

        // The text is measured with the TextView's paint at size 12, and the bitmap adds 4 pixels
        // to each dimension, leaving a 2-pixel margin.
        val currentTextView = TextView(fragment.context)
        currentTextView.setText(text)
        currentTextView.setTextSize(12f)

        val currentPaint = currentTextView.paint
        val currentStroke = Rect()
        currentPaint.getTextBounds(
            text,
            0,
            currentTextView.length(),
            currentStroke
        )
        currentPaint.textAlign = Paint.Align.CENTER
        val currentBitmap =
            Bitmap.createBitmap(
                currentStroke.width() + 4,
                currentStroke.height() + 4,
                Bitmap.Config.ARGB_8888
            )
        val currentCanvas = Canvas(currentBitmap)
        currentPaint.color = Color.BLACK
        // x is the centre because the paint is centre-aligned. The baseline leaves room for
        // descenders: bounds with top -10 and bottom 3 give a height of 13, a bitmap of 17, and a
        // baseline of 17-2-3=12.
        currentCanvas.drawText(
            text,
            currentCanvas.width / 2F,
            currentCanvas.height - 2F - currentStroke.bottom,
            currentPaint
        )

        val titleMarker = Marker(mapView)
        titleMarker.icon = BitmapDrawable(currentBitmap)
        titleMarker.infoWindow = null
        titleMarker.position = CoordinateToGeoPoint.get(centerGeofence)
        mapView.overlays.add(titleMarker)
        // Kept by id so clearGeofence can remove the label together with its polygon.
        mapIdTitleMarker[id] = titleMarker
    }

    private fun convertLatLngToCoordinate(latLng: LatLng) : Coordinate {
        return Coordinate(
            Latitude(latLng.latitude),
            Longitude(latLng.longitude)
        )
    }

    private fun drawLineGeofence(
        coordinates: Collection<GeoPoint>, color: Int, typeGeofence: Int) {
        // The fill keeps the stroke's RGB with alpha 40 out of 255, so the area stays mostly
        // transparent.
        val argb = Color.argb(40, Color.red(color), Color.green(color), Color.blue(color))
        val borders: MutableList<GeoPoint> = coordinates.toMutableList()
        val polygon = Polygon().apply {
            points = borders
            isGeodesic = true
            strokeWidth = 3f
            strokeColor = color
            fillColor = argb
        }
        // Inserted at index 0 so polygons are drawn beneath the markers and the other overlays.
        mapView.overlays.add(0, polygon)
        mapIdPolygone[typeGeofence] = polygon
    }
}
