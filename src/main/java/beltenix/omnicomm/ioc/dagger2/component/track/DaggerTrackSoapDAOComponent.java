/*
 * Equips a TrackSoapDAO with three values from one TrackSoapDAOModule and exposes each through its
 * own provide method: a Retrofit object, a map from event Type to Icon, and an int array of event
 * types. The Builder must be given the module before build(). initialize stores it, and every call
 * then delegates to it without caching. Injection therefore asks the module three times per call,
 * once for each member.
 */
package beltenix.omnicomm.ioc.dagger2.component.track;

import dagger.internal.Preconditions;

import java.util.Map;

import beltenix.omnicomm.fragment.map.settings.Icon;
import beltenix.omnicomm.ioc.dagger2.module.track.TrackSoapDAOModule;
import beltenix.omnicomm.system.report.events.Type;
import beltenix.omnicomm.system.report.track.dao.soap.TrackSoapDAO;
import beltenix.omnicomm.system.report.track.dao.soap.TrackSoapDAO_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerTrackSoapDAOComponent implements TrackSoapDAOComponent {
  private TrackSoapDAOModule trackSoapDAOModule;

  private DaggerTrackSoapDAOComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.trackSoapDAOModule = builder.trackSoapDAOModule;
  }

  @Override
  public void inject(TrackSoapDAO trackSoapDAO) {
    injectTrackSoapDAO(trackSoapDAO);
  }

  @Override
  public Retrofit provideRetrofit() {
    return Preconditions.checkNotNull(trackSoapDAOModule.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Map<Type, Icon> provideMap() {
    return Preconditions.checkNotNull(trackSoapDAOModule.provideMap(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public int[] provideEventTypes() {
    // Checks only that the array itself is non-null; an empty array is returned as is.
    return Preconditions.checkNotNull(trackSoapDAOModule.provideEventTypes(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private TrackSoapDAO injectTrackSoapDAO(TrackSoapDAO instance) {
    // Members are set in the order Retrofit, type-to-icon map, event types. A null from any
    // provider throws NullPointerException and leaves the later members unset.
    TrackSoapDAO_MembersInjector.injectRetrofit(instance, Preconditions.checkNotNull(trackSoapDAOModule.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method"));
    TrackSoapDAO_MembersInjector.injectTypeToIconMap(instance, Preconditions.checkNotNull(trackSoapDAOModule.provideMap(), "Cannot return null from a non-@Nullable @Provides method"));
    TrackSoapDAO_MembersInjector.injectEventTypes(instance, Preconditions.checkNotNull(trackSoapDAOModule.provideEventTypes(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private TrackSoapDAOModule trackSoapDAOModule;

    private Builder() {
    }

    public TrackSoapDAOComponent build() {
      // Build requires the module; otherwise IllegalStateException names its class.
      if (trackSoapDAOModule == null) {
        throw new IllegalStateException(TrackSoapDAOModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerTrackSoapDAOComponent(this);
    }

    public Builder trackSoapDAOModule(TrackSoapDAOModule trackSoapDAOModule) {
      // Null is refused here, so build() only catches a missing call.
      this.trackSoapDAOModule = Preconditions.checkNotNull(trackSoapDAOModule);
      return this;
    }
  }
}
