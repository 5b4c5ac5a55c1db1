package beltenix.omnicomm.system.service.application

import android.os.Looper

class ApplicationThread: Thread() {

    private var handler: ApplicationHandler? = null

    override fun run() {
        Looper.prepare()
        val looper: Looper? = Looper.myLooper()
        if (looper != null) {
            handler = ApplicationHandler(looper)
            Looper.loop()
        }
    }

    /**
     * Quits the looper instead of setting the interrupt flag, dropping pending commands so run()
     * returns.
     */
    override fun interrupt() {
        handler?.removeCallbacksAndMessages(null)
        handler?.looper?.quit()
    }

    fun getHandler(): ApplicationHandler? = handler

}
