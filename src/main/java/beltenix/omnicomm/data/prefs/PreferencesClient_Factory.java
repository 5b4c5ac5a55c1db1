/*
 * Builds a new PreferencesClient from an Android Context on every get call, asking the Context
 * provider each time. create returns a new factory bound to the given provider.
 */
package beltenix.omnicomm.data.prefs;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesClient_Factory implements Factory<PreferencesClient> {
  private final Provider<Context> contextProvider;

  public PreferencesClient_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferencesClient get() {
    return new PreferencesClient(contextProvider.get());
  }

  public static Factory<PreferencesClient> create(Provider<Context> contextProvider) {
    return new PreferencesClient_Factory(contextProvider);
  }
}
