package a0;

/**
 * Stand-in for libGDX's AndroidApplicationConfiguration (gdx-backend-android): the four sensor
 * switches the launcher sets. The stand-in backend reads no sensors.
 */
public class c_2 {
    /** useAccelerometer */
    public boolean h = true;
    /** useGyroscope */
    public boolean i;
    /** useCompass */
    public boolean j = true;
    /** useRotationVectorSensor */
    public boolean k;
}
