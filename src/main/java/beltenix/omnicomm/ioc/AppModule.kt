package beltenix.omnicomm.ioc

import android.content.Context

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * Supplies the Context the application component is built with (the application itself, or the
 * starting activity when it has to build the component). Preferences and the network stack read
 * through it.
 */
@Module
class AppModule(private val context: Context) {

    @Provides
    @Singleton
    fun providesContext(): Context = context
}
