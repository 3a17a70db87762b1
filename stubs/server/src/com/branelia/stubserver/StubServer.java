/*
 * Stand-in for the app's content server: a small working replacement on 127.0.0.1 (JDK
 * com.sun.net.httpserver plus Gson). It serves the old stack's commands under /guaeng/ (POST, JSON
 * body), the Retrofit stack's paths under /processAgent/ (GET, query), the push gateway that the
 * Getui stand-in polls under /getui/, files (images, media, packages) under /files/, and a word's
 * pronunciation (its short sound: no speech is made) under /gettts.
 * Content comes from the JSON files in stubs/server/data; all state (users, progress, push queues)
 * lives in memory in State and changes with each request.
 */
package com.branelia.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.Executors;

public class StubServer {
    private static final Gson GSON = new Gson();
    private final HttpServer http;
    public final State state;
    private final Api api;

    public StubServer(int port, State state) throws IOException {
        this.state = state;
        this.api = new Api(state);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(8));
    }

    /** Starts a server on the port (0 = any free one) and returns it. */
    public static StubServer startServer(int port) throws IOException {
        StubServer s = new StubServer(port, new State(Content.load()));
        s.http.start();
        s.api.base = s.baseUrl();
        return s;
    }

    /** Starts a server on the port (0 = any free one) and returns its base URL. */
    public static String start(int port) throws IOException {
        return startServer(port).baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                Files.serve(ex, state, path.substring("/files/".length()));
                return;
            }
            if (path.equals("/gettts")) { // word pronunciation: its short sound, as the files' sounds
                Files.serve(ex, state, "gettts.mp3");
                return;
            }
            parseBody(body, ex.getRequestHeaders().getFirst("Content-Type"), params);
            Object result;
            if (path.startsWith("/guaeng/")) {
                result = api.old(path.substring("/guaeng/".length()), params);
            } else if (path.startsWith("/processAgent/")) {
                result = api.call(path.substring("/processAgent/".length()), params);
            } else if (path.startsWith("/getui/")) {
                result = api.getui(path.substring("/getui/".length()), params);
            } else {
                result = api.page(path, params);
            }
            if (result == null) {
                send(ex, 404, Api.fail(404, "unknown: " + path));
            } else if (result instanceof String) {
                byte[] b = ((String) result).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, b.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(b);
                }
            } else {
                send(ex, 200, result);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, Api.fail(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, Object json) throws IOException {
        byte[] b = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(k, v);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A JSON object body (numbers and strings alike become strings), else a form body. */
    static void parseBody(byte[] body, String contentType, Map<String, String> into) {
        if (body.length == 0) {
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            for (Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                into.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (contentType == null || !contentType.startsWith("multipart/")) {
            parseQuery(text, into);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8091;
        System.out.println("stub server at " + start(port));
    }
}
