// Stand-in for the app's HTTP backend (which can't be had): POST /mo/query, each "operation"
// computed from the stored objects and the request (distance, category, keywords, city, carts).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static backend.Store.fq;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.str;
import static backend.Store.strs;

public class Queries {
    private final Store store;

    public Queries(Store store) {
        this.store = store;
    }

    /** The answer to a query; null (answered 404) for a store search that finds nothing. */
    public JsonObject run(JsonObject q) {
        String op = String.valueOf(str(q, "operation"));
        switch (op) {
            case "top-deals": case "slider-deals": case "last-minute-deals": case "online-deals":
            case "hot-deals": case "most-recent-deals": case "related-deals": case "default-deals":
                return wrap("deals", store.views(deals(op, q, true)));
            case "top-providers": case "related-providers": case "deal-available-providers": {
                List<JsonObject> found = providers(op, q, true);
                if (found.isEmpty() && op.equals("top-providers") && !strs(q, "provider_keywords").isEmpty()) return null;
                return wrap("providers", store.views(found));
            }
            case "find-keywords": {
                Set<String> kw = new TreeSet<>();
                for (JsonObject d : deals(op, q, false)) {
                    kw.addAll(strs(obj(d, "deal_keywords"), "keywords"));
                    kw.addAll(strs(obj(d, "deal_resource_sub_classes"), "resource_sub_class"));
                }
                JsonObject r = new JsonObject();
                r.add("deals", strings("keywords", kw, q));
                return r;
            }
            case "find-customer-keywords": {
                Set<String> kw = new TreeSet<>();
                for (JsonObject c : inProject(store.all("customer"), q)) kw.addAll(strs(obj(c, "customer_keywords"), "keywords"));
                return strings("keywords", kw, q);
            }
            case "find-provider-keywords": {
                Set<String> kw = new TreeSet<>();
                for (JsonObject p : providers(op, q, false)) {
                    kw.addAll(strs(obj(p, "provider_keywords"), "keywords"));
                    if (str(p, "display_name") != null) kw.add(str(p, "display_name"));
                }
                return strings("keywords", kw, q);
            }
            case "find-nearest-cities": return cities(q);
            case "find-areas": return areas(q);
            case "find-resource-class-count":
                return counts("resource_classes", deals(op, q, false), "deal_resource_classes", "resource_class");
            case "find-resource-sub-class-count":
                return counts("resource_sub_classes", deals(op, q, false), "deal_resource_sub_classes", "resource_sub_class");
            case "find-provider-count":
                return counts("provider_types", providers(op, q, false), "provider_category", "provider_type");
            case "view-orders": return wrap("carts", store.views(orders(q)));
            case "view-business-events": return wrap("business-events", store.views(limit(inProject(store.all("business-event"), q), q)));
            case "near-by-attractions": return wrap("attractions", store.views(attractions(q)));
            case "view-business-customers": return wrap("customers", store.views(customers(q)));
            default:
                return new JsonObject(); // an operation the client never sends
        }
    }

    List<JsonObject> deals(String op, JsonObject q, boolean applyLimit) {
        double[] c = center(q);
        double radius = q.has("max_radius") ? q.get("max_radius").getAsDouble() : Double.MAX_VALUE;
        boolean onlineOnly = op.equals("online-deals") || num(q, "online_only") == 1;
        boolean withOnline = onlineOnly || num(q, "include_online") == 1;
        boolean products = op.equals("default-deals");
        boolean withDefault = products || num(q, "include_default_deals") == 1;
        boolean withDeals = !products || num(q, "include_deals") == 1;
        JsonObject related = op.equals("related-deals") ? store.get(str(q, "deal_uuid")) : null;
        List<String> rc = strs(q, "deal_resource_class_filter"), sc = strs(q, "deal_resource_sub_class_filter");
        List<String> kw = strs(q, "deal_keywords");
        String storeUuid = str(q, "store_uuid");
        final Map<JsonObject, Double> dist = new LinkedHashMap<>();
        for (JsonObject d : inProject(store.all("deal"), q)) {
            boolean isProduct = num(d, "deal_is_default_deal") == 1, online = isOnline(d);
            if (isProduct ? !withDefault : !withDeals) continue;
            if (onlineOnly && !online || online && !withOnline) continue;
            if (op.equals("slider-deals") && num(d, "deal_show_in_slider") != 1) continue;
            if (op.equals("last-minute-deals") && num(d, "deal_is_last_minute") != 1) continue;
            if (op.equals("hot-deals") && num(d, "deal_is_sponsored") != 1 && str(d, "deal_special_tag") == null) continue;
            if (!rc.isEmpty() && Collections.disjoint(rc, strs(obj(d, "deal_resource_classes"), "resource_class"))) continue;
            if (!sc.isEmpty() && Collections.disjoint(sc, strs(obj(d, "deal_resource_sub_classes"), "resource_sub_class"))) continue;
            if (!kw.isEmpty() && !matches(dealText(d), kw)) continue;
            if (storeUuid != null && !providersOf(d).contains(storeUuid)) continue;
            if (related != null && (related == d || !shares(related, d))) continue;
            double m = online ? Double.MAX_VALUE : nearest(c, points(d));
            if (!online && m > radius) continue;
            dist.put(d, m);
        }
        List<JsonObject> l = new ArrayList<>(dist.keySet());
        if (op.equals("most-recent-deals")) {
            Collections.sort(l, new Comparator<JsonObject>() {
                public int compare(JsonObject a, JsonObject b) {
                    return String.valueOf(str(b, "deal_created_time")).compareTo(String.valueOf(str(a, "deal_created_time")));
                }
            });
        } else {
            byDistance(l, dist);
        }
        return applyLimit ? limit(l, q) : l;
    }

    List<JsonObject> providers(String op, JsonObject q, boolean applyLimit) {
        double[] c = center(q);
        double radius = q.has("max_radius") ? q.get("max_radius").getAsDouble() : Double.MAX_VALUE;
        Set<String> types = new HashSet<>();
        for (String t : strs(q, "buss_type")) types.add(t.toLowerCase());
        for (String t : strs(q, "buss_types")) types.add(t.toLowerCase());
        List<String> kw = strs(q, "provider_keywords");
        Set<String> withDeals = new HashSet<>();
        for (JsonObject d : store.all("deal")) withDeals.addAll(providersOf(d));
        JsonObject base = op.equals("related-providers") ? store.get(str(q, "provider_uuid")) : null;
        if (base != null && c == null) c = point(obj(base, "provider_location"));
        Set<String> at = null;
        if (op.equals("deal-available-providers")) {
            JsonObject d = store.get(str(q, "deal_uuid"));
            at = d == null ? new HashSet<String>() : providersOf(d);
        }
        Map<JsonObject, Double> dist = new LinkedHashMap<>();
        for (JsonObject p : inProject(store.all("provider"), q)) {
            String type = str(obj(p, "provider_category"), "provider_type");
            if (!types.isEmpty() && (type == null || !types.contains(type.toLowerCase()))) continue;
            if (!kw.isEmpty() && !matches(providerText(p), kw)) continue;
            if (num(q, "provider_has_deals") == 1 && !withDeals.contains(str(p, "uuid"))) continue;
            if (base != null && (base == p || !(String.valueOf(str(base, "parent_uuid")).equals(str(p, "parent_uuid"))
                    || type != null && type.equals(str(obj(base, "provider_category"), "provider_type"))))) continue;
            if (at != null && !at.contains(str(p, "uuid"))) continue;
            List<double[]> pts = new ArrayList<>();
            if (point(obj(p, "provider_location")) != null) pts.add(point(obj(p, "provider_location")));
            double m = nearest(c, pts);
            if (m > radius) continue;
            dist.put(p, m);
        }
        List<JsonObject> l = new ArrayList<>(dist.keySet());
        byDistance(l, dist);
        return applyLimit ? limit(l, q) : l;
    }

    List<JsonObject> orders(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        List<String> status = strs(q, "cart_status"), schedule = strs(q, "cart_schedule_status");
        // A counter order without a chosen customer is filed under default-project: it counts with the
        // asking project when one of that project's sales logins (a Business customer) ordered it.
        Set<String> sales = new HashSet<>();
        for (JsonObject u : inProject(store.all("customer"), q))
            if ("Business".equalsIgnoreCase(str(obj(u, "customer_auth_data"), "customer_type"))) sales.add(str(u, "customer_email"));
        for (JsonObject c : store.all("cart")) {
            List<String> fq = fq(c);
            if (!inProject(c, q) && !(fq.size() > 1 && Store.DEFAULT_PROJECT.equals(fq.get(1))
                    && sales.contains(str(c, "cart_ordered_by")))) continue;
            String group = fq.size() > 3 ? fq.get(3) : "";
            if (q.has("cust_name") && !(fq.size() > 2 && fq.get(2).equals(str(q, "cust_name")))) continue;
            if (q.has("sales_id") && !str(q, "sales_id").equals(str(c, "cart_delivery_sales_id"))
                    && !str(q, "sales_id").equals(str(c, "cart_ordered_by"))) continue;
            if (q.has("buss_name") && !str(q, "buss_name").equals(str(c, "cart_business_name"))
                    && !group.equals(str(q, "buss_name")) && !group.endsWith(":" + str(q, "buss_name"))) continue;
            if (q.has("tracking_id") && !str(q, "tracking_id").equals(str(c, "cart_tracking_id"))) continue;
            if (q.has("tracking_phone") && !last10(str(q, "tracking_phone")).equals(last10(str(obj(c, "cart_customer_data"), "customer_phone")))) continue;
            if (q.has("booking_id") && !str(q, "booking_id").equals(str(c, "cart_booking_id"))) continue;
            if (q.has("booking_id") && q.has("order_type") && num(q, "order_type") != num(c, "cart_order_type")) continue;
            if (!status.isEmpty() && !status.contains(str(c, "cart_status"))) continue;
            if (q.has("cart_type") && !str(q, "cart_type").equalsIgnoreCase(String.valueOf(str(c, "cart_type")))) continue;
            if (!schedule.isEmpty() && !schedule.contains(str(c, "cart_schedule_status"))) continue;
            l.add(0, c); // newest first
        }
        return limit(l, q);
    }

    List<JsonObject> customers(JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        List<String> kw = strs(q, "customer_keywords");
        for (JsonObject c : inProject(store.all("customer"), q)) {
            boolean operator = num(c, "customer_is_admin") == 1
                    || "Business".equalsIgnoreCase(str(obj(c, "customer_auth_data"), "customer_type"));
            if (q.has("include_operators") && num(q, "include_operators") == 0 && operator) continue;
            String phone = str(obj(c, "customer_primary_phone"), "number");
            if (q.has("customer_phone") && !last10(str(q, "customer_phone")).equals(last10(phone))) continue;
            if (q.has("customer_email") && !str(q, "customer_email").equalsIgnoreCase(String.valueOf(str(c, "customer_email")))) continue;
            String text = str(c, "name") + " " + str(c, "display_name") + " " + str(c, "customer_email") + " " + phone + " "
                    + strs(obj(c, "customer_keywords"), "keywords");
            if (!kw.isEmpty() && !matches(text.toLowerCase(), kw)) continue;
            l.add(c);
        }
        return limit(l, q);
    }

    List<JsonObject> attractions(JsonObject q) {
        double[] c = center(q);
        double radius = q.has("max_radius") ? q.get("max_radius").getAsDouble() : Double.MAX_VALUE;
        Map<JsonObject, Double> dist = new LinkedHashMap<>();
        for (JsonObject a : store.all("attraction")) {
            List<double[]> pts = new ArrayList<>();
            if (point(obj(a, "attraction_location")) != null) pts.add(point(obj(a, "attraction_location")));
            double m = nearest(c, pts);
            if (m <= radius) dist.put(a, m);
        }
        List<JsonObject> l = new ArrayList<>(dist.keySet());
        byDistance(l, dist);
        return limit(l, q);
    }

    // Cities and areas are answered with "geo": [lon, lat]: ObjectDatabase.setLocationFromCity takes the longitude first,
    // as LocationHandler passes it to setUserLocationFromGeo.
    JsonObject cities(JsonObject q) {
        double[] c = center(q);
        Map<JsonObject, Double> dist = new LinkedHashMap<>();
        for (JsonObject city : store.all("city-data")) {
            double[] p = cityPoint(city);
            if (p != null) dist.put(city, nearest(c, Collections.singletonList(p)));
        }
        List<JsonObject> l = new ArrayList<>(dist.keySet());
        byDistance(l, dist);
        JsonArray a = new JsonArray();
        for (JsonObject city : limit(l, q)) a.add(place(label(city), cityPoint(city)));
        JsonObject r = new JsonObject();
        r.add("cities", a);
        return r;
    }

    JsonObject areas(JsonObject q) {
        JsonArray a = new JsonArray();
        JsonObject city = city(str(q, "city"));
        JsonObject list = obj(city, "city_areas");
        if (list != null && list.has("area")) {
            for (JsonElement e : list.getAsJsonArray("area")) {
                JsonObject area = e.getAsJsonObject();
                JsonArray g = area.getAsJsonArray("geo");
                if (g != null && g.size() == 2) a.add(place(str(area, "name"), new double[]{g.get(0).getAsDouble(), g.get(1).getAsDouble()}));
            }
        }
        JsonObject r = new JsonObject();
        r.add("areas", a);
        return r;
    }

    /** The search point as {lat, lon}: geo_point [lon, lat], else the named city (and area). */
    double[] center(JsonObject q) {
        JsonObject g = obj(q, "geo_point");
        if (g != null) return point(g);
        JsonObject city = city(str(q, "city"));
        if (city == null) return null;
        JsonObject areas = obj(city, "city_areas");
        if (areas != null && areas.has("area") && str(q, "area") != null) {
            for (JsonElement e : areas.getAsJsonArray("area")) {
                JsonObject a = e.getAsJsonObject();
                if (str(q, "area").equalsIgnoreCase(str(a, "name"))) {
                    JsonArray ll = a.getAsJsonArray("geo");
                    return new double[]{ll.get(0).getAsDouble(), ll.get(1).getAsDouble()};
                }
            }
        }
        return cityPoint(city);
    }

    JsonObject city(String name) {
        if (name == null) return null;
        for (JsonObject c : store.all("city-data")) if (name.equalsIgnoreCase(label(c)) || name.equalsIgnoreCase(str(c, "name"))) return c;
        return null;
    }

    static String label(JsonObject o) {
        return str(o, "display_name") != null ? str(o, "display_name") : str(o, "name");
    }

    static double[] cityPoint(JsonObject city) {
        JsonObject g = obj(city, "city_set_location");
        return g == null || !g.has("latitude") ? null : new double[]{g.get("latitude").getAsDouble(), g.get("longitude").getAsDouble()};
    }

    static JsonObject place(String name, double[] latLon) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        JsonArray g = new JsonArray();
        g.add(latLon[1]);
        g.add(latLon[0]);
        o.add("geo", g);
        return o;
    }

    /** {lat, lon} from a GeoPoint-shaped object ("coordinates": [lon, lat]). */
    static double[] point(JsonObject geo) {
        JsonElement e = geo == null ? null : geo.get("coordinates");
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().size() < 2) return null;
        JsonArray a = e.getAsJsonArray();
        return new double[]{a.get(1).getAsDouble(), a.get(0).getAsDouble()};
    }

    static List<double[]> points(JsonObject deal) {
        List<double[]> l = new ArrayList<>();
        JsonObject locs = obj(deal, "deal_locations");
        if (locs != null && locs.has("geo_points")) {
            for (JsonElement g : locs.getAsJsonArray("geo_points")) {
                double[] p = point(g.getAsJsonObject());
                if (p != null) l.add(p);
            }
        }
        return l;
    }

    /** Metres from c to the nearest point; 0 when there is no search point, infinite with no points. */
    static double nearest(double[] c, List<double[]> pts) {
        if (c == null) return 0;
        double best = Double.MAX_VALUE;
        for (double[] p : pts) best = Math.min(best, metres(c, p));
        return best;
    }

    public static double metres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    static boolean isOnline(JsonObject d) {
        return num(d, "deal_is_online") == 1 || "Online".equalsIgnoreCase(str(d, "deal_scope"));
    }

    static Set<String> providersOf(JsonObject d) {
        Set<String> s = new HashSet<>();
        JsonObject locs = obj(d, "deal_locations");
        if (locs != null && locs.has("geo_points")) {
            for (JsonElement g : locs.getAsJsonArray("geo_points")) {
                if (str(g.getAsJsonObject(), "provider_uuid") != null) s.add(str(g.getAsJsonObject(), "provider_uuid"));
            }
        }
        if (d.has("provider_refs")) for (JsonElement r : d.getAsJsonArray("provider_refs")) s.add(str(r.getAsJsonObject(), "uuid"));
        if (str(d, "deal_online_provider_uuid") != null) s.add(str(d, "deal_online_provider_uuid"));
        return s;
    }

    static String dealText(JsonObject d) {
        return (str(d, "name") + " " + str(d, "display_name") + " " + str(d, "deal_summary") + " " + str(d, "business_name") + " "
                + strs(obj(d, "deal_keywords"), "keywords") + strs(obj(d, "deal_resource_classes"), "resource_class")
                + strs(obj(d, "deal_resource_sub_classes"), "resource_sub_class")).toLowerCase();
    }

    static String providerText(JsonObject p) {
        return (str(p, "name") + " " + str(p, "display_name") + " " + str(p, "provider_area") + " " + str(p, "provider_summary") + " "
                + str(obj(p, "provider_category"), "provider_type") + strs(obj(p, "provider_keywords"), "keywords")).toLowerCase();
    }

    static boolean matches(String text, List<String> keywords) {
        for (String k : keywords) if (text.contains(k.trim().toLowerCase())) return true;
        return false;
    }

    /** Related deals: same business, or a shared sub-class or keyword. */
    static boolean shares(JsonObject a, JsonObject b) {
        List<String> fa = fq(a), fb = fq(b);
        if (fa.size() > 2 && fb.size() > 2 && fa.get(2).equals(fb.get(2))) return true;
        List<String> ka = strs(obj(a, "deal_resource_sub_classes"), "resource_sub_class");
        ka.addAll(strs(obj(a, "deal_keywords"), "keywords"));
        List<String> kb = strs(obj(b, "deal_resource_sub_classes"), "resource_sub_class");
        kb.addAll(strs(obj(b, "deal_keywords"), "keywords"));
        return !Collections.disjoint(ka, kb);
    }

    /** Keeps objects of the request's project (project_name, default "default-project"). */
    static List<JsonObject> inProject(List<JsonObject> objs, JsonObject q) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : objs) {
            if (inProject(o, q)) l.add(o);
        }
        return l;
    }

    static boolean inProject(JsonObject o, JsonObject q) {
        String p = str(q, "project_name") != null ? str(q, "project_name") : Store.DEFAULT_PROJECT;
        List<String> fq = fq(o);
        return fq.size() < 2 || !"default-domain".equals(fq.get(0)) || p.equals(fq.get(1));
    }

    static void byDistance(List<JsonObject> l, final Map<JsonObject, Double> dist) {
        Collections.sort(l, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(dist.get(a), dist.get(b));
            }
        });
    }

    static <T> List<T> limit(List<T> l, JsonObject q) {
        int n = num(q, "max_limit");
        return n > 0 && l.size() > n ? new ArrayList<>(l.subList(0, n)) : l;
    }

    static JsonObject counts(String key, List<JsonObject> objs, String listField, String field) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (JsonObject o : objs) {
            for (String s : new HashSet<>(strs(obj(o, listField), field))) m.put(s, m.containsKey(s) ? m.get(s) + 1 : 1);
        }
        JsonObject c = new JsonObject();
        for (Map.Entry<String, Integer> e : m.entrySet()) c.addProperty(e.getKey(), e.getValue());
        JsonObject r = new JsonObject();
        r.add(key, c);
        return r;
    }

    static JsonObject strings(String key, Set<String> values, JsonObject q) {
        JsonArray a = new JsonArray();
        for (String s : limit(new ArrayList<>(values), q)) a.add(s);
        JsonObject r = new JsonObject();
        r.add(key, a);
        return r;
    }

    static JsonObject wrap(String key, List<JsonObject> objs) {
        JsonArray a = new JsonArray();
        for (JsonObject o : objs) a.add(o);
        JsonObject r = new JsonObject();
        r.add(key, a);
        return r;
    }

    static String last10(String phone) {
        String d = phone == null ? "" : phone.replaceAll("[^0-9]", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }
}
