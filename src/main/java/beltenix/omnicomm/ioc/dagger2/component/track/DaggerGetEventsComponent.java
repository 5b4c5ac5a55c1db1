/*
 * Injects a GetEvents object with the TrackDAO from a GetEventsModule and exposes both the
 * module's SessionDAO and TrackDAO to callers. The Builder must receive the module before build(),
 * which copies it into the component. Every later call delegates to the module with no caching, so
 * each inject, provideSessionDAO or provideTrackDAO call asks the module again.
 */
package beltenix.omnicomm.ioc.dagger2.component.track;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.track.GetEventsModule;
import beltenix.omnicomm.system.report.track.dao.TrackDAO;
import beltenix.omnicomm.system.report.track.system.GetEvents;
import beltenix.omnicomm.system.report.track.system.GetEvents_MembersInjector;
import beltenix.omnicomm.system.service.session.dao.SessionDAO;

public final class DaggerGetEventsComponent implements GetEventsComponent {
  private GetEventsModule getEventsModule;

  private DaggerGetEventsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.getEventsModule = builder.getEventsModule;
  }

  @Override
  public void inject(GetEvents getEvents) {
    injectGetEvents(getEvents);
  }

  @Override
  public SessionDAO provideSessionDAO() {
    // SessionDAO is only exposed here; GetEvents itself does not receive it from this component.
    return Preconditions.checkNotNull(getEventsModule.provideSessionDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TrackDAO provideTrackDAO() {
    return Preconditions.checkNotNull(getEventsModule.provideTrackDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private GetEvents injectGetEvents(GetEvents instance) {
    // A null TrackDAO raises NullPointerException before the field is set.
    GetEvents_MembersInjector.injectTrackDAO(instance, Preconditions.checkNotNull(getEventsModule.provideTrackDAO(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private GetEventsModule getEventsModule;

    private Builder() {
    }

    public GetEventsComponent build() {
      if (getEventsModule == null) {
        // Without the setter, build() throws IllegalStateException naming the module.
        throw new IllegalStateException(GetEventsModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGetEventsComponent(this);
    }

    public Builder getEventsModule(GetEventsModule getEventsModule) {
      this.getEventsModule = Preconditions.checkNotNull(getEventsModule);
      return this;
    }
  }
}
