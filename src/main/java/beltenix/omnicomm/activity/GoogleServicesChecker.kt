package beltenix.omnicomm.activity

import android.content.Context
import android.content.pm.PackageManager

/**
 * Tells whether Google Play services are on the device. Without them the Google map and track
 * tabs are replaced with a stub (see NameToNameFactory).
 */
object GoogleServicesChecker {

    private const val GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms"

    /**
     * True when the Play services package is installed and enabled. From Android 11 the manifest
     * must list the package under <queries>, or it always looks absent.
     */
    fun checkPlayServices(context: Context): Boolean =
        try {
            context.packageManager.getApplicationInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0).enabled
        } catch (exception: PackageManager.NameNotFoundException) {
            false
        }
}
