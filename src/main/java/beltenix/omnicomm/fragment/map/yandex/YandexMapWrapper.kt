/*
 * Drives a Yandex MapKit map view for vehicle markers and geofences: it clusters markers, draws
 * geofence polygons with centered titles, moves the camera and shows the user's location. Markers
 * go through addCluster into a distance-based clustering algorithm, and cluster() redraws them as
 * placemarks at the current zoom; the camera listener repeats that after each finished camera
 * move. Geofences are tracked by id in three maps, so clearGeofence can later remove their
 * polygons, titles and outline coordinates. Marker taps update the detail bar and the shared
 * car-tracking state in the companion object, and map taps clear that selection.
 */
package beltenix.omnicomm.fragment.map.yandex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.yandex.mapkit.Animation
import com.yandex.mapkit.MapKitFactory
import com.yandex.mapkit.geometry.BoundingBoxHelper
import com.yandex.mapkit.geometry.LinearRing
import com.yandex.mapkit.geometry.Point
import com.yandex.mapkit.geometry.Polygon
import com.yandex.mapkit.layers.ObjectEvent
import com.yandex.mapkit.map.CameraListener
import com.yandex.mapkit.map.CameraPosition
import com.yandex.mapkit.map.CameraUpdateSource
import com.yandex.mapkit.map.IconStyle
import com.yandex.mapkit.map.InputListener
import com.yandex.mapkit.map.Map
import com.yandex.mapkit.map.MapObjectCollection
import com.yandex.mapkit.map.MapObjectTapListener
import com.yandex.mapkit.map.PlacemarkMapObject
import com.yandex.mapkit.map.PolygonMapObject
import com.yandex.mapkit.mapview.MapView
import com.yandex.mapkit.user_location.UserLocationLayer
import com.yandex.mapkit.user_location.UserLocationObjectListener
import com.yandex.mapkit.user_location.UserLocationView
import com.yandex.runtime.image.ImageProvider

import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.pow
import kotlin.math.sqrt

import beltenix.omnicomm.domain.PreferencesRepository
import beltenix.omnicomm.fragment.ApplicationFragment
import beltenix.omnicomm.fragment.map.Projection
import beltenix.omnicomm.fragment.map.google.BitmapFromDrawable
import beltenix.omnicomm.fragment.map.google.MarkerIcon
import beltenix.omnicomm.fragment.map.settings.MapSettingIconToMarkerIcon
import beltenix.omnicomm.fragment.track.DeleteCoordinateForZoom
import beltenix.omnicomm.system.application.OmnicommApplication
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.report.map.Coordinate
import beltenix.omnicomm.system.report.map.Latitude
import beltenix.omnicomm.system.report.map.Longitude
import beltenix.omnicomm.system.report.map.Marker
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView

import ru.cydelio.omnicomm.R

/**
 * Every map call goes through the nullable map getter, so most methods do nothing while the
 * fragment has no map view. The input listener is registered at construction, but the camera
 * listener must be added through addCameraListenerForClusterization.
 */
class YandexMapWrapper(
    private val fragment: YandexMapSupportFragment,
    private val appFragment: ApplicationFragment,
    private val isTrafficEnabled: Boolean,
    private val isNameEnabled: Boolean,
    val isNotification: Boolean = false,
    private val preferencesRepository: PreferencesRepository
) {

    private val DEFAULT_ZOOM: Float = 2f
    /**
     * Holds the markers passed to the latest drawMarkers call and groups them by screen distance
     * for the zoom given to getClusters.
     */
    private val yandexCluster = NonHierarchicalDistanceBasedAlgorithm<MarkerIcon>()
    private var clusterIcon: ImageProvider? = null
    /**
     * Caches one icon per cluster size, so clusters with the same item count share a bitmap.
     */
    private val cache = ClusterCache()
    /**
     * Holds the placemarks of the latest clustering; cluster() replaces it as a whole on each run.
     */
    private var clusterCollection: MapObjectCollection? = null
    /**
     * Kept in step with the camera by the camera listener; the cluster tap listener adds to it.
     */
    var currentZoom = DEFAULT_ZOOM
    private var clusterBitmap: Bitmap? = null
    var isAllowShowingDetailBar = true
    var idClickedOnMarker: Long? = null
    var fromCar: Boolean = false
    /**
     * These three maps are keyed by geofence id and filled by drawTitleMarker and
     * drawLineGeofence; clearGeofence uses them to find what to remove.
     */
    private val mapIdTitleMarker: MutableMap<Int, PlacemarkMapObject> = mutableMapOf()
    private val mapIdPolygone: MutableMap<Int, PolygonMapObject> = mutableMapOf()
    private val mapIdLatLng: MutableMap<Int, List<LatLng>> = mutableMapOf()
    private var coordinateListener: DeleteCoordinateForZoom? = null
    private var pointsList: ArrayList<ArrayList<LatLng>> = arrayListOf()

    /**
     * A CopyOnWriteArrayList gives each iteration a snapshot, so removals in clearGeofence do not
     * disturb a traversal that is already running.
     */
    private var allCoordinate: MutableCollection<Coordinate> = CopyOnWriteArrayList()
    var userLocationLayer: UserLocationLayer? =null
    var isMapPositionChangedByUser = false
    var isCollectionEmpty=false
    var isCollectionGeozone=false

    companion object {
        /**
         * These companion fields are shared by every wrapper instance; onMarkerClick uses them to
         * tell whether a tap picked a different car from the last one.
         */
        var currentIdCar: Id? = null
        var isVehicleTracking = false
        var currentClick: ReportMapYandex.EnumClick = ReportMapYandex.EnumClick.FirstClick
    }

    /**
     * Short and long taps on empty map area are handled the same way.
     */
    private val inputListener: InputListener = object : InputListener {
        override fun onMapTap(map: Map, point: Point) {
            this@YandexMapWrapper.onMapTap()
        }

        override fun onMapLongTap(map: Map, point: Point) {
            this@YandexMapWrapper.onMapTap()
        }
    }

    /**
     * The traffic layer is created only when traffic is enabled, and only if the map window exists
     * at construction time.
     */
    init {
        map?.map?.addInputListener(inputListener)
        if (isTrafficEnabled) {
            map?.mapWindow?.let {
                MapKitFactory.getInstance().createTrafficLayer(it).setTrafficVisible(isTrafficEnabled)
            }
        }
    }

    /**
     * Shows the current-location button again. Outside notification mode it also drops the
     * remembered marker id and clears the detail view's selection.
     */
    private fun onMapTap() {
        fragment.currentLocationBtn?.visibility = View.VISIBLE
        if (!isNotification) {
            idClickedOnMarker = null
            clearSelection()
        }
    }

    fun addCameraListenerForClusterization() {
        map?.map?.addCameraListener(cameraListener)
    }

    /**
     * Removes both listeners. A later clustering then needs addCameraListenerForClusterization
     * again.
     */
    fun clearListeners() {
        map?.map?.removeInputListener(inputListener)
        map?.map?.removeCameraListener(cameraListener)
    }

    fun getProjection(): Projection {
        return YandexProjection(map!!)
    }

    val map: MapView?
        get() = fragment.mapView

    private fun getCurrentPositionBtn() = fragment.currentLocationBtn

    /**
     * Fits the camera to every coordinate given. The first point seeds the bounding box, and the
     * slice from index 1 merges each remaining point into it.
     */
    fun zoom(collection: List<Coordinate>) {
        map?.map ?: return
        val toList = collection.toList()

        var b = BoundingBoxHelper.getBounds(
            Point(
                toList.first().latitude.toDouble(),
                toList.first().longitude.toDouble()
            )
        )
        for (point in toList.slice(1..toList.size - 1)) {
            val pointAdded =
                BoundingBoxHelper.getBounds(Point(point.latitude.toDouble(), point.longitude.toDouble()))
            b = BoundingBoxHelper.getBounds(b, pointAdded)
        }
        // Pad the bounds on both corners by a tenth of their diagonal
        val adjustDist = b.northEast.latitude - b.southWest.latitude
        val pow1 = (b.northEast.longitude - b.southWest.longitude).pow(2.0)
        val pow2 = ((adjustDist).pow(2.0))
        val koef = 10
        // Worked example: a box 3 degrees tall and 4 degrees wide has a diagonal of 5, so each
        // corner moves out by 0.5 degrees in both latitude and longitude.
        val adjustDelta = sqrt(pow1 + pow2) / koef
        val adjustNorthEastPoint = Point(
            b.northEast.latitude + adjustDelta,
            b.northEast.longitude + adjustDelta
        )
        // Adding the shifted north-east point leaves the south-west corner unchanged, so the next
        // step still pads from the original south-west corner.
        b = BoundingBoxHelper.getBounds(b, BoundingBoxHelper.getBounds(adjustNorthEastPoint))

        val adjustSouthWestPoint = Point(
            b.southWest.latitude - adjustDelta,
            b.southWest.longitude - adjustDelta
        )
        b = BoundingBoxHelper.getBounds(b, BoundingBoxHelper.getBounds(adjustSouthWestPoint))

        val cameraPosition = map?.map?.cameraPosition(b)
        if (cameraPosition != null) {
            // Stored before the move starts, so currentZoom already matches the target while the
            // animation runs.
            currentZoom = cameraPosition.zoom
            map?.map?.move(
                cameraPosition,
                Animation(Animation.Type.SMOOTH, 0.5F),
                object : Map.CameraCallback {
                    override fun onMoveFinished(finished: Boolean) {

                    }
                })
        }
    }

    /**
     * Resets to zoom 2 at the current target with no tilt or azimuth. Clearing the algorithm
     * leaves the placemarks already drawn until the next clustering run.
     */
    fun displayDefault() {
        currentZoom = DEFAULT_ZOOM
        yandexCluster.clearItems()
        val position = map?.map?.cameraPosition ?: return
        map?.map?.move(
            CameraPosition(
                position.target,
                currentZoom,
                0f,
                0f
            )
        )
    }

    /**
     * Keeps the map's current azimuth and sets tilt to 0. The callback does nothing, so callers
     * cannot learn when the animation ends.
     */
    fun zoomToLevel(coordinate: Coordinate, i: Int) {
        currentZoom = i.toFloat()
        map?.map?.move(
            CameraPosition(
                Point(coordinate.latitude.toDouble(), coordinate.longitude.toDouble()),
                currentZoom, getCurrentAzimuthOnMap(), 0f
            ),
            Animation(Animation.Type.SMOOTH, 0.5F),
            object : Map.CameraCallback {
                override fun onMoveFinished(finished: Boolean) {

                }
            })
    }

    /**
     * Removes every map object, including geofences and the cluster collection, but leaves the id
     * maps unchanged.
     */
    fun clear() {
        map?.map?.mapObjects?.clear()
    }

    fun drawMarkers(collection: Collection<MarkerIcon>) {
        addCluster(collection)
    }

    fun destroy() {
        map?.onStop()
    }

    /**
     * Deletes every geofence whose id is in allIdList but not in newIdList. For example, all
     * [1,2,3] and new [2] remove 1 and 3.
     */
    fun clearGeofence(newIdList: ArrayList<Int>, allIdList: ArrayList<Int>) {
        val listForDelete: MutableList<Int> = mutableListOf()
        for (mapiD in allIdList) {
            if (!newIdList.contains(mapiD)) {
                listForDelete.add(mapiD)
            }
        }

        for (id in listForDelete) {
            if (mapIdPolygone.containsKey(id)) {
                // Before the polygon is dropped, its outline points are taken out of the shared
                // coordinate list and its ring out of pointsList. The listener then gets the
                // reduced lists.
                mapIdLatLng[id]?.let {
                    for (latLng in it) {
                        val coordinate = convertLatLngToCoordinate(latLng)
                        if (allCoordinate.isNotEmpty()) {
                            allCoordinate.remove(coordinate)
                        }
                    }
                    if (pointsList.isNotEmpty()) {
                        pointsList.remove(it)
                    }
                    coordinateListener?.getCoordinate(allCoordinate, pointsList)
                }
                map?.map?.mapObjects?.remove(mapIdPolygone[id]!!)
                mapIdPolygone.remove(id)
                mapIdLatLng.remove(id)
            }
            if (mapIdTitleMarker.containsKey(id)) {
                map?.map?.mapObjects?.remove(mapIdTitleMarker[id]!!)
                mapIdTitleMarker.remove(id)
            }
        }
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    fun deleteCoordinateForZoomListener(listener: DeleteCoordinateForZoom) {
        coordinateListener = listener
    }

    /**
     * Stores the caller's collections themselves, so clearGeofence's removals are visible to the
     * caller without any return value.
     */
    fun setLists(
        allCoordinate: MutableCollection<Coordinate>,
        pointsList: ArrayList<ArrayList<LatLng>>
    ) {
        this.allCoordinate = allCoordinate
        this.pointsList = pointsList
    }

    /**
     * An id already drawn is skipped unless fromCar is set, in which case it is drawn again and
     * the id maps point to the new objects. A color string that Color.parseColor rejects falls
     * back to green.
     */
    fun drawGeofence(list: ArrayList<LatLng>, color: String, title: String, id: Int) {
        if (!mapIdPolygone.containsKey(id) || fromCar) {
            var colorInt: Int
            try {
                colorInt = Color.parseColor(color)
            } catch (e: IllegalArgumentException) {
                colorInt = Color.GREEN
            }
            if (fragment.mapView != null) {
                drawLineGeofence(
                    list,
                    map!!.map,
                    colorInt, id
                )
                val listCoordinates = mutableListOf<Coordinate>()
                list.forEach {
                    listCoordinates.add(convertLatLngToCoordinate(it))
                }
                // The title goes at the arithmetic mean of the vertices. For example, a square at
                // (0,0),(0,2),(2,2),(2,0) puts its title at (1,1).
                var sumLat: Double = 0.0
                var sumLng: Double = 0.0
                listCoordinates.forEach {
                    sumLat += it.latitude.toDouble()
                    sumLng += it.longitude.toDouble()
                }
                val centrLatitude = sumLat / listCoordinates.size
                val centrLongitude = sumLng / listCoordinates.size

                val center =
                    convertLatLngToCoordinate(LatLng(centrLatitude, centrLongitude))
                drawTitleMarker(center, map!!.map, title, id)

            }
        }
    }

    private fun convertLatLngToCoordinate(latLng: LatLng): Coordinate {
        return Coordinate(Latitude(latLng.latitude), Longitude(latLng.longitude))
    }

    /**
     * Renders the title as a black text bitmap and places it at the given point. The placemark is
     * stored under mapId so clearGeofence can remove it.
     */
    fun drawTitleMarker(centerGeofence: Coordinate, map: Map, title: String, mapId: Int) {
        val tv = TextView(fragment.context)
        tv.text = title
        tv.textSize = 12f
        val paint = tv.paint
        val titleIcon = Rect()
        paint.getTextBounds(title, 0, tv.length(), titleIcon)
        paint.textAlign = Paint.Align.CENTER;

        // Adds 4 pixels to the measured text size, which leaves a 2-pixel margin on each side.
        val titeleBitmap =
            Bitmap.createBitmap(
                titleIcon.width() + 4,
                titleIcon.height() + 4, Bitmap.Config.ARGB_8888
            )

        val canvas = Canvas(titeleBitmap)
        paint.color = Color.BLACK

        // With centered alignment, x is the middle of the bitmap. Subtracting bounds.bottom from
        // the baseline keeps descenders above the 2-pixel bottom margin.
        canvas.drawText(
            title, canvas.width / 2f,
            canvas.height - 2f - titleIcon.bottom, paint
        )

        val titleLatLngVector = Point(
            centerGeofence.latitude.toDouble(),
            centerGeofence.longitude.toDouble()
        )

        val markerTitleIcon = ImageProvider.fromBitmap(titeleBitmap)
        val placemark =
            map.mapObjects.addPlacemark(titleLatLngVector, markerTitleIcon)
        mapIdTitleMarker[mapId] = placemark
    }

    /**
     * Draws a closed polygon from the points with no holes and geodesic edges, then records both
     * the outline and the polygon under the id.
     */
    fun drawLineGeofence(
        listLatLng: List<LatLng>,
        map: Map,
        color: Int,
        id: Int
    ) {
        // Alpha 40 of 255 keeps the stroke's RGB for a fill that is about 16 percent opaque.
        val transperetColor =
            Color.argb(40, Color.red(color), Color.green(color), Color.blue(color))
        val listPoint = arrayListOf<Point>()
        listLatLng.forEach {
            listPoint.add(Point(it.latitude, it.longitude))
        }

        val polygone =
            map.mapObjects.addPolygon(
                Polygon(
                    LinearRing(listPoint),
                    listOf<LinearRing>()
                )
            )
        polygone.strokeWidth = 3f
        polygone.strokeColor = color
        polygone.isGeodesic = true
        polygone.fillColor = transperetColor
        mapIdLatLng[id] = listLatLng
        mapIdPolygone[id] = polygone
    }

    /**
     * Builds the cluster background once from the drawable and reuses it. The marker set in the
     * algorithm is then replaced entirely by the given collection before redrawing.
     */
    private fun addCluster(collection: Collection<MarkerIcon>) {
        map ?: return
        if (clusterIcon == null) {
            val clusterBackground = ContextCompat.getDrawable(map?.context!!, R.drawable.cluster)!!
            clusterBitmap = BitmapFromDrawable(map?.context!!).get(clusterBackground)
            clusterIcon = ImageProvider.fromBitmap(clusterBitmap)
        }

        yandexCluster.clearItems()
        yandexCluster.addItems(collection)

        map?.map?.let {
            cluster(it)
        }
    }


    /**
     * Fills a new collection before removing the previous one, so old placemarks stay visible
     * until the new set is complete. If any step throws, only the partly filled new collection is
     * removed and the old one stays.
     */
    private fun cluster(map: Map) {
        var pendingCollection: MapObjectCollection? = null
        try {
            val context = fragment.context ?: return
            val icon_factory = MapSettingIconToMarkerIcon()
            val mapObjects = map.mapObjects
            val geoObjectCollection = mapObjects.addCollection().also { pendingCollection = it }
            // The algorithm groups markers by screen distance, so the same markers give fewer,
            // larger clusters at lower zoom.
            val clusters = yandexCluster.getClusters(map.cameraPosition.zoom.toDouble())
            for (cluster in clusters) {
                val markerPoint =
                    Point(cluster.position.latitude, cluster.position.longitude)
                if (cluster.items.size == 1) {
                    val item = cluster.items.first()
                    val icon = IconToDrawable(
                        context,
                        icon_factory,
                        isNameEnabled
                    ).get(
                        item,
                        preferencesRepository.getCarIconId(item.marker.id.toLong())
                    )
                    val placemark = geoObjectCollection.addPlacemark(markerPoint, icon!!)
                    placemark.iconStyle = getFlatIconStyle()
                    placemark.addTapListener(markerTapListener)
                    // markerTapListener reads this cluster back to find the tapped marker.
                    placemark.userData = cluster
                } else {
                    // Multi-item clusters show only their item count; a count drawn once comes
                    // from the cache afterwards.
                    var clusterImage: ImageProvider? = cache.get(cluster.items.size)
                    if (clusterImage == null) {
                        val drawText = drawTextToBitmap(cluster.items.size.toString())
                        clusterImage = ImageProvider.fromBitmap(drawText)
                        cache.put(cluster.items.size, clusterImage)
                    }
                    val placemark = geoObjectCollection.addPlacemark(markerPoint, clusterImage)
                    placemark.iconStyle = getFlatIconStyle()
                    placemark.addTapListener(clusterTapListener)
                }
            }
            // The previous clustering's placemarks give way to this one's.
            clusterCollection?.takeIf { it.isValid }?.let { mapObjects.remove(it) }
            clusterCollection = geoObjectCollection
        } catch (e: Exception) {
            pendingCollection?.takeIf { it.isValid }?.let { map.mapObjects.remove(it) }
            Log.d("qqqq", "Exception cluster")
        }
    }


    /**
     * The anchor (0.5, 0.5) centers the icon on its point. The fourth constructor argument makes
     * the icon flat.
     */
    private fun getFlatIconStyle(): IconStyle {
        val anchor = PointF()
        anchor.offset(0.5f, 0.5f)
        return IconStyle(null, null, null, true, null, null, null)
            .setAnchor(anchor)
    }

    /**
     * The zoom is updated on every camera change, but markers are re-clustered only when a move
     * finishes. A gesture marks the position as user-chosen, which stops the automatic jump to the
     * user's location.
     */
    private val cameraListener: CameraListener = object : CameraListener {
        override fun onCameraPositionChanged(
            map: Map,
            cameraPosition: CameraPosition,
            cameraUpdateSource: CameraUpdateSource,
            finished: Boolean
        ) {
            currentZoom = map.cameraPosition.zoom
            if (finished) {
                cluster(map)
            }
            if (cameraUpdateSource == CameraUpdateSource.GESTURES) {
                isMapPositionChangedByUser = true
            }
        }
    }

    /**
     * The cast works because cluster() sets userData only on single-item placemarks, which are the
     * only ones given this listener. Returning true marks the tap as handled.
     */
    private val markerTapListener = MapObjectTapListener { mapObject, point ->
        onMarkerClick((mapObject.userData as Cluster<MarkerIcon>).items.first().marker)
        true
    }

    /**
     * Zooms in two levels around the tap. For example, zoom 10.4 becomes 12.4, toInt gives 12, and
     * zoomToLevel then sets currentZoom to 12.
     */
    private val clusterTapListener = MapObjectTapListener { mapObject, point ->
        currentZoom += 2
        zoomToLevel(Coordinate(Latitude(point.latitude), Longitude(point.longitude)), currentZoom.toInt())
        true
    }

    /**
     * Writes the count in white onto a mutable copy of the cluster background. Text size is 15
     * scaled by display density, so a density of 2 gives 30 pixels.
     */
    private fun drawTextToBitmap(gText: String): Bitmap {
        val yandexMap = map
        val resources = yandexMap?.context?.resources
        val scale = resources?.displayMetrics?.density
        val bitmap = clusterBitmap
        val config = bitmap?.config ?: Bitmap.Config.ARGB_8888
        // resource bitmap is immutable
        val bitmapCopy = clusterBitmap?.copy(config, true)!!
        val canvas = Canvas(bitmapCopy)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        paint.color = Color.rgb(255, 255, 255)
        paint.textSize = (15 * scale!!)
        paint.setShadowLayer(1f, 0f, 1f, Color.BLACK)

        val bounds = Rect()
        paint.getTextBounds(gText, 0, gText.length, bounds)
        // Centers the text bounds. An 80 by 80 bitmap with 20 by 22 text gives x 30 and baseline y
        // 51.
        val x = (bitmapCopy.width - bounds.width()) / 2
        val y = (bitmapCopy.height + bounds.height()) / 2

        canvas.drawText(gText, x.toFloat(), y.toFloat(), paint)
        return bitmapCopy
    }

    /**
     * The zoom to level 12 runs even when the detail bar is not allowed or the fragment is
     * detached. Only the selection and tracking updates depend on those conditions.
     */
    fun onMarkerClick(marker: Marker): Boolean {

        if (isAllowShowingDetailBar && appFragment.context != null && !isNotification){
            idClickedOnMarker = marker.id.toLong()
            val markerDetailView =
                appFragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
            markerDetailView?.selectMarker(marker, isNotification)

            // Tapping a different car from the last one resets the navigate icon, the click stage
            // and vehicle tracking. A repeat tap on the same car keeps them.
            if (currentIdCar != null) {
                if (marker.id != currentIdCar) {
                    appFragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
                        .findViewById<AppCompatImageView>(R.id.marker_navigate)
                        .setImageResource(R.drawable.ic_car_info_address)
                    currentClick = ReportMapYandex.EnumClick.FirstClick
                    isVehicleTracking = false
                }
            }
            currentIdCar = marker.id
        }
        zoomToLevel(marker.coordinate, 12)

        return true
    }

    private fun clearSelection() {
        if (appFragment.context != null) {
            val markerDetailView =
                appFragment.requireView().findViewById<MarkerDetailView>(R.id.markerDetailView)
            markerDetailView?.clearSelection()
        }
    }

    /**
     * Creates the user location layer on the map window with heading off and the default anchor.
     * It also makes the current-location button move to the user at zoom 12 over one second.
     */
    fun initializeUserLocation() {
        userLocationLayer =
            map?.mapWindow?.let {
                MapKitFactory.getInstance()?.createUserLocationLayer(it)
            }

        userLocationLayer?.apply {
            isHeadingEnabled = false
            resetAnchor()

            setObjectListener(userLocationObjectListener)
        }
        getCurrentPositionBtn()?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                userLocationLayer?.cameraPosition()?.target?.let {
                    map?.map?.move(
                        CameraPosition(it, 12f, 0f, 0f),
                        Animation(Animation.Type.SMOOTH, 1f),
                        null
                    )
                }

            }
        })
    }
    /**
     * Does nothing until initializeUserLocation has created the layer or while the layer has no
     * camera target.
     */
    fun zoomToUserLocation(){
        userLocationLayer?.cameraPosition()?.target?.let {
            map?.map?.move(
                CameraPosition(it, 12f, 0f, 0f),
                Animation(Animation.Type.SMOOTH, 1f),
                null
            )
        }
    }

    private val userLocationObjectListener = object : UserLocationObjectListener {
        override fun onObjectAdded(p0: UserLocationView) {
            setIconUserLocationView(p0)
        }

        override fun onObjectRemoved(p0: UserLocationView) {
        }

        // Runs on each location update. It keeps re-centering on the user only while there are no
        // collection items, the user has not moved the map, no geozone is shown and location
        // permission was not denied.
        override fun onObjectUpdated(userLocationView: UserLocationView, ObjectEven: ObjectEvent) {

            setIconUserLocationView(userLocationView)

            if (isCollectionEmpty  && !isMapPositionChangedByUser && !isCollectionGeozone && !OmnicommApplication.isPermissionDeniedYandex) zoomToUserLocation()
         }
    }

    /**
     * Pin and arrow share one drawable, so the heading does not change the icon. The accuracy
     * circle is made invisible.
     */
    private fun setIconUserLocationView(userLocationView: UserLocationView?) {
        if (userLocationView != null) {
            if (fragment.context != null ) {
                userLocationView.pin?.setIcon(
                    ImageProvider.fromResource(
                        fragment.context,
                        R.drawable.user_point
                    )
                )
                userLocationView.arrow?.setIcon(
                    ImageProvider.fromResource(
                        fragment.context,
                        R.drawable.user_point
                    )
                )
            }
            userLocationView.accuracyCircle?.fillColor = Color.TRANSPARENT
        }
    }

    /**
     * Returns 0 when there is no map view, which zoomToLevel then uses as its azimuth.
     */
    fun getCurrentAzimuthOnMap() = map?.map?.cameraPosition?.azimuth ?: 0f

    fun setisAllowShowingDetailBar(isAllowShowingDetailBar: Boolean) {
        this.isAllowShowingDetailBar = isAllowShowingDetailBar
    }

    fun invalidate() {
    }


}
