/*
 * Injects GetAllNotificationsUseCase and ReadIdNotificationUseCase into an already built
 * NotificationListPresenter. The constructor keeps one Dagger Provider per dependency;
 * injectMembers asks each for a value, the all-notifications one first, and writes the pair into
 * the presenter's fields through two static setters.
 */
package beltenix.omnicomm.fragment.proxy.notification.list;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.domain.usecases.notifications.GetAllNotificationsUseCase;
import beltenix.omnicomm.domain.usecases.notifications.ReadIdNotificationUseCase;

public final class NotificationListPresenter_MembersInjector implements MembersInjector<NotificationListPresenter> {
  private final Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider;

  private final Provider<ReadIdNotificationUseCase> readIdNotificationUseCaseProvider;

  public NotificationListPresenter_MembersInjector(
      Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider,
      Provider<ReadIdNotificationUseCase> readIdNotificationUseCaseProvider) {
    this.getAllNotificationsUseCaseProvider = getAllNotificationsUseCaseProvider;
    this.readIdNotificationUseCaseProvider = readIdNotificationUseCaseProvider;
  }

  public static MembersInjector<NotificationListPresenter> create(
      Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider,
      Provider<ReadIdNotificationUseCase> readIdNotificationUseCaseProvider) {
    return new NotificationListPresenter_MembersInjector(getAllNotificationsUseCaseProvider, readIdNotificationUseCaseProvider);
  }

  @Override
  public void injectMembers(NotificationListPresenter instance) {
    // Each provider is asked anew per call, so whether several presenters share a use case
    // instance depends on how those providers are bound; a failure in this first get leaves both
    // fields unchanged.
    injectGetAllNotificationsUseCase(instance, getAllNotificationsUseCaseProvider.get());
    injectReadIdNotificationUseCase(instance, readIdNotificationUseCaseProvider.get());
  }

  public static void injectGetAllNotificationsUseCase(NotificationListPresenter instance,
      GetAllNotificationsUseCase getAllNotificationsUseCase) {
    instance.getAllNotificationsUseCase = getAllNotificationsUseCase;
  }

  /**
   * Direct field write with no null checks; a null presenter throws NullPointerException, and the
   * field cannot be private for this assignment to reach it.
   */
  public static void injectReadIdNotificationUseCase(NotificationListPresenter instance,
      ReadIdNotificationUseCase readIdNotificationUseCase) {
    instance.readIdNotificationUseCase = readIdNotificationUseCase;
  }
}
