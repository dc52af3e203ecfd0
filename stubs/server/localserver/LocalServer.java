// Part of the replacement of the app's server: the HTTP endpoint (POST /api, GET /pic/..., GET /hcxl/...).
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class LocalServer {

    static final String SERVER_XML = "src/main/res/values/server.xml";
    static final String SEED_FILE = "stubs/server/localserver/seed.json";
    static final int DEFAULT_PORT = 8765;

    private static LocalServer instance;
    private static final Object LOCK = new Object();
    private static volatile Store store;

    private final HttpServer http;
    private final int port;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private LocalServer(int port) throws IOException {
        this.port = port;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/api", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                api(ex);
            }
        });
        http.createContext("/pic/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                picture(ex);
            }
        });
        http.createContext("/hcxl/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                page(ex);
            }
        });
        ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "localserver");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
    }

    public static synchronized LocalServer start() {
        if (instance != null) return instance;
        if (store == null) reset();
        int port = configuredPort();
        try {
            LocalServer s = new LocalServer(port);
            s.http.start();
            instance = s;
            System.out.println("[localserver] listening on http://localhost:" + port);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("[localserver] cannot listen on port " + port, e);
        }
    }

    public static synchronized void reset() {
        Store fresh = new Store(readSeed());
        synchronized (LOCK) {
            store = fresh;
        }
    }

    public static String latestCode(String phone) {
        synchronized (LOCK) {
            return store == null ? null : store.latestCodes.get(phone);
        }
    }

    /**
     * The feedback texts the server kept for a user, in the order they came.
     */
    public static List<String> feedback(String uid) {
        List<String> out = new ArrayList<>();
        synchronized (LOCK) {
            if (store != null) {
                for (JsonObject f : store.feedback) {
                    if (Store.str(f, "uid").equals(uid)) out.add(Store.str(f, "content"));
                }
            }
        }
        return out;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Thread.currentThread().join();
    }

    static int configuredPort() {
        Matcher url = Pattern.compile("^https?://[^:/]+:(\\d+)").matcher(System.getProperty("server_url", ""));
        if (url.find()) return Integer.parseInt(url.group(1));
        File xml = new File(SERVER_XML);
        if (xml.isFile()) {
            try {
                String text = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("name=\"server_url\"[^>]*>\\s*https?://[^:<]+:(\\d+)").matcher(text);
                if (m.find()) return Integer.parseInt(m.group(1));
            } catch (IOException ignored) {
            }
        }
        return DEFAULT_PORT;
    }

    private static String readSeed() {
        try {
            String path = System.getProperty("localserver.seed");
            if (path != null) return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            File f = new File(SEED_FILE);
            if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            InputStream in = LocalServer.class.getResourceAsStream("seed.json");
            if (in == null) throw new IllegalStateException("[localserver] seed.json not found");
            try {
                return new String(readAll(in), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("[localserver] cannot read seed.json", e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private String hostOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host == null || host.isEmpty() ? "localhost:" + port : host);
    }

    // ---- POST /api ----

    private void api(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "text/plain; charset=utf-8", "POST only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject reply;
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                reply = multipart(ex, type, body);
            } else {
                reply = json(ex, new String(body, StandardCharsets.UTF_8));
            }
            sendJson(ex, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, Store.fail(1, "服务器错误"));
        }
    }

    private JsonObject json(HttpExchange ex, String text) {
        JsonObject req;
        try {
            JsonElement e = new JsonParser().parse(text);
            req = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return Store.fail(1, "请求格式错误");
        }
        String method = Store.str(req, "req_method");
        JsonObject body = req.has("req_body") && req.get("req_body").isJsonObject() ? req.getAsJsonObject("req_body") : new JsonObject();
        synchronized (LOCK) {
            store.host = hostOf(ex);
            JsonObject reply = store.handle(method, body);
            System.out.println("[localserver] " + method + " -> " + Store.str(reply, "status") + " " + Store.str(reply, "msg"));
            return reply;
        }
    }

    private JsonObject multipart(HttpExchange ex, String contentType, byte[] body) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!m.find()) return Store.fail(1, "请求格式错误");
        Map<String, String> fields = new HashMap<>();
        byte[] file = null;
        String fileName = null;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2 >= headEnd + 4 ? next - 2 : next;
            byte[] data = new byte[dataEnd - (headEnd + 4)];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fname = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (fname.find()) {
                    if ("filePath".equals(name.group(1)) || file == null) {
                        file = data;
                        fileName = fname.group(1);
                    }
                } else {
                    fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        String method = fields.containsKey("req_method") ? fields.get("req_method") : "getHeadImgUrl";
        synchronized (LOCK) {
            store.host = hostOf(ex);
            JsonObject reply;
            if ("getHeadImgUrl".equals(method)) {
                reply = store.headUpload(fields.get("uid"), file, fileName);
            } else {
                JsonObject formBody = new JsonObject();
                for (Map.Entry<String, String> f : fields.entrySet()) formBody.addProperty(f.getKey(), f.getValue());
                reply = store.handle(method, formBody);
            }
            System.out.println("[localserver] " + method + " (multipart) -> " + Store.str(reply, "status") + " " + Store.str(reply, "msg"));
            return reply;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- GET /pic/... ----

    private void picture(HttpExchange ex) throws IOException {
        String name = URLDecoder.decode(ex.getRequestURI().getPath().substring("/pic/".length()), "UTF-8");
        byte[] data;
        synchronized (LOCK) {
            data = store.uploads.get(name);
        }
        if (data != null) {
            boolean jpeg = data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
            send(ex, 200, jpeg ? "image/jpeg" : "image/png", data);
            return;
        }
        send(ex, 200, "image/png", solidPng(name));
    }

    static byte[] solidPng(String name) throws IOException {
        int h = name.hashCode();
        Color c = new Color(96 + (h & 0x7f), 96 + ((h >> 8) & 0x7f), 96 + ((h >> 16) & 0x7f));
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- GET /hcxl/... ----

    private void page(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                query.put(k, v);
            }
        }
        String html;
        synchronized (LOCK) {
            store.host = hostOf(ex);
            html = Pages.render(store, ex.getRequestURI().getPath(), query);
        }
        if (html == null) {
            send(ex, 404, "text/html; charset=utf-8", Pages.notFound().getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- output ----

    private void sendJson(HttpExchange ex, JsonObject reply) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }
}
