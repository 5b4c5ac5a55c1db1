/*
 * Builds the object graph for GetTracks from a single GetTracksModule. The TrackDAO is injected
 * into GetTracks, while SessionDAO and TrackDAO are also available through provide methods. The
 * Builder takes the module, build() refuses to proceed without it, and initialize stores the
 * reference. No provided value is kept by the component, so repeated calls each go back to the
 * module.
 */
package beltenix.omnicomm.ioc.dagger2.component.track;

import dagger.internal.Preconditions;

import beltenix.omnicomm.ioc.dagger2.module.track.GetTracksModule;
import beltenix.omnicomm.system.report.track.dao.TrackDAO;
import beltenix.omnicomm.system.report.track.system.GetTracks;
import beltenix.omnicomm.system.report.track.system.GetTracks_MembersInjector;
import beltenix.omnicomm.system.service.session.dao.SessionDAO;

public final class DaggerGetTracksComponent implements GetTracksComponent {
  private GetTracksModule getTracksModule;

  private DaggerGetTracksComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.getTracksModule = builder.getTracksModule;
  }

  @Override
  public void inject(GetTracks getTracks) {
    injectGetTracks(getTracks);
  }

  @Override
  public SessionDAO provideSessionDAO() {
    // The SessionDAO provision serves outside callers only; injectGetTracks never asks for it.
    return Preconditions.checkNotNull(getTracksModule.provideSessionDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public TrackDAO provideTrackDAO() {
    return Preconditions.checkNotNull(getTracksModule.provideTrackDAO(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private GetTracks injectGetTracks(GetTracks instance) {
    // Each injection asks the module for the TrackDAO again and fails with NullPointerException if
    // it returns null.
    GetTracks_MembersInjector.injectTrackDAO(instance, Preconditions.checkNotNull(getTracksModule.provideTrackDAO(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private GetTracksModule getTracksModule;

    private Builder() {
    }

    public GetTracksComponent build() {
      if (getTracksModule == null) {
        throw new IllegalStateException(GetTracksModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerGetTracksComponent(this);
    }

    public Builder getTracksModule(GetTracksModule getTracksModule) {
      // Null fails at once, so a stored module is never null.
      this.getTracksModule = Preconditions.checkNotNull(getTracksModule);
      return this;
    }
  }
}
