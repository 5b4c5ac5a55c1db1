package beltenix.omnicomm.system.service.application

import android.os.Looper

class ApplicationThread: Thread() {

    @Volatile
    private var handler: ApplicationHandler? = null

    private var quitRequested = false

    override fun run() {
        Looper.prepare()
        val looper: Looper? = Looper.myLooper()
        if (looper != null) {
            synchronized(this) {
                if (quitRequested) return
                handler = ApplicationHandler(looper)
            }
            Looper.loop()
        }
    }

    /**
     * Quits the looper instead of setting the interrupt flag, dropping pending commands so run()
     * returns.
     */
    override fun interrupt() {
        synchronized(this) {
            quitRequested = true
            handler?.removeCallbacksAndMessages(null)
            handler?.looper?.quit()
        }
    }

    fun getHandler(): ApplicationHandler? = handler

}
