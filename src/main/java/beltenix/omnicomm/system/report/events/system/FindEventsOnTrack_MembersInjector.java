/*
 * Fills the trackDAO field of an existing FindEventsOnTrack with a TrackDAO taken from a Provider
 * held since construction; create and the constructor build the same injector.
 */
package beltenix.omnicomm.system.report.events.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.report.track.dao.TrackDAO;

public final class FindEventsOnTrack_MembersInjector implements MembersInjector<FindEventsOnTrack> {
  private final Provider<TrackDAO> trackDAOProvider;

  public FindEventsOnTrack_MembersInjector(Provider<TrackDAO> trackDAOProvider) {
    this.trackDAOProvider = trackDAOProvider;
  }

  public static MembersInjector<FindEventsOnTrack> create(Provider<TrackDAO> trackDAOProvider) {
    return new FindEventsOnTrack_MembersInjector(trackDAOProvider);
  }

  @Override
  public void injectMembers(FindEventsOnTrack instance) {
    // get() is called on every injection, so whether two instances share one DAO depends on the
    // provider.
    injectTrackDAO(instance, trackDAOProvider.get());
  }

  public static void injectTrackDAO(FindEventsOnTrack instance, TrackDAO trackDAO) {
    instance.trackDAO = trackDAO;
  }
}
