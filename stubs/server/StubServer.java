/*
 * A small working replacement of the app's backend (the host that @HttpRequest.baseURL names does not
 * exist). Plain Java on the JDK's HTTP server, answering on 127.0.0.1 exactly the calls the app makes:
 * a form POST to /<method name> answered with {"code","message","data"} (6000 = success), computed
 * from in-memory state (Store). The web pages the app opens are methods too (see Api.Page), named by the
 * page's file name without .html/.jsp; other pages (static documents) get a plain page with their title,
 * /img/... a plain placeholder image. Start: java server.StubServer [port] (default 8319); the app
 * is pointed at it with -Dleveling.server=http://127.0.0.1:<port>/.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {

    public final Store store = new Store();
    private final Map<String, Method> methods = new HashMap<>();
    private final Map<String, Api> owners = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8319);
        System.out.println("replacement server on " + server.base());
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::handle);
        server.http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.http.start();
        for (Api api : new Api[]{new CoreApi(), new AccountApi(), new TakeOrderApi(), new MyOrderApi(),
                new FinanceApi(), new RealNameApi()}) {
            api.store = server.store;
            api.base = server.base();
            for (Method method : api.getClass().getDeclaredMethods()) {
                if (java.lang.reflect.Modifier.isPublic(method.getModifiers())
                        && method.getParameterTypes().length == 1 && method.getParameterTypes()[0] == Call.class) {
                    if (server.methods.put(method.getName(), method) != null) {
                        throw new IllegalStateException("two answers for " + method.getName());
                    }
                    server.owners.put(method.getName(), api);
                }
            }
        }
        return server;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.(html|jsp)$", "");
        Method method = methods.get(name);
        if (method != null && method.getReturnType() == Api.Page.class) {
            reply(exchange, "text/html; charset=UTF-8", page(method, new Call(path, params, store)).getBytes(StandardCharsets.UTF_8));
        } else if (method != null) {
            reply(exchange, "application/json; charset=UTF-8", call(method, new Call(path, params, store)).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/img/")) {
            reply(exchange, "image/png", placeholderPng());
        } else {
            String page = "<html><head><meta charset=\"UTF-8\"><title>" + name + "</title></head><body><h3>" + path
                    + "</h3><p>" + params + "</p></body></html>";
            reply(exchange, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object invoke(Method method, Call call) throws InvocationTargetException {
        try {
            synchronized (store) {
                return method.invoke(owners.get(method.getName()), call);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A page, or the ApiError its form was refused with as a page. */
    private String page(Method method, Call call) {
        try {
            return ((Api.Page) invoke(method, call)).html;
        } catch (InvocationTargetException e) {
            if (!(e.getCause() instanceof ApiError)) {
                e.getCause().printStackTrace();
            }
            return Api.page("出错了", Api.esc(e.getCause().getMessage())).html;
        }
    }

    private String call(Method method, Call call) {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            Object data = invoke(method, call);
            reply.put("code", 6000);
            reply.put("message", "成功");
            reply.put("data", data);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof ApiError) {
                reply.put("code", ((ApiError) e.getCause()).code);
                reply.put("message", e.getCause().getMessage());
            } else {
                e.getCause().printStackTrace();
                reply.put("code", 9999);
                reply.put("message", "服务器异常");
            }
        }
        return gson.toJson(reply);
    }

    private static void reply(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // Text fields keep their value; a file field is recorded by its file name and size.
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            int fileAt = part.indexOf("filename=\"");
            if (fileAt >= 0 && fileAt < headerEnd) {
                value = part.substring(fileAt + 10, part.indexOf('"', fileAt + 10)) + ":" + value.length();
            } else {
                value = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            params.put(name, value);
        }
    }

    // A plain grey 64x64 PNG.
    private static byte[] placeholderPng() throws IOException {
        int size = 64;
        byte[] raw = new byte[size * (size * 3 + 1)];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) (i % (size * 3 + 1) == 0 ? 0 : 0xB0);
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] compressed = new byte[raw.length];
        int length = deflater.deflate(compressed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", java.util.Arrays.copyOf(compressed, length));
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(typeBytes);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
