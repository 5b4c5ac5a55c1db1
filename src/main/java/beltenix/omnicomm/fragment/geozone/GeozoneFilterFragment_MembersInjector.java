/*
 * Sets the three geozone use-case fields of an existing GeozoneFilterFragment. The constructor and
 * create take the providers in the same order as the fields: tree, all, then page-one.
 * injectMembers resolves them in that order and hands each result to a static setter that assigns
 * one field. The three providers have distinct generic types, so passing them in the wrong order
 * fails to compile, and each value can land only in its own field.
 */
package beltenix.omnicomm.fragment.geozone;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.domain.usecases.geozones.GetAllGeozoneWithPageOneUseCase;
import beltenix.omnicomm.domain.usecases.geozones.GetAllGeozonesUseCase;
import beltenix.omnicomm.domain.usecases.geozones.GetTreeGeozonesUseCase;

public final class GeozoneFilterFragment_MembersInjector
    implements MembersInjector<GeozoneFilterFragment> {
  private final Provider<GetTreeGeozonesUseCase> getTreeGeozonesUseCaseProvider;

  private final Provider<GetAllGeozonesUseCase> getAllGeozonesUseCaseProvider;

  private final Provider<GetAllGeozoneWithPageOneUseCase> getAllGeozoneWithPageOneUseCaseProvider;

  public GeozoneFilterFragment_MembersInjector(
          Provider<GetTreeGeozonesUseCase> getTreeGeozonesUseCaseProvider,
      Provider<GetAllGeozonesUseCase> getAllGeozonesUseCaseProvider,
      Provider<GetAllGeozoneWithPageOneUseCase> getAllGeozoneWithPageOneUseCaseProvider) {
    this.getTreeGeozonesUseCaseProvider = getTreeGeozonesUseCaseProvider;
    this.getAllGeozonesUseCaseProvider = getAllGeozonesUseCaseProvider;
    this.getAllGeozoneWithPageOneUseCaseProvider = getAllGeozoneWithPageOneUseCaseProvider;
  }

  public static MembersInjector<GeozoneFilterFragment> create(
          Provider<GetTreeGeozonesUseCase> getTreeGeozonesUseCaseProvider,
      Provider<GetAllGeozonesUseCase> getAllGeozonesUseCaseProvider,
      Provider<GetAllGeozoneWithPageOneUseCase> getAllGeozoneWithPageOneUseCaseProvider) {
    return new GeozoneFilterFragment_MembersInjector(getTreeGeozonesUseCaseProvider, getAllGeozonesUseCaseProvider, getAllGeozoneWithPageOneUseCaseProvider);
  }

  @Override
  public void injectMembers(GeozoneFilterFragment instance) {
    // Each provider is asked once per call. If one throws, the fields earlier in this sequence are
    // already set and the later ones keep their previous values.
    injectGetTreeGeozonesUseCase(instance, getTreeGeozonesUseCaseProvider.get());
    injectGetAllGeozonesUseCase(instance, getAllGeozonesUseCaseProvider.get());
    injectGetAllGeozoneWithPageOneUseCase(instance, getAllGeozoneWithPageOneUseCaseProvider.get());
  }

  public static void injectGetTreeGeozonesUseCase(GeozoneFilterFragment instance,
      GetTreeGeozonesUseCase getTreeGeozonesUseCase) {
    // The setter writes the field directly, so the field must be visible from this package. The
    // same setter can set one field without building the whole injector.
    instance.getTreeGeozonesUseCase = getTreeGeozonesUseCase;
  }

  public static void injectGetAllGeozonesUseCase(GeozoneFilterFragment instance,
      GetAllGeozonesUseCase getAllGeozonesUseCase) {
    instance.getAllGeozonesUseCase = getAllGeozonesUseCase;
  }

  public static void injectGetAllGeozoneWithPageOneUseCase(GeozoneFilterFragment instance,
      GetAllGeozoneWithPageOneUseCase getAllGeozoneWithPageOneUseCase) {
    instance.getAllGeozoneWithPageOneUseCase = getAllGeozoneWithPageOneUseCase;
  }
}
