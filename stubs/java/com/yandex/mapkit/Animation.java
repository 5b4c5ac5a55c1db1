// Stand-in for Yandex MapKit (com.yandex.mapkit.Animation): MapKit is not served (it is a native map renderer).
// Plain value object: the animation type and its duration in seconds (moves here complete at once).
package com.yandex.mapkit;

public class Animation {

    public enum Type {
        SMOOTH,
        LINEAR
    }

    private final Type type;
    private final float duration;

    public Animation(Type type, float duration) {
        this.type = type;
        this.duration = duration;
    }

    public Type getType() {
        return type;
    }

    public float getDuration() {
        return duration;
    }
}
