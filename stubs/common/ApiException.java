package common;

/**
 * Stand-in for Play services' ApiException: a failed call with its status code (4 is
 * SIGN_IN_REQUIRED).
 */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": ");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
