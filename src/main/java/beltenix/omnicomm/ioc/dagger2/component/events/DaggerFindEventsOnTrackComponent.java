/*
 * Dagger component for FindEventsOnTrack backed by one FindEventsOnTrackModule. After builder(),
 * findEventsOnTrackModule(...) and build(), inject(...) sets the target's TrackDAO, while
 * provideSessionDAO and provideTrackDAO return DAOs straight from the module. The component keeps
 * only the module reference and holds no DAO, so each call asks the module again.
 */
package beltenix.omnicomm.ioc.dagger2.component.events;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.event.FindEventsOnTrackModule;
import beltenix.omnicomm.system.report.events.system.FindEventsOnTrack;
import beltenix.omnicomm.system.report.events.system.FindEventsOnTrack_MembersInjector;
import beltenix.omnicomm.system.report.track.dao.TrackDAO;
import beltenix.omnicomm.system.service.session.dao.SessionDAO;

public final class DaggerFindEventsOnTrackComponent implements FindEventsOnTrackComponent {
  private FindEventsOnTrackModule findEventsOnTrackModule;

  private DaggerFindEventsOnTrackComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.findEventsOnTrackModule = builder.findEventsOnTrackModule;
  }

  @Override public void inject(FindEventsOnTrack findEventsOnTrack) {
    injectFindEventsOnTrack(findEventsOnTrack);
  }

  @Override public SessionDAO provideSessionDAO() {
    // A null SessionDAO from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(findEventsOnTrackModule.provideSessionDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override public TrackDAO provideTrackDAO() {
    return Preconditions.checkNotNull(findEventsOnTrackModule.provideTrackDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private FindEventsOnTrack injectFindEventsOnTrack(FindEventsOnTrack instance) {
    // Only the TrackDAO is set during injection, through its own module call, so it matches an
    // earlier provideTrackDAO result only if the module returns the same object.
    FindEventsOnTrack_MembersInjector.injectTrackDAO(instance, Preconditions.checkNotNull(findEventsOnTrackModule.provideTrackDAO(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private FindEventsOnTrackModule findEventsOnTrackModule;

    private Builder() {
    }

    public FindEventsOnTrackComponent build() {
      // A missing module shows up here as IllegalStateException instead of a NullPointerException
      // on first use.
      if (findEventsOnTrackModule == null) {
        throw new IllegalStateException(FindEventsOnTrackModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerFindEventsOnTrackComponent(this);
    }

    public Builder findEventsOnTrackModule(FindEventsOnTrackModule findEventsOnTrackModule) {
      this.findEventsOnTrackModule = Preconditions.checkNotNull(findEventsOnTrackModule);
      return this;
    }
  }
}
