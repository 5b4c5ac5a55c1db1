/*
 * Sets the eventsDAO field on an already built GetEvents, using a Provider of EventsDAO kept from
 * construction.
 */
package beltenix.omnicomm.system.report.events.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.report.events.dao.EventsDAO;

public final class GetEvents_MembersInjector implements MembersInjector<GetEvents> {
  private final Provider<EventsDAO> eventsDAOProvider;

  public GetEvents_MembersInjector(Provider<EventsDAO> eventsDAOProvider) {
    this.eventsDAOProvider = eventsDAOProvider;
  }

  public static MembersInjector<GetEvents> create(Provider<EventsDAO> eventsDAOProvider) {
    return new GetEvents_MembersInjector(eventsDAOProvider);
  }

  @Override
  public void injectMembers(GetEvents instance) {
    injectEventsDAO(instance, eventsDAOProvider.get());
  }

  public static void injectEventsDAO(GetEvents instance, EventsDAO eventsDAO) {
    // Writes the field directly, so eventsDAO cannot be private; a null instance throws
    // NullPointerException here.
    instance.eventsDAO = eventsDAO;
  }
}
