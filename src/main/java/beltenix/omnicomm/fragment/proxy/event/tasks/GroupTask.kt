/*
 * Merges, off the main thread, the event lists of the requested cars into one list. The lists are
 * added in the iteration order of `requiredCars`. The merged list reaches the callback on the main
 * thread unless the task was cancelled. A cancelled task returns null, so the callback is never
 * called.
 */
package beltenix.omnicomm.fragment.proxy.event.tasks

import android.os.AsyncTask
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

class GroupTask(
    val callback: (Collection<EventsObjectEvent>) -> Unit
) : AsyncTask<GroupTaskParam, Void, Collection<EventsObjectEvent>?>() {

    companion object {
        fun group(param: GroupTaskParam, callback: (Collection<EventsObjectEvent>) -> Unit) =
            GroupTask(callback).apply { executeOnExecutor(THREAD_POOL_EXECUTOR, param) }
    }

    override fun doInBackground(vararg params: GroupTaskParam): Collection<EventsObjectEvent>? {
        val result = ArrayList<EventsObjectEvent>()
        val events = params[0].events
        for (car in params[0].requiredCars) {
            if (isCancelled) return null
            // The lookup key is the car id as a Long. Cars with no entry or an empty list add
            // nothing.
            events[car.id.toLong()]?.run {
                if (isNotEmpty()) {
                    result.addAll(this)
                }
            }
        }
        if (isCancelled) return null
        return result
    }

    override fun onPostExecute(result: Collection<EventsObjectEvent>?) {
        super.onPostExecute(result)
        if (result != null && isCancelled.not()) {
            callback(result)
        }
    }
}
