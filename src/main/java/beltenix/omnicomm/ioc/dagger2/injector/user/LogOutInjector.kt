/*
 * Makes LogOut available through Dagger by forwarding the module to DaggerInjector and building
 * the generated component in getComponent.
 */
package beltenix.omnicomm.ioc.dagger2.injector.user

import beltenix.omnicomm.ioc.InjectionContainer
import beltenix.omnicomm.ioc.dagger2.component.user.DaggerLogOutComponent
import beltenix.omnicomm.ioc.dagger2.injector.DaggerInjector
import beltenix.omnicomm.ioc.dagger2.module.user.LogOutModule
import beltenix.omnicomm.system.user.system.LogOut

class LogOutInjector(module: LogOutModule) : DaggerInjector<LogOut, LogOutModule>(module) {

    /**
     * The generated LogOut component is returned as its InjectionContainer.
     */
    override fun getComponent(module: LogOutModule): InjectionContainer<LogOut> {
        return DaggerLogOutComponent.builder().logOutModule(module).build()
    }

}
