/*
 * Turns an already loaded TreeGroup hierarchy into a CarGroup tree of Car objects. It then sets
 * each car's status from a list of ActivityVehicle records during a front-order RecursiveWrapper
 * traversal. The constructor injects Retrofit first and only then builds the CarApi from it.
 */
package beltenix.omnicomm.system.car.dao.soap

import java.util.concurrent.CopyOnWriteArrayList

import javax.inject.Inject

import beltenix.omnicomm.data.entities.tree.ActivityVehicle
import beltenix.omnicomm.data.entities.tree.TreeGroup
import beltenix.omnicomm.ioc.dagger2.injector.car.CarSoapDAOInjector
import beltenix.omnicomm.pattern.composite.RecursiveWrapper
import beltenix.omnicomm.system.car.Car
import beltenix.omnicomm.system.car.CarGroup
import beltenix.omnicomm.system.car.CarType
import beltenix.omnicomm.system.car.Id
import beltenix.omnicomm.system.car.Name
import beltenix.omnicomm.system.car.Status
import beltenix.omnicomm.system.car.dao.CarDAO
import beltenix.omnicomm.system.service.session.SessionId

import retrofit2.Retrofit

/**
 * DAO for soap
 */
class CarSoapDAO(injector: CarSoapDAOInjector) : CarDAO {

    @Inject
    internal lateinit var retrofit: Retrofit

    private var api: CarApi

    init {
        // Must run before the next line: retrofit is lateinit, and reading it before injection
        // throws UninitializedPropertyAccessException.
        injector.inject(this)
        api = retrofit.create(CarApi::class.java)
    }

    @Throws(Exception::class)
    override fun getCarGroups(sessionId: SessionId, treeGroup: TreeGroup): CarGroup? {
        return map(treeGroup)
    }

    /**
     * Recursive. A group with neither objects nor children maps to null, and the parent drops
     * those nulls. A group whose only child is empty still yields a CarGroup, but its children
     * list is empty.
     */
    fun map(treeGroup: TreeGroup): CarGroup? {
        return if (treeGroup.objects.isEmpty() && treeGroup.children.isEmpty()) {
            null
        } else {
            val carGroup = CarGroup(
                    Id(treeGroup.autocheckId),
                    Name(treeGroup.name),
                    CopyOnWriteArrayList(treeGroup.children.map { map(it) }.filterNotNull()),
                    CopyOnWriteArrayList(treeGroup.objects.map { mapCar(it) })
            )
            carGroup
        }
    }

    /**
     * Whitespace is removed from terminalType before it is compared with FAS's string form. A null
     * value, or any other value, falls back to FTC.
     */
    private fun mapCar(obj: TreeGroup.Leaf): Car {
        val value = CarType.FTC
        val type = CarType.FAS.toString()
        val deviceType = if ((obj.terminalType?.replace("\\s".toRegex(), "")) == type) {
            CarType.FAS
        } else {
            value
        }
        return Car(
                Id(obj.terminalId),
                Name(obj.name),
                deviceType
        )
    }

    @Throws(Exception::class)
    override fun getCarGroupWithStates(sessionId: SessionId, carGroup: CarGroup, list: List<ActivityVehicle>): CarGroup {
        val wrapper = RecursiveWrapper(carGroup)
        wrapper.traverse({
            when (it) {
                is Car -> {
                    // Linear search for each car, matching on the car id converted to Long. If the
                    // list holds duplicate ids, the first match wins.
                    val vehicle = list.firstOrNull { a -> a.id == it.id.toLong() }
                    if (vehicle != null) {
                        // A code outside 0–3 throws here and stops the traversal, leaving earlier
                        // cars already updated.
                        it.status = Status.valueOf(vehicle.status)
                    } else {
                        // A car with no activity record is reset to Grey, which overwrites any
                        // earlier status.
                        it.status = Status.Grey
                    }
                }
            }
        }, RecursiveWrapper.Direction.Front)
        // The group is changed in place, and the same instance is returned.
        return carGroup
    }
}
