/*
 * Turns FindEventsOnTrackModule into a Dagger Factory of TrackDAO. get() calls provideTrackDAO
 * each time with nothing cached and throws NullPointerException on a null result. create() only
 * calls the constructor.
 */
package beltenix.omnicomm.ioc.dagger2.module.event;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import beltenix.omnicomm.system.report.track.dao.TrackDAO;

public final class FindEventsOnTrackModule_ProvideTrackDAOFactory implements Factory<TrackDAO> {
  private final FindEventsOnTrackModule module;

  public FindEventsOnTrackModule_ProvideTrackDAOFactory(FindEventsOnTrackModule module) {
    // No null check on the module, so a null surfaces only when get() is called.
    this.module = module;
  }

  @Override
  public TrackDAO get() {
    return Preconditions.checkNotNull(
        module.provideTrackDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TrackDAO> create(FindEventsOnTrackModule module) {
    return new FindEventsOnTrackModule_ProvideTrackDAOFactory(module);
  }
}
