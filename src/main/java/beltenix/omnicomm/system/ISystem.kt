/*
 * Single-method contract: run a system with one parameter of type T.
 */
package beltenix.omnicomm.system

interface ISystem<T> {
    fun call(param: T)
}
