// Replacement for the app's server (it does not exist): one small HTTP server on loopback that
// routes on the URL's path, whatever host the app names, keeps its state in memory, seeded once
// from seed.json beside this file; per-item paths look the item up when the request arrives. Each area's endpoints live in its own *Routes class.
package com.melnelix.stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {
    /** Answers one request. */
    public interface Route {
        void handle(Call call) throws IOException;
    }

    private static StubServer instance;
    static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** The seed data, section by section; each area reads and changes its own section. */
    public final Map<String, Object> seed;
    /** Files uploaded to the server, by path. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Users by userid: username, password (encoded), identity, portrait, email, phone, ... */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    /** The SMS gateway stand-in: the last code "sent", by phone number or userid. */
    public final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    /**
     * Starts the server (once per class loader: each Robolectric sandbox has its own) and sends every
     * http and https connection of the JVM to the one started or asked for last.
     */
    public static synchronized StubServer start() throws IOException {
        if (instance == null) {
            instance = new StubServer();
        }
        System.setProperty("stubserver.port", String.valueOf(instance.port()));
        if (System.getProperty("stubserver.redirected") == null) {
            redirectConnections();
            System.setProperty("stubserver.redirected", "true");
        }
        return instance;
    }

    /** Stops the running server and starts one afresh from the seed. */
    public static synchronized StubServer restart() throws IOException {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
        return start();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start();
        System.out.println("stub server on http://127.0.0.1:" + s.port());
    }

    @SuppressWarnings("unchecked")
    private StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        }
        for (Map<String, Object> u : (List<Map<String, Object>>) seed.get("users")) {
            users.put((String) u.get("userid"), new ConcurrentHashMap<>(u));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        AppRoutes.register(this);
        AccountRoutes.register(this);
        CourseRoutes.register(this);
        FmRoutes.register(this);
        ChallengeRoutes.register(this);
        SpeakRoutes.register(this);
        ShowRoutes.register(this);
        DubRoutes.register(this);
        PersonalRoutes.register(this);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * Registers a route for a path (the part after the host, without the query); a path ending in "/"
     * also answers every path directly below it that has no route of its own.
     */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The user with this id, or null. */
    public Map<String, Object> user(String userid) {
        return userid == null ? null : users.get(userid);
    }

    /** A user by name (username, phone or e-mail), or null. */
    public Map<String, Object> userByName(String name) {
        for (Map<String, Object> u : users.values()) {
            if (name != null && (name.equals(u.get("username")) || name.equals(u.get("phone"))
                    || name.equals(u.get("email")))) {
                return u;
            }
        }
        return null;
    }

    /** A list section of the seed data. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> list(String section) {
        return (List<Map<String, Object>>) seed.get(section);
    }

    private static void redirectConnections() throws IOException {
        final URL base = new URL("http://127.0.0.1/");
        URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) && !"https".equals(protocol) ? null
                : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        String port = System.getProperty("stubserver.port");
                        URLConnection c = new URL(base, "http://127.0.0.1:" + port + u.getFile()).openConnection();
                        c.setRequestProperty("X-Forwarded-Host", u.getHost());
                        c.setRequestProperty("X-Forwarded-Proto", u.getProtocol());
                        return c;
                    }
                });
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Call call = new Call(this, ex);
        try {
            Route r = routes.get(call.path);
            r = r != null ? r : routes.get(call.path.substring(0, call.path.lastIndexOf('/') + 1));
            if (r != null) {
                r.handle(call);
            } else if ("GET".equals(ex.getRequestMethod()) || files.containsKey(call.path)) {
                call.file(call.path);
            } else {
                call.send(404, "text/plain", ("no route " + call.path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            call.send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** A request and its answer. */
    public static final class Call {
        public final StubServer server;
        public final String path;
        public final String method;
        /** Query and form parameters; the last value of a name wins. */
        public final Map<String, String> params = new HashMap<>();
        /** Uploaded multipart files: field name to {file name, bytes}. */
        public final Map<String, Object[]> uploads = new HashMap<>();
        private final HttpExchange ex;

        Call(StubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.ex = ex;
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getRawPath();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The scheme the app asked for: "http" or "https". */
        public String scheme() {
            return ex.getRequestHeaders().getFirst("X-Forwarded-Proto");
        }

        /** The pojo fields of the RecordStore envelope sent as json= (empty when none). */
        @SuppressWarnings("unchecked")
        public Map<String, Object> pojo() {
            String json = params.get("json");
            if (json == null || !json.trim().startsWith("{")) {
                return new HashMap<>();
            }
            try {
                Map<String, Object> data = GSON.fromJson(json, Map.class);
                Map<String, Object> rs0 = (Map<String, Object>) ((List<Object>) data.get("rs")).get(0);
                Map<String, Object> in = (Map<String, Object>) ((Map<String, Object>) rs0.get("data")).get("in");
                Map<String, Object> pojo = (Map<String, Object>) in.get("pojo");
                return pojo == null ? new HashMap<>() : pojo;
            } catch (RuntimeException e) {
                return new HashMap<>();
            }
        }

        /** The page fields (rs[0].page) of the envelope sent as json= (empty when none). */
        @SuppressWarnings("unchecked")
        public Map<String, Object> page() {
            try {
                Map<String, Object> data = GSON.fromJson(params.get("json"), Map.class);
                Map<String, Object> page = (Map<String, Object>) ((Map<String, Object>) ((List<Object>) data.get("rs")).get(0)).get("page");
                return page == null ? new HashMap<>() : page;
            } catch (RuntimeException e) {
                return new HashMap<>();
            }
        }

        /** A pojo field as text; numbers sent as numbers lose a trailing ".0". */
        public String field(String name) {
            Object v = pojo().get(name);
            if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) {
                return String.valueOf(((Double) v).longValue());
            }
            return v == null ? null : String.valueOf(v);
        }

        public void json(Object value) throws IOException {
            send(200, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
        }

        /** Answers in the RecordStore envelope: rs[0].ctl.rtcode/rtnote, rs[0].data.out.list/pojo. */
        public void rs(String code, String note, List<?> list, Map<String, ?> pojo) throws IOException {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", list == null ? Collections.emptyList() : list);
            out.put("pojo", pojo == null ? Collections.emptyMap() : pojo);
            Map<String, Object> ctl = new LinkedHashMap<>();
            ctl.put("rtcode", code);
            ctl.put("rtnote", note);
            Map<String, Object> rs0 = new LinkedHashMap<>();
            rs0.put("ctl", ctl);
            rs0.put("data", Collections.singletonMap("out", out));
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("id", "0");
            env.put("rs", Collections.singletonList(rs0));
            json(env);
        }

        public void ok(List<?> list, Map<String, ?> pojo) throws IOException {
            rs("0000", "成功", list, pojo);
        }

        public void fail(String note) throws IOException {
            rs("0001", note, null, null);
        }

        /** Serves a held file: an upload, or a placeholder made for the path's kind. */
        public void file(String filePath) throws IOException {
            byte[] held = server.files.get(filePath);
            String lower = filePath.toLowerCase();
            boolean image = lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                    || lower.contains("validationcode") || lower.contains("image") || lower.contains("pic");
            if (held != null) {
                send(200, image ? "image/png" : "application/octet-stream", held);
            } else if (image) {
                send(200, "image/png", png(Math.abs(filePath.hashCode())));
            } else {
                send(200, "application/octet-stream", ("placeholder media " + filePath).getBytes(StandardCharsets.UTF_8));
            }
        }

        public void send(int status, String type, byte[] bytes) throws IOException {
            long from = 0;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (status == 200 && range != null && range.startsWith("bytes=")) {
                from = Long.parseLong(range.substring(6, range.indexOf('-')));
                if (from >= bytes.length) {
                    ex.sendResponseHeaders(416, -1);
                    return;
                }
                status = 206;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes, (int) from, (int) (bytes.length - from));
            }
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String sep = "--" + boundary;
            for (String part : text.split(java.util.regex.Pattern.quote(sep))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4, Math.max(headEnd + 4, part.length() - 2));
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (fileName != null) {
                    uploads.put(name, new Object[]{fileName, content.getBytes(StandardCharsets.ISO_8859_1)});
                } else if (name != null) {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static String attr(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            if (i < 0) {
                i = head.indexOf(";" + key + "=\"");
            }
            if (i < 0) {
                return null;
            }
            int start = i + key.length() + 3;
            return head.substring(start, head.indexOf('"', start));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** A small solid-colour PNG, the placeholder for any image the server does not hold. */
    static byte[] png(int seed) {
        int w = 32;
        byte[] raw = new byte[w * (1 + w * 3)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (1 + w * 3) + 1 + x * 3;
                raw[o] = (byte) (60 + seed % 150);
                raw[o + 1] = (byte) (60 + (seed / 150) % 150);
                raw[o + 2] = (byte) (60 + (seed / 22500) % 150);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        byte[] buf = new byte[raw.length + 64];
        byte[] idat = java.util.Arrays.copyOf(buf, d.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int[] ints = {data.length};
        out.write(new byte[]{(byte) (ints[0] >>> 24), (byte) (ints[0] >>> 16), (byte) (ints[0] >>> 8), (byte) ints[0]}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }

    /** A map of the given keys and values, in order: row("k1", v1, "k2", v2). */
    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Items of a list for a 1-based page of the given size. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
