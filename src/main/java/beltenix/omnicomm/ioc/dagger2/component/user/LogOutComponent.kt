/*
 * Declares the SystemScope Dagger graph that injects LogOut from LogOutModule.
 */
package beltenix.omnicomm.ioc.dagger2.component.user

import dagger.Component

import beltenix.omnicomm.ioc.InjectionAuthorizedContainer
import beltenix.omnicomm.ioc.dagger2.module.user.LogOutModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.user.system.LogOut

/**
 * The component adds no provision methods and relies on what its parent interface declares.
 */
@Component(modules = [(LogOutModule::class)])
@SystemScope
interface LogOutComponent : InjectionAuthorizedContainer<LogOut>
