package com.badlogic.gdx.backends.android;

/**
 * Stand-in for libGDX's AndroidApplicationConfiguration (gdx-backend-android): the four sensor
 * switches the launcher sets. The stand-in backend reads no sensors.
 */
public class AndroidApplicationConfiguration {
    public boolean useAccelerometer = true;
    public boolean useGyroscope;
    public boolean useCompass = true;
    public boolean useRotationVectorSensor;
}
