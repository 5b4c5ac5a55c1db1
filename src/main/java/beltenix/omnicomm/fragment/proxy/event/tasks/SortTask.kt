/*
 * Sorts a collection of events with a given comparator on the shared thread pool. The sorted list
 * is passed to the callback on the main thread, but only if the task was not cancelled.
 */
package beltenix.omnicomm.fragment.proxy.event.tasks

import android.os.AsyncTask
import beltenix.omnicomm.system.report.events.dao.soap.response.EventsObjectEvent

class SortTask(
    val callback: (List<EventsObjectEvent>) -> Unit
) : AsyncTask<SortTaskParam, Void, List<EventsObjectEvent>>() {

    companion object {
        fun sort(param: SortTaskParam, callback: (List<EventsObjectEvent>) -> Unit) =
            SortTask(callback).apply { executeOnExecutor(THREAD_POOL_EXECUTOR, param) }
    }

    /**
     * `sortedWith` returns a new, stable-sorted list. There is no cancellation check here, so the
     * sort finishes even when its result will be dropped.
     */
    override fun doInBackground(vararg params: SortTaskParam): List<EventsObjectEvent> =
        params[0].collection.sortedWith(params[0].comparator)

    override fun onPostExecute(result: List<EventsObjectEvent>) {
        super.onPostExecute(result)
        if (isCancelled.not()) {
            callback(result)
        }
    }
}
