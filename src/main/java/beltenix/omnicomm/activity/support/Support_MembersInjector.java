/*
 * Fills the injectable fields of a Support object from two providers, one for the preferences
 * repository and one for the feedback-sending use case. injectMembers first hands the field
 * Support inherits to ApplicationActivity_MembersInjector, then sets the two fields Support
 * declares itself. The static inject methods let other injectors set one field at a time.
 */
package beltenix.omnicomm.activity.support;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.activity.application.ApplicationActivity_MembersInjector;
import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;
import beltenix.omnicomm.domain.usecases.feedback.SendFeedbackUseCase;

public final class Support_MembersInjector implements MembersInjector<Support> {
  private final Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider;

  private final Provider<SendFeedbackUseCase> sendFeedbackUseCaseProvider;

  public Support_MembersInjector(Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider, Provider<SendFeedbackUseCase> sendFeedbackUseCaseProvider) {
    this.preferencesRepositoryImplProvider = preferencesRepositoryImplProvider;
    this.sendFeedbackUseCaseProvider = sendFeedbackUseCaseProvider;
  }

  public static MembersInjector<Support> create(Provider<PreferencesRepositoryImpl> preferencesRepositoryImplProvider, Provider<SendFeedbackUseCase> sendFeedbackUseCaseProvider) {
    return new Support_MembersInjector(preferencesRepositoryImplProvider, sendFeedbackUseCaseProvider);
  }

  @Override
  public void injectMembers(Support instance) {
    // The repository provider is asked twice, here and for the preference field. Whether both
    // fields get the same object depends on how that provider is scoped.
    ApplicationActivity_MembersInjector.injectPreferencesRepositoryImpl(instance, preferencesRepositoryImplProvider.get());
    injectSendFeedbackUseCase(instance, sendFeedbackUseCaseProvider.get());
    injectPreference(instance, preferencesRepositoryImplProvider.get());
  }

  public static void injectSendFeedbackUseCase(Support instance, SendFeedbackUseCase sendFeedbackUseCase) {
    instance.sendFeedbackUseCase = sendFeedbackUseCase;
  }

  public static void injectPreference(Support instance, PreferencesRepositoryImpl preference) {
    instance.preference = preference;
  }
}
