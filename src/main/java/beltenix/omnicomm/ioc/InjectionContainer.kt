package beltenix.omnicomm.ioc

/**
 * Something that fills the @Inject members of a Target: a Dagger component, or an injector that
 * builds one per call (DaggerInjector). Targets take it in their constructor and call inject(this)
 * before reading their injected members.
 */
interface InjectionContainer<Target> {

    fun inject(target: Target)
}
