// Part of the small working replacement of the app's backend (see StubServer).
package server;

/** Taken and published orders and their state changes. */
public class MyOrderApi extends Api {
}
