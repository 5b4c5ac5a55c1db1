/*
 * Sends one notification id, a Long, with the version number to the repository's
 * readIdNotification. It returns that Single of Success unchanged to the subscriber.
 */
package beltenix.omnicomm.domain.usecases.notifications

import io.reactivex.Single

import javax.inject.Inject

import beltenix.omnicomm.data.entities.notifications.Success
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl

class ReadIdNotificationUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl) {

    fun execute(versionNumber: String, id: Long): Single<Success> {
        return networkRepository.readIdNotification(versionNumber, id)
    }
}
