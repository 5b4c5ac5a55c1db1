/*
 * Gives a GetTracks instance its TrackDAO. The constructor keeps the provider, and every
 * injectMembers call pulls one DAO from it at that moment and stores it through injectTrackDAO.
 */
package beltenix.omnicomm.system.report.track.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.report.track.dao.TrackDAO;

public final class GetTracks_MembersInjector implements MembersInjector<GetTracks> {
  private final Provider<TrackDAO> trackDAOProvider;

  public GetTracks_MembersInjector(Provider<TrackDAO> trackDAOProvider) {
    this.trackDAOProvider = trackDAOProvider;
  }

  public static MembersInjector<GetTracks> create(Provider<TrackDAO> trackDAOProvider) {
    return new GetTracks_MembersInjector(trackDAOProvider);}

  @Override
  public void injectMembers(GetTracks instance) {
    injectTrackDAO(instance, trackDAOProvider.get());
  }

  /**
   * Any value passed, null included, replaces whatever trackDAO the instance held before.
   */
  public static void injectTrackDAO(GetTracks instance, TrackDAO trackDAO) {
    instance.trackDAO = trackDAO;
  }
}
