/*
 * Fetches a vehicle's state by id and version number, adding the language of the device's first
 * system locale so the repository can request a localized state.
 */
package beltenix.omnicomm.domain.usecases.vehicles

import android.content.res.Resources

import androidx.core.os.ConfigurationCompat

import io.reactivex.Single

import java.util.Locale

import javax.inject.Inject

import beltenix.omnicomm.data.entities.vehicles.State
import beltenix.omnicomm.data.repository.NetworkRepositoryImpl

class GetVehiclesIdUseCase @Inject constructor(private val networkRepository: NetworkRepositoryImpl) {

    fun execute(versionNumber: String, id: Long): Single<State> {
        val locale: Locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]!!
        // Only the language code, such as "en", is sent, not the country part.
        val buffer = locale?.language!!
        return networkRepository.getVehiclesIdState(versionNumber, id, buffer)
    }
}
