/*
 * Process-wide holder for the context, database and analytics instance, filled through setters
 * such as ApplicationInit's calls; the getters expect these values to be set.
 */
package beltenix.omnicomm.system.application

import android.content.Context
import android.net.ConnectivityManager

import com.google.firebase.analytics.FirebaseAnalytics

import beltenix.omnicomm.system.application.database.Database
import beltenix.omnicomm.system.model.CarModel

object Omnicomm {
    const val VERSION_NUMBER = "v1"

    private var context: Context? = null

    lateinit var database: Database
        private set

    lateinit var firebaseAnalytics: FirebaseAnalytics
        private set

    fun setDatabase(database: Database) {
        Omnicomm.database = database
    }

    fun setContext(context: Context) {
        Omnicomm.context = context
    }

    fun setFirebaseAnalytics(firebaseAnalytics: FirebaseAnalytics) {
        Omnicomm.firebaseAnalytics = firebaseAnalytics
    }

    /**
     * Throws NullPointerException if setContext has not run.
     */
    fun getContext(): Context =
            context!!

    /**
     * True only once both setContext and setDatabase have run; check it before calling getContext
     * or reading database.
     */
    fun isValid(): Boolean =
            context != null && ::database.isInitialized

    fun getConnectivityManager(): ConnectivityManager =
            context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun destroy() {
        // The guard avoids the exception that reading an unset lateinit would throw.
        if (::database.isInitialized) database.Clear()
    }

    fun clearCar() {
        (database?.getModel(CarModel::class) as CarModel).Clear()
    }
}
