/*
 * Renders marker cluster items and clusters on a Google map. Each item's icon comes from the
 * injected descriptor factory, using the car icon id stored in preferences for that marker's id.
 * Each cluster is drawn as a vector cluster icon labelled with its item count. Any group of two or
 * more items renders as a cluster.
 */
package beltenix.omnicomm.fragment.map.google

import android.content.Context

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer

import beltenix.omnicomm.domain.PreferencesRepository
import beltenix.omnicomm.fragment.map.settings.Icon
import beltenix.omnicomm.fragment.map.settings.IconName
import beltenix.omnicomm.pattern.factory.Factory
import beltenix.omnicomm.pattern.factory.IconFactory
import beltenix.omnicomm.system.car.Name

import ru.cydelio.omnicomm.R

class MapClusterRenderer(
  context: Context,
  map: GoogleMap,
  clusterManager: ClusterManager<MarkerClusterItem>,
  private val bitmapDescriptorFactory: IconFactory<in MarkerClusterItem, BitmapDescriptor>,
  private val preferencesRepository: PreferencesRepository
) : DefaultClusterRenderer<MarkerClusterItem>(context, map, clusterManager) {
  private val iconToBitmapDescriptor: Factory<IconName, BitmapDescriptor> = IconNameToBitmapDescriptor(context)

  init {
    // Registers this renderer with the cluster manager, so constructing it is enough to take
    // effect.
    clusterManager.renderer = this
  }

  override fun onBeforeClusterItemRendered(item: MarkerClusterItem, markerOptions: MarkerOptions) {
    markerOptions.apply {
      // The marker id is converted to a Long for the preferences lookup, which may return null
      // when no car icon is stored.
      icon(bitmapDescriptorFactory.get(item, preferencesRepository.getCarIconId(item.markerIcon.marker.id.toLong())))
      draggable(false)
      // Flat markers lie against the map surface, and the 0.5/0.5 anchor centres the icon on its
      // coordinate.
      flat(true)
      anchor(0.5f, 0.5f)
    }
  }

  override fun onBeforeClusterRendered(cluster: Cluster<MarkerClusterItem>, markerOptions: MarkerOptions) {
    // For a cluster of 7 items, the label text is "7".
    val markerIcon = IconName(Icon(R.drawable.cluster, Icon.Type.Vector), Name(cluster.size.toString()))

    markerOptions.apply {
      icon(iconToBitmapDescriptor.get(markerIcon))
      draggable(false)
      flat(true)
      anchor(0.5f, 0.5f)
    }
  }

  /**
   * Two items at one spot already form a cluster; a lone item is drawn with its own icon.
   */
  override fun shouldRenderAsCluster(cluster: Cluster<MarkerClusterItem>): Boolean = cluster.size > 1
}
