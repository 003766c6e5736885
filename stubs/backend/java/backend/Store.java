// Stand-in for the app's HTTP backend (which can't be had): the in-memory object store, one
// JsonObject per object, indexed by uuid, type and fq_name, with back-refs and child lists
// computed when an object is read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    public static final String DEFAULT_PROJECT = "default-project";

    private final Map<String, JsonObject> byUuid = new LinkedHashMap<>();
    private final Map<String, String> typeOf = new HashMap<>();
    private final Map<String, String> byFq = new HashMap<>();

    /** Loads {"<type>": [objects…], …}; parents come before their children in the file. */
    public synchronized void load(Reader in) {
        JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            for (JsonElement o : e.getValue().getAsJsonArray()) {
                create(e.getKey(), o.getAsJsonObject());
            }
        }
        for (JsonObject o : byUuid.values()) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (!e.getKey().endsWith("_refs") || !e.getValue().isJsonArray()) continue;
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    JsonObject ref = r.getAsJsonObject();
                    if (!ref.has("uuid") && ref.has("to")) {
                        String u = byFq.get(join(ref.getAsJsonArray("to")));
                        if (u != null) ref.addProperty("uuid", u);
                    }
                }
            }
        }
    }

    public synchronized String findFq(String type, JsonArray fq) {
        String u = byFq.get(join(fq));
        return u != null && type.equals(typeOf.get(u)) ? u : null;
    }

    public synchronized JsonObject get(String uuid) {
        return uuid == null ? null : byUuid.get(uuid);
    }

    public synchronized String type(String uuid) {
        return typeOf.get(uuid);
    }

    public synchronized List<JsonObject> all(String type) {
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : byUuid.entrySet()) {
            if (type.equals(typeOf.get(e.getKey()))) l.add(e.getValue());
        }
        return l;
    }

    /** Stores a new object; returns null when an object of that fq_name exists already. */
    public synchronized JsonObject create(String type, JsonObject in) {
        JsonObject o = in.deepCopy();
        strip(o);
        JsonArray fq = o.has("fq_name") && o.get("fq_name").isJsonArray() ? o.getAsJsonArray("fq_name") : null;
        String name = str(o, "name");
        if (name == null) name = fq != null && fq.size() > 0 ? fq.get(fq.size() - 1).getAsString() : UUID.randomUUID().toString();
        if (fq == null || fq.size() == 0) {
            JsonObject parent = get(str(o, "parent_uuid"));
            fq = parent != null ? parent.getAsJsonArray("fq_name").deepCopy() : defaultParent(type, o);
            fq.add(name);
        }
        String key = join(fq);
        if (byFq.containsKey(key)) return null;
        String uuid = str(o, "uuid") != null ? str(o, "uuid") : UUID.randomUUID().toString();
        o.addProperty("uuid", uuid);
        o.addProperty("name", name);
        o.add("fq_name", fq);
        if (!o.has("parent_uuid") && fq.size() > 1) {
            String p = byFq.get(join(fq, fq.size() - 1));
            if (p != null) {
                o.addProperty("parent_uuid", p);
                o.addProperty("parent_type", typeOf.get(p));
            }
        }
        byUuid.put(uuid, o);
        typeOf.put(uuid, type);
        byFq.put(key, uuid);
        return o;
    }

    /** Merges the given fields into the stored object; false if there is none. */
    public synchronized boolean update(String uuid, JsonObject fields) {
        JsonObject o = get(uuid);
        if (o == null) return false;
        JsonObject f = fields.deepCopy();
        strip(f);
        for (String k : Arrays.asList("uuid", "fq_name", "name", "parent_uuid")) f.remove(k);
        for (Map.Entry<String, JsonElement> e : f.entrySet()) o.add(e.getKey(), e.getValue());
        return true;
    }

    public synchronized boolean remove(String uuid) {
        JsonObject o = byUuid.remove(uuid);
        if (o == null) return false;
        typeOf.remove(uuid);
        byFq.remove(join(o.getAsJsonArray("fq_name")));
        return true;
    }

    /** The object as the client gets it: a copy with <type>_back_refs and child lists filled in. */
    public synchronized JsonObject view(String uuid) {
        JsonObject o = get(uuid);
        if (o == null) return null;
        JsonObject v = o.deepCopy();
        v.remove("customer_password");
        JsonObject points = obj(obj(v, "customer_rewards"), "redeem_points_data"); // integer fields default to 0
        for (String k : Arrays.asList("app_install_points", "deal_redeem_points", "app_refer_install_points")) {
            if (points != null && !points.has(k)) points.addProperty(k, 0);
        }
        String refKey = typeOf.get(uuid).replace('-', '_') + "_refs";
        Map<String, JsonArray> computed = new LinkedHashMap<>();
        for (Map.Entry<String, JsonObject> e : byUuid.entrySet()) {
            JsonObject other = e.getValue();
            String t = typeOf.get(e.getKey()).replace('-', '_');
            if (other.has(refKey) && other.get(refKey).isJsonArray()) {
                for (JsonElement r : other.getAsJsonArray(refKey)) {
                    if (!uuid.equals(str(r.getAsJsonObject(), "uuid"))) continue;
                    JsonObject br = ref(other);
                    br.add("attr", r.getAsJsonObject().get("attr"));
                    list(computed, t + "_back_refs").add(br);
                }
            }
            if (uuid.equals(str(other, "parent_uuid"))) list(computed, t + "s").add(ref(other));
        }
        for (Map.Entry<String, JsonArray> e : computed.entrySet()) v.add(e.getKey(), e.getValue());
        return v;
    }

    public synchronized List<JsonObject> views(List<JsonObject> objs) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : objs) l.add(view(str(o, "uuid")));
        return l;
    }

    static JsonObject ref(JsonObject o) {
        JsonObject r = new JsonObject();
        r.add("to", o.get("fq_name").deepCopy());
        r.addProperty("uuid", str(o, "uuid"));
        return r;
    }

    private static JsonArray list(Map<String, JsonArray> m, String k) {
        JsonArray a = m.get(k);
        if (a == null) m.put(k, a = new JsonArray());
        return a;
    }

    // Back-refs and child lists are computed on reading, so copies sent back by the client are dropped.
    private static void strip(JsonObject o) {
        for (String k : new ArrayList<>(o.keySet())) {
            if (k.endsWith("_back_refs") || k.equals("href")) o.remove(k);
        }
    }

    /** The default parent of a type when the client sends neither fq_name nor parent_uuid. */
    static JsonArray defaultParent(String type, JsonObject o) {
        JsonArray fq = new JsonArray();
        if (type.equals("app-data") || type.equals("resource-class-association")) {
            fq.add("default-global-system-config");
        } else if (type.equals("customer-device")) {
            fq.add("default-global-system-config");
            fq.add("default-android-phone");
        } else {
            fq.add("default-domain");
            if (!type.equals("project")) {
                String p = str(o, "customer_project_name");
                fq.add(p != null ? p : DEFAULT_PROJECT);
            }
        }
        return fq;
    }

    static String join(JsonArray fq) {
        return join(fq, fq.size());
    }

    static String join(JsonArray fq, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(i > 0 ? ":" : "").append(fq.get(i).getAsString());
        return sb.toString();
    }

    // small JSON readers shared by the server classes

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        try {
            String s = str(o, k);
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static List<String> strs(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) l.add(x.getAsString());
        } else if (e != null && e.isJsonPrimitive()) {
            l.add(e.getAsString());
        }
        return l;
    }

    static List<String> fq(JsonObject o) {
        return strs(o, "fq_name");
    }
}
