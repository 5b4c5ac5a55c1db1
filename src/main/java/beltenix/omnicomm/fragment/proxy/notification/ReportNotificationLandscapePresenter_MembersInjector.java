/*
 * Fills the getAllNotificationsUseCase field of a ReportNotificationLandscapePresenter once the
 * presenter exists, taking the value from a Dagger Provider kept since construction and writing it
 * through a static setter that can also be called with a ready value.
 */
package beltenix.omnicomm.fragment.proxy.notification;

import dagger.MembersInjector;

import javax.inject.Provider;

import beltenix.omnicomm.domain.usecases.notifications.GetAllNotificationsUseCase;

public final class ReportNotificationLandscapePresenter_MembersInjector implements MembersInjector<ReportNotificationLandscapePresenter> {
  private final Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider;

  public ReportNotificationLandscapePresenter_MembersInjector(
      Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider) {
    this.getAllNotificationsUseCaseProvider = getAllNotificationsUseCaseProvider;
  }

  public static MembersInjector<ReportNotificationLandscapePresenter> create(
      Provider<GetAllNotificationsUseCase> getAllNotificationsUseCaseProvider) {
    return new ReportNotificationLandscapePresenter_MembersInjector(getAllNotificationsUseCaseProvider);
  }

  @Override
  public void injectMembers(ReportNotificationLandscapePresenter instance) {
    injectGetAllNotificationsUseCase(instance, getAllNotificationsUseCaseProvider.get());
  }

  /**
   * Plain assignment with no checks: a null instance fails with NullPointerException, a null use
   * case is stored unchanged, and the field cannot be private.
   */
  public static void injectGetAllNotificationsUseCase(
      ReportNotificationLandscapePresenter instance,
      GetAllNotificationsUseCase getAllNotificationsUseCase) {
    instance.getAllNotificationsUseCase = getAllNotificationsUseCase;
  }
}
