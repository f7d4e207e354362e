/*
 * Stand-in for Yandex MapKit's Animation (not served): how a camera move is animated.
 */
package com.yandex.mapkit;

public class Animation {
    public enum Type {
        SMOOTH,
        LINEAR
    }

    private final Type mType;
    /**
     * In seconds. Zero moves at once.
     */
    private final float mDuration;

    public Animation(Type type, float duration) {
        mType = type;
        mDuration = duration;
    }

    public Type getType() {
        return mType;
    }

    public float getDuration() {
        return mDuration;
    }
}
