/*
 * Dagger component that gives GetEvents its EventsDAO from a GetEventsModule and also exposes that
 * DAO through provideEventsDAO. The sequence is builder(), getEventsModule(...), build(), then
 * inject or provideEventsDAO; the module is the only state kept, and each of those calls asks it
 * for an EventsDAO again.
 */
package beltenix.omnicomm.ioc.dagger2.component.events;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.event.GetEventsModule;
import beltenix.omnicomm.system.report.events.dao.EventsDAO;
import beltenix.omnicomm.system.report.events.system.GetEvents;
import beltenix.omnicomm.system.report.events.system.GetEvents_MembersInjector;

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

  @Override public void inject(GetEvents getEvents) {
    injectGetEvents(getEvents);
  }

  @Override public EventsDAO provideEventsDAO() {
    return Preconditions.checkNotNull(getEventsModule.provideEventsDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private GetEvents injectGetEvents(GetEvents instance) {
    // A null EventsDAO throws NullPointerException before the GetEvents field is set; the instance
    // is returned, but inject discards it.
    GetEvents_MembersInjector.injectEventsDAO(instance, Preconditions.checkNotNull(getEventsModule.provideEventsDAO(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private GetEventsModule getEventsModule;

    private Builder() {
    }

    public GetEventsComponent build() {
      if (getEventsModule == null) {
        throw new IllegalStateException(GetEventsModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGetEventsComponent(this);
    }

    public Builder getEventsModule(GetEventsModule getEventsModule) {
      // Rejects null at once with NullPointerException; calling it again replaces the earlier
      // module.
      this.getEventsModule = Preconditions.checkNotNull(getEventsModule);
      return this;
    }
  }
}
