/*
 * Dagger component built from GetRootCarGroupModule that acts as an InjectionAuthorizedContainer
 * for GetRootCarGroup.
 */
package beltenix.omnicomm.ioc.dagger2.component.car

import dagger.Component

import beltenix.omnicomm.ioc.InjectionAuthorizedContainer
import beltenix.omnicomm.ioc.dagger2.module.car.GetRootCarGroupModule
import beltenix.omnicomm.ioc.dagger2.scope.SystemScope
import beltenix.omnicomm.system.car.dao.CarDAO
import beltenix.omnicomm.system.car.system.GetRootCarGroup

@SystemScope
@Component(modules = [GetRootCarGroupModule::class])
interface GetRootCarGroupComponent: InjectionAuthorizedContainer<GetRootCarGroup> {

    /**
     * Dagger generates this from the CarDAO binding in GetRootCarGroupModule, and the build fails
     * if that module cannot supply one.
     */
    fun provideCarDAO(): CarDAO

}
