/*
 * Runs a Command off the main thread as the background step of an AsyncTask.
 */
package beltenix.omnicomm.system.command

import android.os.AsyncTask

import beltenix.omnicomm.system.application.command.Command

class ThreadTask(val command: Command) : AsyncTask<Unit, Unit, Unit>() {

    override fun doInBackground(vararg arg: Unit) = command.run()
}
