/*
 * Stand-in for the Umeng push SDK's UTrack (not served): only the callback interface of addAlias.
 */
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
