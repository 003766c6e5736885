// Stand-in for the app's HTTP backend (which can't be had): an HTTP server on 127.0.0.1 that
// answers the paths the client in com.raldavel.httpconn sends, from objects kept in memory and
// loaded from a JSON data file. Point the app at it with the serverIp preference "127.0.0.1:<port>".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.Store.str;

public class BackendServer {
    public final Store store = new Store();
    private final Queries queries = new Queries(store);
    private final Actions actions = new Actions(store, this);
    private HttpServer http;
    private File dataDir; // image files (*.png) are served from beside the data file
    /** Image URIs in the data file name this host; they are answered with the server's own address. */
    static final String HOST = "http://backend-host/";
    /** The types whose objects carry a <type>_created_time, stamped on create in the app's "yyyy-MM-dd HH:mm". */
    static final List<String> CREATED_TIME = Arrays.asList("app-template", "attraction", "business-event", "customer", "deal", "project", "provider", "resource");

    /** dataFile may be null for an empty store. */
    public BackendServer(String dataFile) throws IOException {
        if (dataFile != null) {
            dataDir = new File(dataFile).getAbsoluteFile().getParentFile();
            try (InputStream in = new FileInputStream(dataFile)) {
                store.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        }
    }

    /** Starts on 127.0.0.1:port (0 = any free port) and returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
        log("backend listening on 127.0.0.1:" + getPort());
        return getPort();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    void log(String s) {
        System.out.println("[backend] " + s);
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        int code = 200;
        String text;
        byte[] raw = null;
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject b = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
            if (path.startsWith("/mo/")) {
                text = objectApi(method, path.substring(4), b);
            } else if (path.startsWith("/customer-image/")) {
                raw = actions.images.get(path.substring("/customer-image/".length()));
                text = raw == null ? null : "";
            } else if (path.endsWith(".png") && path.lastIndexOf('/') == 0 && dataDir != null && new File(dataDir, path.substring(1)).isFile()) {
                raw = Files.readAllBytes(new File(dataDir, path.substring(1)).toPath());
                text = "";
            } else {
                text = actions.handle(path.substring(1), params(ex.getRequestURI().getRawQuery()), b);
            }
            if (text == null) {
                code = 404;
                text = "{}";
            }
        } catch (Exception e) {
            code = e instanceof Conflict ? 409 : 500;
            JsonObject err = new JsonObject();
            err.addProperty("error", String.valueOf(e));
            text = err.toString();
            if (code == 500) e.printStackTrace();
        }
        byte[] out = raw != null ? raw : text.replace(HOST, "http://127.0.0.1:" + getPort() + "/").getBytes(StandardCharsets.UTF_8);
        log(method + " " + path + " -> " + code + (out.length == 0 ? " (empty)" : ""));
        ex.getResponseHeaders().set("Content-Type", raw != null ? (path.endsWith(".png") ? "image/png" : "image/jpeg") : "application/json");
        // An empty 200 body is how a refusal reaches the client (it reads it as failure).
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** /mo/…: fqname-to-id, ref-update(-multi), list-bulk, query, <type>s, <type>/<uuid>. Null = 404. */
    private String objectApi(String method, String sub, JsonObject b) {
        JsonObject r = new JsonObject();
        switch (sub) {
            case "fqname-to-id": {
                String uuid = store.findFq(String.valueOf(str(b, "type")), b.getAsJsonArray("fq_name"));
                if (uuid == null) return null;
                r.addProperty("uuid", uuid);
                return r.toString();
            }
            case "ref-update":
                return refUpdate(b) ? uuidReply(str(b, "uuid")) : null;
            case "ref-update-multi": {
                int n = 0;
                for (JsonElement e : b.getAsJsonArray("refs")) if (refUpdate(e.getAsJsonObject())) n++;
                r.addProperty("updated", n);
                return r.toString();
            }
            case "list-bulk": {
                String type = String.valueOf(str(b, "type"));
                JsonArray a = new JsonArray();
                for (String u : Store.strs(b, "obj_uuids")) if (type.equals(store.type(u))) a.add(store.view(u));
                r.add(type + "s", a);
                return r.toString();
            }
            case "query": {
                JsonObject found = queries.run(b);
                return found == null ? null : found.toString();
            }
        }
        // The exclude_* query flags are not applied: the client reads refs and back-refs even where it excludes them.
        String[] parts = sub.split("/");
        if (parts.length == 1 && method.equals("POST") && parts[0].endsWith("s")) {
            String type = parts[0].substring(0, parts[0].length() - 1);
            JsonObject o = Store.obj(b, type);
            if (o == null) return null;
            if (CREATED_TIME.contains(type)) o.addProperty(type.replace('-', '_') + "_created_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            JsonObject made = store.create(type, o);
            if (made == null) throw new Conflict(type + " " + o.get("fq_name") + " exists"); // the client sees a failed create
            r.add(type, store.view(str(made, "uuid")));
            return r.toString();
        }
        if (parts.length != 2 || (!parts[0].equals(store.type(parts[1])) && !method.equals("DELETE"))) return null;
        String type = parts[0], uuid = parts[1];
        if (method.equals("GET")) {
            r.add(type, store.view(uuid));
            return r.toString();
        }
        if (method.equals("PUT")) {
            JsonObject o = Store.obj(b, type);
            return o != null && store.update(uuid, o) ? uuidReply(uuid) : null;
        }
        if (method.equals("DELETE")) return store.remove(uuid) ? "{}" : null; // the path names "customer" for any type
        return null;
    }

    /** add / update / delete one entry of <ref-type>_refs on the object, with its attr. */
    private boolean refUpdate(JsonObject b) {
        JsonObject o = store.get(str(b, "uuid"));
        String refUuid = str(b, "ref-uuid"), op = String.valueOf(str(b, "operation"));
        if (o == null || refUuid == null || str(b, "ref-type") == null) return false;
        synchronized (store) {
            String key = str(b, "ref-type").replace('-', '_') + "_refs";
            JsonArray refs = o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
            o.add(key, refs);
            JsonObject ref = null;
            for (JsonElement e : refs) if (refUuid.equals(str(e.getAsJsonObject(), "uuid"))) ref = e.getAsJsonObject();
            if (op.equals("delete")) {
                if (ref != null) refs.remove(ref);
                return true;
            }
            if (ref == null) {
                JsonObject target = store.get(refUuid);
                ref = target != null ? Store.ref(target) : new JsonObject();
                ref.addProperty("uuid", refUuid);
                ref.add("attr", null);
                refs.add(ref);
            }
            JsonObject attr = Store.obj(b, "attr");
            if (attr != null) {
                JsonObject old = Store.obj(ref, "attr");
                if (old == null || op.equals("add")) ref.add("attr", old = new JsonObject());
                for (Map.Entry<String, JsonElement> e : attr.entrySet()) old.add(e.getKey(), e.getValue());
            }
            return true;
        }
    }

    static class Conflict extends RuntimeException {
        Conflict(String m) {
            super(m);
        }
    }

    private static String uuidReply(String uuid) {
        JsonObject r = new JsonObject();
        r.addProperty("uuid", uuid);
        return r.toString();
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (query == null) return m;
        for (String kv : query.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    /** Usage: [data-file] [port] */
    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? args[0] : null);
        s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
    }
}
