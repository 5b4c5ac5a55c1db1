/*
 * Wraps GetEventsModule as a Dagger Factory of EventsDAO. Every get() delegates to
 * provideEventsDAO and rejects null with a NullPointerException, and create() just builds a new
 * factory.
 */
package beltenix.omnicomm.ioc.dagger2.module.event;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beltenix.omnicomm.system.report.events.dao.EventsDAO;

public final class GetEventsModule_ProvideEventsDAOFactory implements Factory<EventsDAO> {
  private final GetEventsModule module;

  public GetEventsModule_ProvideEventsDAOFactory(GetEventsModule module) {
    // The module is kept as given, and a null one fails only inside get().
    this.module = module;
  }

  @Override
  public EventsDAO get() {
    return Preconditions.checkNotNull(
        module.provideEventsDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventsDAO> create(GetEventsModule module) {
    return new GetEventsModule_ProvideEventsDAOFactory(module);
  }
}
