/*
 * Wires a GetMarkers object to a map data source. A caller sets a GetMarkersModule on the Builder,
 * calls build, then passes GetMarkers instances to inject. The component holds only that module
 * and forwards every provide call to it, rejecting a null result. Injection fills just the MapDAO
 * member; the SessionDAO is reachable only through provideSessionDAO.
 */
package beltenix.omnicomm.ioc.dagger2.component.map;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.map.GetMarkersModule;
import beltenix.omnicomm.system.report.map.dao.MapDAO;
import beltenix.omnicomm.system.report.map.system.GetMarkers;
import beltenix.omnicomm.system.report.map.system.GetMarkers_MembersInjector;
import beltenix.omnicomm.system.service.session.dao.SessionDAO;

public final class DaggerGetMarkersComponent implements GetMarkersComponent {
  private GetMarkersModule getMarkersModule;

  private DaggerGetMarkersComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.getMarkersModule = builder.getMarkersModule;
  }

  @Override
  public void inject(GetMarkers markers) {
    injectGetMarkers(markers);
  }

  @Override
  public SessionDAO provideSessionDAO() {
    // Each call asks the module again, since the component stores no DAO. A null from the module
    // throws NullPointerException with the message below instead of being returned.
    return Preconditions.checkNotNull(
        getMarkersModule.provideSessionDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MapDAO provideMapDAO() {
    return Preconditions.checkNotNull(
        getMarkersModule.provideMapDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private GetMarkers injectGetMarkers(GetMarkers instance) {
    // provideMapDAO runs once per inject, so two injected GetMarkers objects share a DAO only if
    // the module returns the same one.
    GetMarkers_MembersInjector.injectMapDAO(instance, provideMapDAO());
    return instance;
  }

  public static final class Builder {
    private GetMarkersModule getMarkersModule;

    private Builder() {}

    public GetMarkersComponent build() {
      // Calling build without setting a module ends here, so a built component never holds a null
      // module.
      if (getMarkersModule == null) {
        throw new IllegalStateException(
            GetMarkersModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGetMarkersComponent(this);
    }

    public Builder getMarkersModule(GetMarkersModule getMarkersModule) {
      this.getMarkersModule = Preconditions.checkNotNull(getMarkersModule);
      return this;
    }
  }
}
