/*
 * Owns a ClusterManager bound to the wrapped GoogleMap. It hands the map and manager to the
 * caller's setup lambda once, at construction. After that, redraw replaces the whole item set and
 * reclusters, and zoomToCluster animates the camera to fit a cluster's items.
 */
package beltenix.omnicomm.fragment.map.google

import android.content.Context

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.clustering.ClusterManager

import beltenix.omnicomm.convertDPtoPixel

class ClusterWrapper<Item : ClusterItem>(
        private val context: Context,
        private val mapWrapper: MapWrapper,
        setupCluster: (GoogleMap?, ClusterManager<Item>) -> Unit) {

    /**
     * Initialized before the init block runs, because property initializers and init blocks run in
     * declaration order. The map may be null.
     */
    private val cluster = ClusterManager<Item>(context, mapWrapper.map)

    init {
        setupCluster.invoke(this.mapWrapper.map, cluster)
    }

    /**
     * This replaces all items rather than merging new ones with existing ones.
     */
    fun redraw(items: Collection<Item>) {
        cluster.clearItems()
        cluster.addItems(items)
        // Centres the anchor (0.5, 0.5) on the markers the manager's marker collection holds at
        // this point, before cluster() runs.
        cluster.markerCollection
                .markers
                .forEach {it.setAnchor(0.5f, 0.5f) }
        cluster.cluster()
    }

    /**
     * Returns false when the map, its projection or the visible region is null.
     */
    private fun shouldRender(position: LatLng) = mapWrapper.map?.projection?.visibleRegion?.latLngBounds?.contains(position) ?: false

    fun zoomToCluster(cluster: Cluster<MarkerClusterItem>) {
        // 64 dp of padding, converted to pixels, keeps the outer items away from the screen edges.
        mapWrapper.map?.animateCamera(CameraUpdateFactory.newLatLngBounds(cluster.getBoundsFromCluster(), context.convertDPtoPixel(64.0)))
    }

    /**
     * Builds bounds that span every item's position. A cluster with no items would make build()
     * throw.
     */
    private fun Cluster<MarkerClusterItem>.getBoundsFromCluster() = with(LatLngBounds.builder()) {
        items.forEach { include(it.position) }
        build()
    }

}
