/*
 * Gives a TrackSettings object the list of Setting entries produced by a TrackSettingsModule and
 * exposes that list through provideTrackSettings. The module must be set on the Builder before
 * build(). initialize copies it into the component, and from then on each inject or provide call
 * asks the module for the list again instead of reusing one.
 */
package beltenix.omnicomm.ioc.dagger2.component.track;

import dagger.internal.Preconditions;

import java.util.List;

import beltenix.omnicomm.ioc.dagger2.module.track.TrackSettingsModule;
import beltenix.omnicomm.system.report.settings.Setting;
import beltenix.omnicomm.system.report.track.settings.TrackSettings;
import beltenix.omnicomm.system.report.track.settings.TrackSettings_MembersInjector;

public final class DaggerTrackSettingsComponent implements TrackSettingsComponent {
  private TrackSettingsModule trackSettingsModule;

  private DaggerTrackSettingsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.trackSettingsModule = builder.trackSettingsModule;
  }

  @Override
  public void inject(TrackSettings trackSettings) {
    injectTrackSettings(trackSettings);
  }

  @Override
  public List<Setting> provideTrackSettings() {
    // An empty list is accepted; only a null list triggers NullPointerException.
    return Preconditions.checkNotNull(trackSettingsModule.provideTrackSettings(), "Cannot return null from a non-@Nullable @Provides method");
  }

  private TrackSettings injectTrackSettings(TrackSettings instance) {
    // Settings is the only member set on the instance.
    TrackSettings_MembersInjector.injectSettings(instance, Preconditions.checkNotNull(trackSettingsModule.provideTrackSettings(), "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  public static final class Builder {
    private TrackSettingsModule trackSettingsModule;

    private Builder() {
    }

    public TrackSettingsComponent build() {
      // Throws IllegalStateException when the setter was skipped.
      if (trackSettingsModule == null) {
        throw new IllegalStateException(TrackSettingsModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerTrackSettingsComponent(this);
    }

    public Builder trackSettingsModule(TrackSettingsModule trackSettingsModule) {
      this.trackSettingsModule = Preconditions.checkNotNull(trackSettingsModule);
      return this;
    }
  }
}
