/*
 * Stand-in for the liveness SDK's init listener (com.chuanglan.cllc, not available).
 * code 1000 = ready; json then holds "preToken".
 */
package com.chuanglan.cllc.liveness;

public interface InitListener {
    void onResult(int code, String json);
}
