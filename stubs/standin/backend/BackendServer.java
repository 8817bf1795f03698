// Stand-in for the app's backend HTTP gateway: a loopback server answering functionId calls and paths from the data
// files under stubs/data/backend/ and from the request. Each area registers its handlers in <Area>Functions.java.
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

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
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * How an area adds its functions: write {@code stubs/standin/backend/<Area>Functions.java} with
 * {@code static void register(BackendServer backend)} calling {@code backend.register("functionId", call -> ...)} or
 * {@code backend.registerPath("/path/prefix", call -> ...)}, and add one line in {@link #start}. A handler reads the
 * request ({@link Call#body} is the decoded JSON body, {@link Call#param}, {@link Call#pin()} the signed-in pin,
 * {@link Call#stat} the decoded stat params) and data files ({@link #data}, {@link #dataText}) and answers with a
 * {@link Reply}. FunctionId calls arrive as {@code <host>/api?functionId=..&body=..}.
 */
public class BackendServer {

    /** Answers one request. */
    public interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** functionId -> handler (the functionId comes from the query, or is the last path segment). */
    private final Map<String, Handler> functions = new ConcurrentHashMap<>();
    /** path prefix -> handler, for calls without a functionId (Retrofit routes, uploads, downloads). */
    private final Map<String, Handler> paths = new ConcurrentHashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
    /** values other stand-ins hand in, e.g. the IM server's host and port for the tracker answer */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    private final File dataDir;
    private final String encryptKey;
    private HttpServer server;

    public BackendServer(File dataDir, String encryptKey) {
        this.dataDir = dataDir;
        this.encryptKey = encryptKey;
    }

    /** Data files of the project: stubs/data/backend/ under the working folder. */
    public static File defaultDataDir() {
        return new File(System.getProperty("user.dir"), "stubs/data/backend");
    }

    /** Starts on a free loopback port with every area's functions registered. */
    public static BackendServer start(File dataDir, String encryptKey) throws IOException {
        BackendServer backend = new BackendServer(dataDir, encryptKey);
        // each area registers its functions here, one line each
        NetworkFunctions.register(backend);
        CommonFunctions.register(backend);
        CertFunctions.register(backend);
        ImFunctions.register(backend);
        LaputaFloorFunctions.register(backend);
        LaputaFunctions.register(backend);
        UpgradeFunctions.register(backend);
        backend.listen();
        return backend;
    }

    public void register(String functionId, Handler handler) {
        functions.put(functionId, handler);
    }

    public void registerPath(String pathPrefix, Handler handler) {
        paths.put(pathPrefix, handler);
    }

    public void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:port" */
    public String getBaseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The calls received so far, oldest first. */
    public List<Call> getCalls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The newest call of a functionId (or path prefix), null if none came. */
    public Call lastCall(String functionIdOrPath) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                Call c = calls.get(i);
                if (functionIdOrPath.equals(c.functionId) || c.path.startsWith(functionIdOrPath)) {
                    return c;
                }
            }
        }
        return null;
    }

    /** A data file's text; null when there is none. */
    public String dataText(String name) throws IOException {
        File f = new File(dataDir, name);
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
    }

    public byte[] dataBytes(String name) throws IOException {
        File f = new File(dataDir, name);
        return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    /** A data file as JSON; null when there is none. */
    public JsonElement data(String name) throws IOException {
        String text = dataText(name);
        return text == null ? null : JsonParser.parseString(text);
    }

    public File getDataDir() {
        return dataDir;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        Call call = null;
        try {
            call = new Call(this, exchange);
            calls.add(call);
            Handler handler = call.functionId == null ? null : functions.get(call.functionId);
            if (handler == null) {
                String best = null;
                for (String prefix : paths.keySet()) {
                    if (call.path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                        best = prefix;
                    }
                }
                handler = best == null ? null : paths.get(best);
            }
            if (handler == null) {
                String lastSegment = call.path.substring(call.path.lastIndexOf('/') + 1);
                handler = functions.get(lastSegment);
            }
            reply = handler == null
                    ? Reply.status(404, Reply.error("404", "unknown functionId or path: " + call.functionId + " " + call.path))
                    : handler.handle(call);
        } catch (Exception e) {
            reply = Reply.status(500, Reply.error("500", String.valueOf(e)));
        }
        if (reply == null) {
            reply = Reply.status(500, Reply.error("500", "no reply"));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** Reverses the app's EncryptTool: Base64(IV + AES/CBC(text)) with an AES key of SHA-256(key). */
    public String decrypt(String text) throws Exception {
        byte[] all = Base64.getDecoder().decode(text.trim());
        byte[] key = MessageDigest.getInstance("SHA-256").digest(encryptKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(all, 0, 16));
        return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
    }

    /** One received request, decoded. */
    public static final class Call {
        public final String path;
        public final String functionId;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, String> cookies = new LinkedHashMap<>();
        /** stat params: the plain ones plus the decrypted "ep" set */
        public final Map<String, String> stat = new LinkedHashMap<>();
        public final byte[] rawBody;
        /** the request's JSON body ("body" param, decrypted when encryptBody=1; or a JSON request body) */
        public final JsonObject body;

        Call(BackendServer server, HttpExchange exchange) throws Exception {
            path = exchange.getRequestURI().getPath();
            query = parseForm(exchange.getRequestURI().getRawQuery());
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            String cookie = headers.get("cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        cookies.put(part.substring(0, eq).trim(), URLDecoder.decode(part.substring(eq + 1).trim(), "UTF-8"));
                    }
                }
            }
            rawBody = readAll(exchange.getRequestBody());
            String contentType = headers.getOrDefault("content-type", "");
            form = contentType.startsWith("application/x-www-form-urlencoded")
                    ? parseForm(new String(rawBody, StandardCharsets.UTF_8)) : new LinkedHashMap<String, String>();
            functionId = query.get("functionId");
            for (Map.Entry<String, String> q : query.entrySet()) {
                if (!q.getKey().equals("ep") && !q.getKey().equals("body")) {
                    stat.put(q.getKey(), q.getValue());
                }
            }
            if (query.containsKey("ep")) {
                JsonObject ep = JsonParser.parseString(server.decrypt(query.get("ep"))).getAsJsonObject();
                for (String k : ep.keySet()) {
                    stat.put(k, ep.get(k).getAsString());
                }
            }
            String bodyText = form.containsKey("body") ? form.get("body") : query.get("body");
            if (bodyText != null && "1".equals(query.get("encryptBody"))) {
                JsonObject wrapped = JsonParser.parseString(server.decrypt(bodyText)).getAsJsonObject();
                bodyText = wrapped.has("body") ? wrapped.get("body").getAsString() : "{}";
            }
            if (bodyText == null && contentType.contains("json") && rawBody.length > 0) {
                bodyText = new String(rawBody, StandardCharsets.UTF_8);
            }
            JsonElement parsed = bodyText == null || bodyText.isEmpty() ? null : JsonParser.parseString(bodyText);
            body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }

        /** A body/form/query parameter as text, null if absent. */
        public String param(String name) {
            if (body.has(name) && !body.get(name).isJsonNull()) {
                JsonElement e = body.get(name);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        /** The signed-in pin from the cookie, "" when none. */
        public String pin() {
            String pin = cookies.get("pin");
            return pin == null ? "" : pin;
        }

        private static Map<String, String> parseForm(String raw) throws IOException {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return map;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            return map;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** What a handler answers. */
    public static final class Reply {
        private static final Gson GSON = new Gson();
        int status = 200;
        String contentType = "application/json;charset=UTF-8";
        byte[] body;

        /** A JSON answer: a JsonElement, a bean/map (through Gson) or JSON text. */
        public static Reply json(Object json) {
            Reply r = new Reply();
            String text = json instanceof String ? (String) json : json instanceof JsonElement ? json.toString() : GSON.toJson(json);
            r.body = text.getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply bytes(byte[] data, String contentType) {
            Reply r = new Reply();
            r.body = data;
            r.contentType = contentType;
            return r;
        }

        /** {"code":code,"msg":msg} */
        public static JsonObject error(String code, String msg) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("msg", msg);
            return o;
        }

        public static Reply status(int status, Object json) {
            Reply r = json(json);
            r.status = status;
            return r;
        }
    }
}
