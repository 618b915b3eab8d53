// Stands in for the app's API server (the hosts BaseNetApi, EventTracker, drake Net, Volley and Retrofit callers
// name only as placeholders). A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that keeps a small
// data file (stubs/localserver/api-data.json: categories, wallpapers, a user, tab and A/B configuration, colours of
// the placeholder images it draws itself) and computes each answer from the request and that data.
// Start: java stubs/localserver/ApiServer.java [port] ; then run the app with -Dpipi.api.baseUrl=http://127.0.0.1:<port>/
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The answer to a request is found from what the request shows:
 * <ul>
 * <li>{@code GET /img/NAME.png[?w=&h=]}: a PNG of one solid colour, NAME from the data file's "images".</li>
 * <li>a path whose last segment names a section of the data file ("categories", "wallpapers", "user", "tabs", "ab"):
 * that section (wallpapers paged and filtered as below).</li>
 * <li>any other path (the app hides its routes, so most requests arrive as "/"): from the body. A body with a
 * number is a page request: the wallpapers of that page (0-based), filtered by any category id or name, tag or
 * word the body also names; a body with only words filters the same way; an empty body asks for the app's
 * configuration: the user, tab and A/B sections merged into one object; a body holding a list of numbers asks
 * for the A/B experiments with those ids. A body in Base64 (the Volley requests encode theirs) is read as the JSON
 * it encodes.</li>
 * </ul>
 * Every JSON answer is {"success":true,"code":0,"msg":"ok","data":X,"":X}: "data" for drake Net's converter, ""
 * for the callers whose key is hidden. A body that is not JSON gets 400. Each request is logged ({@link #requests()}).
 */
public final class ApiServer {

    /** A request as the server received it. */
    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final Map<String, String> headers;

        Received(String method, String path, String query, String body, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    private final HttpServer server;
    private final Map<String, Object> data;
    private final List<Received> received = new CopyOnWriteArrayList<>();

    private ApiServer(HttpServer server, Map<String, Object> data) {
        this.server = server;
        this.data = data;
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port) with the default data file. */
    public static ApiServer start(int port) throws IOException {
        return start(port, defaultDataFile());
    }

    @SuppressWarnings("unchecked")
    public static ApiServer start(int port, Path dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8);
        Map<String, Object> data = (Map<String, Object>) new Json(text).value();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer api = new ApiServer(http, data);
        http.createContext("/", api::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return api;
    }

    static Path defaultDataFile() {
        String p = System.getProperty("apiserver.data");
        if (p != null) return Paths.get(p);
        Path here = Paths.get("stubs", "localserver", "api-data.json");
        if (Files.exists(here)) return here;
        return Paths.get(System.getProperty("user.dir"), "stubs", "localserver", "api-data.json");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give the app (the pipi.api.baseUrl property). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public List<Received> requests() {
        return Collections.unmodifiableList(received);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = start(port);
        System.out.println("API server at " + s.baseUrl() + " (data " + defaultDataFile() + ")");
        System.out.println("run the app with -Dpipi.api.baseUrl=" + s.baseUrl());
    }

    // ---------------------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(readAll(in), StandardCharsets.UTF_8);
            }
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
            received.add(new Received(method, path, query, body, headers));

            String host = "http://" + (headers.getOrDefault("Host", "127.0.0.1:" + port())) + "/";
            if (path.startsWith("/img/")) {
                serveImage(ex, path.substring(5), params(query));
                return;
            }
            Object requestJson;
            String trimmed = body.trim();
            if (trimmed.isEmpty()) {
                requestJson = new LinkedHashMap<String, Object>();
            } else {
                try {
                    requestJson = new Json(trimmed).value();
                } catch (RuntimeException e) {
                    Map<String, Object> paramsBody = base64Body(trimmed);
                    if (paramsBody == null) {
                        paramsBody = formBody(trimmed);
                    }
                    if (paramsBody == null) {
                        sendJson(ex, 400, envelope(false, 400, "request body is not JSON", null));
                        return;
                    }
                    requestJson = paramsBody;
                }
            }
            List<Object> ids = idList(requestJson);
            if (ids != null) {
                sendJson(ex, 200, envelope(true, 0, "ok", experiments(ids)));
                return;
            }
            Map<String, Object> q = params(query);
            q.remove("rd");
            List<Object> values = new ArrayList<>();
            collectValues(requestJson, values);
            collectValues(q, values);
            Object answer = answer(lastSegment(path), values);
            if (answer == null) {
                sendJson(ex, 404, envelope(false, 404, "no such resource: " + path, null));
                return;
            }
            sendJson(ex, 200, envelope(true, 0, "ok", absolutise(answer, host)));
        } catch (RuntimeException e) {
            sendJson(ex, 500, envelope(false, 500, String.valueOf(e), null));
        }
    }

    private Object answer(String section, List<Object> values) {
        if (!section.isEmpty()) {
            switch (section) {
                case "categories":
                    return data.get("categories");
                case "wallpapers":
                    return wallpapers(values);
                case "user":
                case "tabs":
                case "ab":
                    return data.get(section);
                default:
                    return null;
            }
        }
        if (values.isEmpty()) {
            return configuration();
        }
        return wallpapers(values);
    }

    /** Wallpapers filtered by the words and ids the request names, the page its first number picks. */
    @SuppressWarnings("unchecked")
    private List<Object> wallpapers(List<Object> values) {
        List<Map<String, Object>> all = (List<Map<String, Object>>) (List<?>) data.get("wallpapers");
        List<Map<String, Object>> categories = (List<Map<String, Object>>) (List<?>) data.get("categories");
        Integer page = null;
        List<Map<String, Object>> matched = new ArrayList<>();
        for (Object v : values) {
            if (v instanceof Number) {
                long n = ((Number) v).longValue();
                boolean isCategory = false;
                for (Map<String, Object> c : categories) {
                    if (((Number) c.get("id")).longValue() == n) isCategory = true;
                }
                if (isCategory) {
                    for (Map<String, Object> w : all) {
                        if (((Number) w.get("categoryId")).longValue() == n && !matched.contains(w)) matched.add(w);
                    }
                } else if (page == null) {
                    page = (int) n;
                }
            } else if (v instanceof String && !((String) v).isEmpty()) {
                String word = ((String) v).toLowerCase();
                for (Map<String, Object> w : all) {
                    String hay = (w.get("wallpaperName") + " " + w.get("tags")).toLowerCase();
                    if (hay.contains(word) && !matched.contains(w)) matched.add(w);
                }
                for (Map<String, Object> c : categories) {
                    if (word.equals(String.valueOf(c.get("name")).toLowerCase()) || word.equals(c.get("code"))) {
                        for (Map<String, Object> w : all) {
                            if (w.get("categoryId").equals(c.get("id")) && !matched.contains(w)) matched.add(w);
                        }
                    }
                }
            }
        }
        boolean filtered = false;
        for (Object v : values) {
            if (v instanceof String && !((String) v).isEmpty()) filtered = true;
        }
        List<Map<String, Object>> source = matched.isEmpty() && !filtered ? all : matched;
        int size = ((Number) data.getOrDefault("pageSize", 10)).intValue();
        int p = page == null || page < 0 ? 0 : page;
        List<Object> out = new ArrayList<>();
        for (int i = p * size; i < source.size() && i < (p + 1) * size; i++) out.add(source.get(i));
        return out;
    }

    /** A body holding a list of numbers asks for the A/B experiments with those ids. */
    @SuppressWarnings("unchecked")
    private static List<Object> idList(Object body) {
        if (!(body instanceof Map)) return null;
        for (Object v : ((Map<String, Object>) body).values()) {
            if (v instanceof List && !((List<Object>) v).isEmpty()) {
                for (Object x : (List<Object>) v) if (!(x instanceof Number)) return null;
                return (List<Object>) v;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private List<Object> experiments(List<Object> ids) {
        List<Object> out = new ArrayList<>();
        Object ab = data.get("ab");
        Object all = ab instanceof Map ? ((Map<String, Object>) ab).get("experiments") : null;
        if (!(all instanceof List)) return out;
        for (Object e : (List<Object>) all) {
            Object id = ((Map<String, Object>) e).get("experimentId");
            for (Object want : ids) {
                if (id instanceof Number && ((Number) id).longValue() == ((Number) want).longValue()) out.add(e);
            }
        }
        return out;
    }

    /** The user, tab and A/B sections merged into one object. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> configuration() {
        Map<String, Object> merged = new LinkedHashMap<>();
        for (String s : new String[]{"user", "tabs", "ab"}) {
            Object section = data.get(s);
            if (section instanceof Map) merged.putAll((Map<String, Object>) section);
        }
        return merged;
    }

    @SuppressWarnings("unchecked")
    private void serveImage(HttpExchange ex, String file, Map<String, Object> q) throws IOException {
        String name = file.endsWith(".png") ? file.substring(0, file.length() - 4) : file;
        Map<String, Object> images = (Map<String, Object>) data.get("images");
        Object colour = images == null ? null : images.get(name);
        if (colour == null) {
            sendJson(ex, 404, envelope(false, 404, "no such image: " + name, null));
            return;
        }
        int w = intParam(q.get("w"), 64);
        int h = intParam(q.get("h"), 64);
        BufferedImage img = new BufferedImage(Math.max(1, Math.min(w, 2048)), Math.max(1, Math.min(h, 2048)),
                BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(String.valueOf(colour)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        byte[] bytes = png.toByteArray();
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static int intParam(Object v, int fallback) {
        try {
            return v == null ? fallback : Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Relative image paths of the data ("img/x.png") become URLs of this server. */
    @SuppressWarnings("unchecked")
    private static Object absolutise(Object v, String host) {
        if (v instanceof String && ((String) v).startsWith("img/")) return host + v;
        if (v instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            ((Map<String, Object>) v).forEach((k, x) -> copy.put(k, absolutise(x, host)));
            return copy;
        }
        if (v instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object x : (List<Object>) v) copy.add(absolutise(x, host));
            return copy;
        }
        return v;
    }

    private static Map<String, Object> envelope(boolean success, int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", success);
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        m.put("", data);
        return m;
    }

    private static void sendJson(HttpExchange ex, int status, Object json) throws IOException {
        byte[] bytes = Json.write(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @SuppressWarnings("unchecked")
    private static void collectValues(Object json, List<Object> out) {
        if (json instanceof Map) {
            for (Object v : ((Map<String, Object>) json).values()) collectValues(v, out);
        } else if (json instanceof List) {
            for (Object v : (List<Object>) json) collectValues(v, out);
        } else if (json instanceof String) {
            String s = (String) json;
            try {
                out.add(Long.parseLong(s));
            } catch (NumberFormatException e) {
                out.add(s);
            }
        } else if (json != null && !(json instanceof Boolean)) {
            out.add(json);
        }
    }

    private static String lastSegment(String path) {
        String p = path;
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        int i = p.lastIndexOf('/');
        return i < 0 ? p : p.substring(i + 1);
    }

    private static Map<String, Object> params(String query) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return m;
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException e) {
                m.put(k, v);
            }
        }
        return m;
    }

    /** A form body (a=b&c=d) read as parameters; null when the body is neither JSON nor a form. */
    private static Map<String, Object> formBody(String body) {
        if (!body.contains("=") || body.startsWith("{") || body.startsWith("[")) return null;
        return params(body);
    }

    /** The Volley requests send their JSON Base64-encoded (Convert.encode). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> base64Body(String body) {
        try {
            String text = new String(java.util.Base64.getMimeDecoder().decode(body), StandardCharsets.UTF_8).trim();
            Object v = new Json(text).value();
            return v instanceof Map ? (Map<String, Object>) v : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A small JSON reader and writer (maps, lists, strings, numbers, booleans, null). */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            Object v = read();
            skip();
            if (i != s.length()) throw new IllegalArgumentException("trailing text at " + i);
            return v;
        }

        private void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object read() {
            skip();
            if (i >= s.length()) throw new IllegalArgumentException("unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                skip();
                if (peek('}')) return m;
                do {
                    skip();
                    Object k = read();
                    if (!(k instanceof String)) throw new IllegalArgumentException("key expected at " + i);
                    skip();
                    expect(':');
                    m.put((String) k, read());
                    skip();
                } while (peek(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                i++;
                List<Object> l = new ArrayList<>();
                skip();
                if (peek(']')) return l;
                do {
                    l.add(read());
                    skip();
                } while (peek(','));
                expect(']');
                return l;
            }
            if (c == '"') {
                i++;
                StringBuilder b = new StringBuilder();
                while (true) {
                    if (i >= s.length()) throw new IllegalArgumentException("unterminated string");
                    char d = s.charAt(i++);
                    if (d == '"') break;
                    if (d == '\\') {
                        char e = s.charAt(i++);
                        switch (e) {
                            case 'n': b.append('\n'); break;
                            case 't': b.append('\t'); break;
                            case 'r': b.append('\r'); break;
                            case 'b': b.append('\b'); break;
                            case 'f': b.append('\f'); break;
                            case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                            default: b.append(e);
                        }
                    } else {
                        b.append(d);
                    }
                }
                return b.toString();
            }
            if (s.startsWith("true", i)) { i += 4; return Boolean.TRUE; }
            if (s.startsWith("false", i)) { i += 5; return Boolean.FALSE; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            if (start == i) throw new IllegalArgumentException("unexpected '" + c + "' at " + i);
            String num = s.substring(start, i);
            if (num.contains(".") || num.contains("e") || num.contains("E")) return Double.parseDouble(num);
            return Long.parseLong(num);
        }

        private boolean peek(char c) {
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!peek(c)) throw new IllegalArgumentException("'" + c + "' expected at " + i);
        }

        @SuppressWarnings("unchecked")
        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            if (v == null) return "null";
            if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    b.append(write(e.getKey())).append(':').append(write(e.getValue()));
                }
                return b.append('}').toString();
            }
            if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object x : (List<Object>) v) {
                    if (!first) b.append(',');
                    first = false;
                    b.append(write(x));
                }
                return b.append(']').toString();
            }
            if (v instanceof String) {
                b.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c == '\n') b.append("\\n");
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                return b.append('"').toString();
            }
            return String.valueOf(v);
        }
    }
}
