// Part of the small working replacement of the app's backend (see StubServer).
package server;

/** Log in, register, user info, news, help and the activity tab (issue: account). */
public class AccountApi extends Api {
}
