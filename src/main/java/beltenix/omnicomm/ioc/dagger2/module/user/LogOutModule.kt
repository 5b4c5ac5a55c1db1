/*
 * Dagger module whose bindings all come from AuthorizedModule, which is built from the given base
 * URL.
 */
package beltenix.omnicomm.ioc.dagger2.module.user

import android.content.Context

import dagger.Module

import beltenix.omnicomm.ioc.dagger2.module.AuthorizedModule

import okhttp3.HttpUrl

@Module
class LogOutModule(private val context: Context, baseUrl: HttpUrl) : AuthorizedModule(baseUrl)
