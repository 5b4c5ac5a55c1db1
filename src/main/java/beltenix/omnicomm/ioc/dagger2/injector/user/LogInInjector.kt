/*
 * Makes LogIn available through Dagger: the module is forwarded to DaggerInjector, and
 * getComponent builds the generated component.
 */
package beltenix.omnicomm.ioc.dagger2.injector.user

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.user.DaggerLogInComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.user.LogInModule
import beltenix.omnicomm.system.user.system.LogIn

class LogInInjector(module: LogInModule) : DaggerInjector<LogIn, LogInModule>(module) {

    /**
     * Only the module argument feeds the build, and each call yields a new component.
     */
    override fun getComponent(module: LogInModule): InjectionContainer<LogIn> {
        return DaggerLogInComponent.builder().logInModule(module).build()
    }
}
