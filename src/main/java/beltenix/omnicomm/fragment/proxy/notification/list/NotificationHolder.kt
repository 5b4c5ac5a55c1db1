/*
 * Fills one notification row with the event type icon, name, vehicle and formatted event date. The
 * background follows the read status, and a state badge appears only for critical notifications.
 * The first selected bind inflates a detail view into the row and wires its zoom action to onZoom;
 * later selected binds reuse that view to show the marker. Unselected binds clear its selection.
 * onZoom must be set before a selected item is bound.
 */
package beltenix.omnicomm.fragment.proxy.notification.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import java.text.SimpleDateFormat
import java.util.Date

import beltenix.omnicomm.activity.application.ApplicationActivity
import beltenix.omnicomm.recycler.BaseHolder
import beltenix.omnicomm.system.report.notifications.Notification
import beltenix.omnicomm.system.report.notifications.NotificationType
import beltenix.omnicomm.view.map.marker.detail.MarkerClickListener
import beltenix.omnicomm.view.map.marker.detail.MarkerDetailView

import ru.cydelio.omnicomm.R

class NotificationHolder(
	private val view: View
) : BaseHolder<Notification, NotificationItem>(
	view
) {

	companion object {
		/**
		 * One formatter shared by all rows: day first, with seconds, in the default locale.
		 */
		private val formatter = SimpleDateFormat("dd.MM.yyyy HH:mm:ss")
	}

	lateinit var onZoom: (Notification) -> Unit
	private var markerDetail : MarkerDetailView? = null
	private val image: AppCompatImageView = view.findViewById(R.id.image)
	private val nameText: AppCompatTextView = view.findViewById(R.id.text1)
	private val vehicleText: AppCompatTextView = view.findViewById(R.id.text2)
	private val dateText: AppCompatTextView = view.findViewById(R.id.text3)
	private val state: ImageView = view.findViewById(R.id.notificationState)
	private val notification: LinearLayoutCompat = view.findViewById(R.id.notification)

	override fun bind(item: NotificationItem) {
		item.item.let { value ->
			image.setImageResource(value.eventType.resourceId)
			nameText.text = value.name.toString()
			vehicleText.text = value.vehicleName.toString()
			// eventDate must be non-null; Date reads it as epoch milliseconds.
			dateText.text = formatter.format(Date(value.eventDate!!))

			// A missing read status counts as read, so the row gets the white background and, if
			// critical, the empty badge.
			val isRead = value.readStatus ?: true
			val isCritical = NotificationType.Critical == NotificationType.get(value.notificationTypeId)


			setBackground(isRead)
			setLabel(isRead, isCritical)

			view.isSelected = item.selection.isSelected
			if (item.selection.isSelected) {
				// The detail view is inflated once per holder and kept in markerDetail, because
				// the holder is reused for other items.
				if (null == markerDetail) {
					(view as ViewGroup).apply {
						LayoutInflater
							.from(context)
							.inflate(
								R.layout.view_notification_detail,
								this,
								true
							)
					}

					// The gray background on tablets is set only when the detail is inflated;
					// setBackground overwrites it on every later bind.
					if (ApplicationActivity.isTablet(view.resources)) {
						view.findViewById<LinearLayoutCompat>(R.id.notification)
							.setBackgroundColor(
								ContextCompat.getColor(view.context, R.color.colorGray)
							)
					}

					markerDetail = view.findViewById<MarkerDetailView>(R.id.notification_detail).apply {
						create(
							MarkerClickListener { onZoom(value) },
							MarkerClickListener {  },
							true
						)
						setIsSecondsRequired(true)
					}
				}

				value.marker?.let {
					// This is non-null here because the block above assigns it whenever it was
					// null.
					markerDetail!!.selectMarker(it, true)
				}
			} else {
				markerDetail?.clearSelection()
			}
		}
	}

	private fun setBackground(isRead: Boolean) {
		val color = ContextCompat.getColor(
			view.context,
			if (isRead) R.color.colorWhite else R.color.colorGrayBlue
		)

		notification.setBackgroundColor(color)
	}

	private fun setLabel(isRead: Boolean, isCritical: Boolean) {
		if (isCritical) {
			state.visibility = View.VISIBLE
			val background = if (isRead) R.drawable.notification_state_empty else R.drawable.notification_state_fill
			state.setBackgroundResource(background)
		} else {
			state.visibility = View.GONE
		}
	}
}
