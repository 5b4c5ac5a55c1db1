/*
 * Passes the six feedback strings unchanged and in the same order to the repository's
 * sendFeedback, and returns its Single of the raw response body. All six are String, so swapping
 * two at a call site still compiles.
 */
package beltenix.omnicomm.domain.usecases.feedback

import io.reactivex.Single
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl
import okhttp3.ResponseBody
import javax.inject.Inject

class SendFeedbackUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl){

    fun execute(os: String,
                device: String,
                userAgent: String,
                app: String,
                subject: String,
                message: String): Single<ResponseBody>
    {
        return networkRepository.sendFeedback(os, device, userAgent, app, subject, message)
    }

}
