/*
 * Returns exactly what HttpServiceProxy.createHttpService returns, adding nothing.
 */
package com.zalbetro.app.leveling.base.tools;

import com.zalbetro.app.leveling.service.http.IHttpService;

/**
 * 旧版本的名字, 同 HttpServiceProxy
 */
public class ProxyUtils {

    public static IHttpService getHttpProxy() {
        return HttpServiceProxy.createHttpService();
    }
}
