/*
 * Supplies a GetEvents instance with its TrackDAO. The constructor or create stores the provider,
 * and each injectMembers call asks it for a DAO and assigns it to the instance's trackDAO field.
 */
package beltenix.omnicomm.system.report.track.system;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.system.report.track.dao.TrackDAO;

public final class GetEvents_MembersInjector implements MembersInjector<GetEvents> {
  private final Provider<TrackDAO> trackDAOProvider;

  public GetEvents_MembersInjector(Provider<TrackDAO> trackDAOProvider) {
    this.trackDAOProvider = trackDAOProvider;
  }

  public static MembersInjector<GetEvents> create(Provider<TrackDAO> trackDAOProvider) {
    return new GetEvents_MembersInjector(trackDAOProvider);}

  @Override
  public void injectMembers(GetEvents instance) {
    injectTrackDAO(instance, trackDAOProvider.get());
  }

  /**
   * Writes the field directly, so trackDAO in GetEvents must be visible to this package.
   */
  public static void injectTrackDAO(GetEvents instance, TrackDAO trackDAO) {
    instance.trackDAO = trackDAO;
  }
}
