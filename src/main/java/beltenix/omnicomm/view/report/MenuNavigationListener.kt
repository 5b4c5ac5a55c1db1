/*
 * Adapts drawer menu selection to a Factory: each selected MenuItem goes to factory.get, and its
 * Boolean becomes the listener's result.
 */
package beltenix.omnicomm.view.report

import android.view.MenuItem

import com.google.android.material.navigation.NavigationView

import beltenix.omnicomm.pattern.factory.Factory

class MenuNavigationListener(private val factory: Factory<in MenuItem, Boolean>) : NavigationView.OnNavigationItemSelectedListener{
    override fun onNavigationItemSelected(item: MenuItem): Boolean = factory.get(item)
}
