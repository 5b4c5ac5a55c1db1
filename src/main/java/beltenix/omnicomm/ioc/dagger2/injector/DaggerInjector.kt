/*
 * Base injector that keeps one module and builds a new Dagger component from it on each inject
 * call.
 */
package beltenix.omnicomm.ioc.dagger2.injector

import beltenix.omnicomm.ioc.InjectionContainer

abstract class DaggerInjector<Target, Module>(private val module: Module) : InjectionContainer<Target> {

    /**
     * The method is final, so subclasses only choose the component, and scoped instances are not
     * reused across calls.
     */
    final override fun inject(target: Target) {
        getComponent(module).inject(target)
    }

    abstract fun getComponent(module: Module): InjectionContainer<Target>

}
