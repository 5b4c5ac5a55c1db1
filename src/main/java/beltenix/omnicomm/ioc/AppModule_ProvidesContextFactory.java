package beltenix.omnicomm.ioc;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the module's Context. Nothing is cached here; DaggerAppComponent wraps this factory in
 * DoubleCheck so the Context is asked for once.
 */
public final class AppModule_ProvidesContextFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvidesContextFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    // A null from providesContext throws NullPointerException here instead of reaching callers.
    return Preconditions.checkNotNull(
        module.providesContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(AppModule module) {
    return new AppModule_ProvidesContextFactory(module);
  }
}
