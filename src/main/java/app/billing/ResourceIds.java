package app.billing;

/**
 * Resource ids, kept as raw values.
 */
public abstract class ResourceIds {

    /**
     * Raw values must stay equal to the generated resource ids they mirror, or lookups hit the
     * wrong resource.
     */
    public static int navigationBarOff = 2130903059;

    public static int navigationBarOn = 2130903060;

    public static int statusBarOff = 2130903064;

    public static int statusBarOn = 2130903065;
}
