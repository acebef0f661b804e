/*
 * Creates dynamic-proxy implementations of IHttpService. Every method call on a proxy is routed to
 * invoke on one shared static HttpProxyInvocation handler, and each createHttpService call returns
 * a new proxy over that same handler.
 */
package com.zalbetro.app.leveling.base.tools;

import com.zalbetro.app.leveling.service.http.HttpProxyInvocation;
import com.zalbetro.app.leveling.service.http.IHttpService;

import java.lang.reflect.Proxy;

public class HttpServiceProxy {

    private static HttpProxyInvocation invocation = new HttpProxyInvocation();

    public static IHttpService createHttpService() {
        return (IHttpService) Proxy.newProxyInstance(invocation.getClass().getClassLoader(), new Class[]{IHttpService.class}, invocation);
    }
}
