/*
 * Gives a ReportNotificationPortraitPresenter both of its notification use cases after
 * construction. Two Dagger Providers are stored by the constructor or create, and injectMembers
 * draws from each in turn, passing each result to its own static setter, which assigns the
 * presenter field directly.
 */
package beltenix.omnicomm.fragment.proxy.notification;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.domain.usecases.notifications.GetAllNotificationsUseCase;
import beltenix.omnicomm.domain.usecases.notifications.ReadIdNotificationUseCase;

public final class ReportNotificationPortraitPresenter_MembersInjector implements MembersInjector<ReportNotificationPortraitPresenter> {
  /**
   * Both providers are kept unresolved until injectMembers, so nothing is fetched while this
   * injector is being built.
   */
  private final Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider;

  private final Provider<ReadIdNotificationUseCase> readIdNotificationUseCaseProvider;

  public ReportNotificationPortraitPresenter_MembersInjector(
      Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider,
      Provider<ReadIdNotificationUseCase> readIdNotificationUseCaseProvider) {
    this.getAllNotificationsUseCaseProvider = getAllNotificationsUseCaseProvider;
    this.readIdNotificationUseCaseProvider = readIdNotificationUseCaseProvider;
  }

  public static MembersInjector<ReportNotificationPortraitPresenter> create(
      Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider,
      Provider<ReadIdNotificationUseCase> readIdNotificationUseCaseProvider) {
    return new ReportNotificationPortraitPresenter_MembersInjector(getAllNotificationsUseCaseProvider, readIdNotificationUseCaseProvider);
  }

  @Override
  public void injectMembers(ReportNotificationPortraitPresenter instance) {
    // Fetch and assign run one pair at a time: if getting the first use case throws, neither field
    // changes; if the second get throws, getAllNotificationsUseCase has already been replaced.
    injectGetAllNotificationsUseCase(instance, getAllNotificationsUseCaseProvider.get());
    injectReadIdNotificationUseCase(instance, readIdNotificationUseCaseProvider.get());
  }

  public static void injectGetAllNotificationsUseCase(
      ReportNotificationPortraitPresenter instance,
      GetAllNotificationsUseCase getAllNotificationsUseCase) {
    instance.getAllNotificationsUseCase = getAllNotificationsUseCase;
  }

  /**
   * Usable alone to set just this field without touching getAllNotificationsUseCase.
   */
  public static void injectReadIdNotificationUseCase(
      ReportNotificationPortraitPresenter instance,
      ReadIdNotificationUseCase readIdNotificationUseCase) {
    instance.readIdNotificationUseCase = readIdNotificationUseCase;
  }
}
