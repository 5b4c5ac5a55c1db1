/*
 * Runtime-retained javax.inject scope: bindings marked with it share one instance within a
 * component that carries it.
 */
package beltenix.omnicomm.ioc.dagger2.scope

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SystemScope
