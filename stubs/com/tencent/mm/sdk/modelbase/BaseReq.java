/*
 * Stand-in for the WeChat SDK's request base class (the old com.tencent.mm.sdk, not served). The
 * stand-in never sends requests; the class exists for IWXAPIEventHandler.onReq.
 */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
