package app.tracking;

/**
 * Whether parsing a response worked, and what went wrong when it did not.
 */
public final class Result {
    public final boolean success;
    public final String message;

    public Result(boolean success, String message) {
        this.success = success;
        this.message = message;
    }
}
