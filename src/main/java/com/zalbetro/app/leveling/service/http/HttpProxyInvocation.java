/*
 * Turns each call on a proxied interface into an asynchronous form POST, and the call itself
 * returns null at once. The first call argument is the object that receives the response, and the
 * remaining arguments line up with the annotation's argument names.
 */
package com.zalbetro.app.leveling.service.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.zalbetro.app.leveling.base.tools.ReflectHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * IHttpService 的实现: 把注解里的参数作为表单 POST 到 baseURL + 方法名 (有 url 参数时为 baseURL + url),
 * 结果由 HttpResponseHandler 交给 tag 的 refreshMethod.
 */
public class HttpProxyInvocation implements InvocationHandler {

    // 系统属性 leveling.server 指向另一台服务器时, 应用自己的各个主机 (*.example) 都改为它
    public static final String SERVER_PROPERTY = "leveling.server";

    public static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            return url;
        }
        return url.replaceFirst("^https?://[^/]*\\.example(:\\d+)?/", server.endsWith("/") ? server : server + "/");
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // toString, equals and hashCode run on the handler itself instead of being sent as
        // requests.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        HttpRequest request = method.getAnnotation(HttpRequest.class);
        // The method name is the default path; an argument named url replaces it.
        String url = resolve(request.baseURL()) + method.getName();
        String[] names = request.arguments();
        RequestParams params = new RequestParams();
        for (int i = 0; i < names.length; i++) {
            // args[0] is the response target, so annotated name i reads args[i + 1]; arguments()
            // must not list more names than there are extra parameters.
            Object value = args[i + 1];
            if ("url".equals(names[i])) {
                url = resolve(request.baseURL()) + value;
            } else if (value != null) {
                params.put(names[i], String.valueOf(value));
            }
        }
        // A new client is created for each call; post returns at once and the result arrives
        // through the handler.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(url, params, ReflectHelper.newResponseHandler(args[0], request.resultClass(), request.refreshMethod()));
        // Because the handler returns null, proxy methods need a void or reference return type; a
        // primitive return type would fail when unboxing.
        return null;
    }
}
