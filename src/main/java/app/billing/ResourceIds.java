package app.billing;

/**
 * Resource ids, kept as raw values.
 */
public abstract class ResourceIds {

    /**
     * Raw values must stay equal to the generated resource ids they mirror, or lookups hit the
     * wrong resource.
     */
    public static int id7f030013 = 2130903059;

    public static int id7f030014 = 2130903060;

    public static int id7f030018 = 2130903064;

    public static int id7f030019 = 2130903065;

    /**
     * The names aapt gives these colours (R.color), which AndroidLauncher reads.
     */
    public static int navigationBarOff = id7f030013;
    public static int navigationBarOn = id7f030014;
    public static int statusBarOff = id7f030018;
    public static int statusBarOn = id7f030019;
}
