// Part of the small working replacement of the app's backend (see StubServer).
package server;

/** An answer other than success: the code and message the app shows or acts on. */
public class ApiError extends RuntimeException {

    public final int code;

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
