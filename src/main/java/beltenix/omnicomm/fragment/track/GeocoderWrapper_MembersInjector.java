/*
 * Sets the GetAddressGeoUseCase field of a GeocoderWrapper from a Dagger provider, fetching one
 * value per injectMembers call.
 */
package beltenix.omnicomm.fragment.track;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.domain.usecases.GetAddressGeoUseCase;

public final class GeocoderWrapper_MembersInjector implements MembersInjector<GeocoderWrapper> {
  private final Provider<GetAddressGeoUseCase> getAddressGeoUseCaseProvider;

  public GeocoderWrapper_MembersInjector(
      Provider<GetAddressGeoUseCase> getAddressGeoUseCaseProvider) {
    this.getAddressGeoUseCaseProvider = getAddressGeoUseCaseProvider;
  }

  public static MembersInjector<GeocoderWrapper> create(
      Provider<GetAddressGeoUseCase> getAddressGeoUseCaseProvider) {
    return new GeocoderWrapper_MembersInjector(getAddressGeoUseCaseProvider);
  }

  @Override
  public void injectMembers(GeocoderWrapper instance) {
    injectGetAddressGeoUseCase(instance, getAddressGeoUseCaseProvider.get());
  }

  /**
   * Direct field assignment, so the field must stay non-private. It can be called with any value,
   * without the provider.
   */
  public static void injectGetAddressGeoUseCase(GeocoderWrapper instance,
      GetAddressGeoUseCase getAddressGeoUseCase) {
    instance.getAddressGeoUseCase = getAddressGeoUseCase;
  }
}
