/*
 * Dagger component for GetRootCarGroup built around a single GetRootCarGroupModule. Usage is
 * builder(), getRootCarGroupModule(...), build(); after that, inject(...) fills the target's
 * CarDAO and the two provide methods hand out a SessionDAO or CarDAO straight from the module.
 * Each call reaches the module afresh, since the component holds only the module reference and
 * keeps no DAO.
 */
package beltenix.omnicomm.ioc.dagger2.component.car;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.car.GetRootCarGroupModule;
import beltenix.omnicomm.system.car.dao.CarDAO;
import beltenix.omnicomm.system.car.system.GetRootCarGroup;
import beltenix.omnicomm.system.car.system.GetRootCarGroup_MembersInjector;
import beltenix.omnicomm.system.service.session.dao.SessionDAO;

public final class DaggerGetRootCarGroupComponent implements GetRootCarGroupComponent {
  private GetRootCarGroupModule getRootCarGroupModule;

  private DaggerGetRootCarGroupComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.getRootCarGroupModule = builder.getRootCarGroupModule;
  }

  @Override public void inject(GetRootCarGroup getRootCarGroup) {
    injectGetRootCarGroup(getRootCarGroup);
  }

  @Override public SessionDAO provideSessionDAO() {
    // Each call goes to the module; a null result raises NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(getRootCarGroupModule.provideSessionDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public CarDAO provideCarDAO() {
    return Preconditions.checkNotNull(getRootCarGroupModule.provideCarDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private GetRootCarGroup injectGetRootCarGroup(GetRootCarGroup instance) {
    // Injection sets only the CarDAO on the target; a SessionDAO is reachable only through
    // provideSessionDAO.
    GetRootCarGroup_MembersInjector.injectCarDAO(instance, Preconditions.checkNotNull(getRootCarGroupModule.provideCarDAO(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private GetRootCarGroupModule getRootCarGroupModule;

    private Builder() {
    }

    public GetRootCarGroupComponent build() {
      if (getRootCarGroupModule == null) {
        throw new IllegalStateException(GetRootCarGroupModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGetRootCarGroupComponent(this);
    }

    public Builder getRootCarGroupModule(GetRootCarGroupModule getRootCarGroupModule) {
      // Null is rejected here with NullPointerException, so build() finds null only when this
      // setter was never called.
      this.getRootCarGroupModule = Preconditions.checkNotNull(getRootCarGroupModule);
      return this;
    }
  }
}
