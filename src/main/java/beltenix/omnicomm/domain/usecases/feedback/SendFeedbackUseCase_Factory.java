/*
 * Supplies SendFeedbackUseCase objects, each built with a NetworkRepositoryImpl fetched from the
 * stored provider only when get runs. Nothing is cached, so every call repeats that fetch and
 * builds a separate use case.
 */
package beltenix.omnicomm.domain.usecases.feedback;

import dagger.internal.Factory;

import javax.inject.Provider;

import beltenix.omnicomm.data.repository.NetworkRepositoryImpl;

public final class SendFeedbackUseCase_Factory implements Factory<SendFeedbackUseCase> {
  private final Provider<NetworkRepositoryImpl> networkRepositoryProvider;

  public SendFeedbackUseCase_Factory(Provider<NetworkRepositoryImpl> networkRepositoryProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
  }

  @Override
  public SendFeedbackUseCase get() {
    return new SendFeedbackUseCase(networkRepositoryProvider.get());
  }

  public static Factory<SendFeedbackUseCase> create(Provider<NetworkRepositoryImpl> networkRepositoryProvider) {
    return new SendFeedbackUseCase_Factory(networkRepositoryProvider);
  }
}
