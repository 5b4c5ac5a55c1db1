/*
 * Fills the Omnicomm singleton from a Context: it stores the Context, a new OmnicommDatabase and
 * the FirebaseAnalytics instance. Run it before any of these are read.
 */
package beltenix.omnicomm.system.application

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics

import beltenix.omnicomm.system.ISystem
import beltenix.omnicomm.system.application.database.OmnicommDatabase

class ApplicationInit
    : ISystem<Context>
{
    override fun call(param: Context) {
        Omnicomm.setContext(param)
        Omnicomm.setDatabase(OmnicommDatabase ())
        Omnicomm.setFirebaseAnalytics(FirebaseAnalytics.getInstance(param))
    }
}
