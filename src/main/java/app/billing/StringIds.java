/*
 * Holds raw string resource ids as non-final static ints, so they are not compile-time constants
 * and can be reassigned. GamesHelper passes some of them to getString and others to
 * AlertDialog.setMessage.
 */
package app.billing;

/**
 * String resource ids, kept as raw values.
 */
public abstract class StringIds {
    /**
     * Passed as the API name into the error message format. It labels both sign-in and leaderboard
     * intent failures.
     */
    public static int errorSignInFailed = 2131427389;

    /**
     * Shown when no activity can handle the leaderboards intent.
     */
    public static int errorNoActivityForSignIn = 2131427417;
    /**
     * Shown when the interactive sign-in from checkSignIn does not authenticate.
     */
    public static int signInUnavailableMessage = 2131427418;

    /**
     * Format string that receives the API name, the status code (0 when the error is not an
     * ApiException) and the exception.
     */
    public static int errorMessageFormat = 2131427421;

    public static int id7f0b0017 = 2131427351;
    public static int id7f0b0024 = 2131427364;
    public static int id7f0b0025 = 2131427365;

    public static int id7f0b0026 = 2131427366;

    public static int id7f0b0027 = 2131427367;
    public static int id7f0b0028 = 2131427368;
    public static int id7f0b0029 = 2131427369;
    public static int id7f0b002a = 2131427370;
    public static int id7f0b002b = 2131427371;
    public static int id7f0b002c = 2131427372;
    public static int id7f0b002d = 2131427373;
    public static int id7f0b002e = 2131427374;
    public static int id7f0b002f = 2131427375;
    public static int id7f0b0030 = 2131427376;

    public static int id7f0b0031 = 2131427377;

    public static int id7f0b0032 = 2131427378;
    public static int id7f0b0033 = 2131427379;
    public static int id7f0b0034 = 2131427380;
    public static int id7f0b0035 = 2131427381;

    public static int id7f0b0036 = 2131427382;

    public static int id7f0b0037 = 2131427383;

    public static int id7f0b0038 = 2131427384;
    public static int id7f0b0039 = 2131427385;
    public static int id7f0b003a = 2131427386;
    public static int id7f0b003b = 2131427387;
    public static int id7f0b003c = 2131427388;
    public static int id7f0b0041 = 2131427393;

    public static int id7f0b004e = 2131427406;

    public static int id7f0b005e = 2131427422;
}
