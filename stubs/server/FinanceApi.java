// Part of the small working replacement of the app's backend (see StubServer).
package server;

/** Wallet: recharge, withdraw, fund records, pay accounts, pay password. */
public class FinanceApi extends Api {
}
