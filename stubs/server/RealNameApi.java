// Part of the small working replacement of the app's backend (see StubServer).
package server;

/** Real-name check, SMS codes and face verification. */
public class RealNameApi extends Api {
}
