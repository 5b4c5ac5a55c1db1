/*
 * Saves and reads the push device token through an injected preferences repository. The
 * constructor fills that field from the application's static component, so the component must
 * already be built before any instance is created.
 */
package beltenix.omnicomm.system;

import javax.inject.Inject;

import beltenix.omnicomm.data.repository.PreferencesRepositoryImpl;
import beltenix.omnicomm.system.application.OmnicommApplication;

public class FirebaseDeviceIdService {

    @Inject
    PreferencesRepositoryImpl preferencesRepository;

    public FirebaseDeviceIdService(){
        OmnicommApplication.appComponent.inject(this);
    }

    public void saveDeviceIdToken(String deviceIdToken){
        preferencesRepository.setDeviceIdToken(deviceIdToken);
    }

    public String getDeviceIdToken(){
        return preferencesRepository.getDeviceIdToken();
    }
}
