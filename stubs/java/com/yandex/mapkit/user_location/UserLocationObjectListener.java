// Stand-in for Yandex MapKit (com.yandex.mapkit.user_location.UserLocationObjectListener): MapKit is not served (it is a native map renderer).
// Listener interface; UserLocationLayer keeps the registered one for the host side to call.
package com.yandex.mapkit.user_location;

import com.yandex.mapkit.layers.ObjectEvent;

public interface UserLocationObjectListener {

    void onObjectAdded(UserLocationView userLocationView);

    void onObjectRemoved(UserLocationView userLocationView);

    void onObjectUpdated(UserLocationView userLocationView, ObjectEvent event);
}
