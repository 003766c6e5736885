// Stand-in for the app's HTTP backend (which can't be had): the action paths at the root
// (login, OTP, requests, status updates, inventory, invoice …), worked out against the store.
// A refused action is answered 200 with an empty body, which the client reads as failure.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import static backend.Queries.last10;
import static backend.Store.fq;
import static backend.Store.num;
import static backend.Store.obj;
import static backend.Store.str;

public class Actions {
    private final Store store;
    private final BackendServer server;
    private final Random random = new Random();
    final Map<String, byte[]> images = new HashMap<>();

    public Actions(Store store, BackendServer server) {
        this.store = store;
        this.server = server;
    }

    /** Returns the reply body; "" refuses, null means no such path. */
    public String handle(String path, Map<String, String> params, JsonObject b) throws Exception {
        switch (path) {
            case "app_login": return login(b);
            case "merchant-login": return merchantLogin(b);
            case "otp_send": return otpSend(b);
            case "app_otp_activate": return otpActivate(b);
            case "app_forgot_password": return forgotPassword(b);
            case "app_reset_password": return resetPassword(b);
            case "enquiry": case "appointment": case "booking": case "reservation": case "rental":
                return requestCart(str(b, "operation") != null ? str(b, "operation") : path, b);
            case "customer-interest": case "customer-call": case "customer-chat": case "feedback-submit":
            case "app_post_deal": case "send-sms-app": case "send-purchase-attachment":
                return record(path, b);
            case "send-payment-link":
                return store.get(str(b, "cart_uuid")) == null ? "" : record(path, b);
            case "coupon-validate": return coupon(b);
            case "invoice": return invoice(params);
            case "booking-checkout": return bookingCheckout(b);
            case "update-cart-status": return updateCart(b, "cart_status");
            case "update-schedule-status": return updateCart(b, "cart_schedule_status");
            case "update-product": return updateProduct(b);
            case "update_inventory": return updateInventory(b);
            case "refresh_inventory": return wrap("provider", str(b, "provider_uuid"));
            case "refresh_project": {
                JsonArray fq = new JsonArray();
                fq.add("default-domain");
                fq.add(str(b, "project_name"));
                return wrap("project", store.findFq("project", fq));
            }
            case "generate-paytm-checksum": return checksum(b);
            case "set-customer-image": return customerImage(b);
            default: return null;
        }
    }

    JsonObject customerByName(String name, String project) {
        JsonArray fq = new JsonArray();
        fq.add("default-domain");
        fq.add(project != null ? project : Store.DEFAULT_PROJECT);
        fq.add(String.valueOf(name));
        return store.get(store.findFq("customer", fq));
    }

    JsonObject customerOf(JsonObject b) {
        JsonObject c = store.get(str(b, "cust_uuid"));
        if (c == null && b.has("cust_name")) {
            c = customerByName(str(b, "cust_name"), str(b, "cust_proj") != null ? str(b, "cust_proj") : str(b, "project_name"));
        }
        return c != null && "customer".equals(store.type(str(c, "uuid"))) ? c : null;
    }

    String login(JsonObject b) {
        JsonObject c = customerOf(b);
        if (c == null || str(c, "customer_password") == null || !str(c, "customer_password").equals(str(b, "cust_password"))) return "";
        c.addProperty("customer_last_login_time", now());
        return wrap("customer", str(c, "uuid"));
    }

    // A merchant logs in as a stored customer of type "Business" (customer_email + customer_password)
    // whose business_refs name the business; the reply is that business with its providers and deals.
    String merchantLogin(JsonObject b) {
        for (JsonObject c : store.all("customer")) {
            if (!String.valueOf(str(b, "cust_email")).equalsIgnoreCase(String.valueOf(str(c, "customer_email")))) continue;
            if (!String.valueOf(str(c, "customer_password")).equals(str(b, "cust_password"))) return "";
            if (!String.valueOf(str(b, "cust_type")).equalsIgnoreCase(str(obj(c, "customer_auth_data"), "customer_type"))) return "";
            JsonArray refs = c.getAsJsonArray("business_refs");
            return refs == null || refs.size() == 0 ? "" : wrap("business", str(refs.get(0).getAsJsonObject(), "uuid"));
        }
        return "";
    }

    // The real backend texts the code; with no SMS here the code is kept and printed in the log.
    // For sign-up the client makes the code; one is made here when the request carries none, and
    // always for a password reset.
    String otpSend(JsonObject b) {
        JsonObject c = customerOf(b);
        if (c == null) return "";
        keepOtp(c, str(b, "phone"), str(b, "cust_otp"));
        return ok(c);
    }

    String otpActivate(JsonObject b) {
        JsonObject c = customerOf(b);
        JsonObject otp = obj(c, "customer_sms_otp");
        if (otp == null || str(otp, "code") == null || !str(otp, "code").equals(str(b, "cust_otp"))) return "";
        otp.addProperty("is_validated", 1);
        JsonObject phone = obj(c, "customer_primary_phone");
        if (phone != null) phone.addProperty("is_validated", 1);
        return wrap("customer", str(c, "uuid"));
    }

    String forgotPassword(JsonObject b) {
        JsonObject c = customerOf(b);
        if (c == null || !last10(str(b, "cust_phone")).equals(last10(str(obj(c, "customer_primary_phone"), "number")))) return "";
        keepOtp(c, str(b, "cust_phone"), null);
        return ok(c);
    }

    String resetPassword(JsonObject b) {
        JsonObject c = customerOf(b);
        JsonObject otp = obj(c, "customer_sms_otp");
        if (otp == null || str(otp, "code") == null || !str(otp, "code").equals(str(b, "cust_otp")) || str(b, "cust_password") == null) return "";
        c.addProperty("customer_password", str(b, "cust_password"));
        c.remove("customer_sms_otp");
        return ok(c);
    }

    void keepOtp(JsonObject c, String phone, String code) {
        if (code == null || code.isEmpty()) code = String.format("%04d", random.nextInt(10000));
        JsonObject otp = new JsonObject();
        otp.addProperty("code", code);
        otp.addProperty("code_generated_time", now());
        otp.addProperty("is_validated", 0);
        c.add("customer_sms_otp", otp);
        server.log("OTP for " + str(c, "name") + " (phone " + phone + "): " + code);
    }

    // enquiry, service-request, appointment, booking, reservation, rental: kept as a cart of that
    // type under the customer (by uuid or phone; else a guest named by phone), listed by view-orders with cart_type.
    String requestCart(String op, JsonObject b) {
        String project = str(b, "project_name") != null ? str(b, "project_name") : Store.DEFAULT_PROJECT;
        JsonObject cust = store.get(str(b, "cust_uuid")), deal = store.get(str(b, "deal_uuid")), prov = store.get(str(b, "provider_uuid"));
        String phone = last10(str(b, "cust_phone"));
        if (cust == null && str(b, "cust_phone") != null) { // a request without the customer's uuid is filed under the customer of its phone
            for (JsonObject c : Queries.inProject(store.all("customer"), b)) {
                if (phone.equals(last10(str(obj(c, "customer_primary_phone"), "number")))) { cust = c; break; }
            }
        }
        String buss = deal != null ? business(deal) : prov != null ? business(prov) : "default";
        String custName = cust != null ? fq(cust).get(2) : "guest-" + phone;
        String tracking = String.format("%05d", random.nextInt(100000)); // requests are tracked by a 5-digit id (QueryOrderFragment)
        String name = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss").format(new Date()) + "-" + tracking;
        JsonObject cart = new JsonObject();
        JsonArray fq = new JsonArray();
        for (String s : new String[]{"default-domain", project, custName, project + ":" + buss, name}) fq.add(s);
        cart.add("fq_name", fq);
        cart.addProperty("cart_type", op.equals("service-request") ? "ServiceRequest" : Character.toUpperCase(op.charAt(0)) + op.substring(1));
        cart.addProperty("cart_schedule_status", "Initiated");
        cart.addProperty("cart_tracking_id", tracking);
        cart.addProperty("cart_business_name", buss);
        cart.addProperty("display_name", str(b, "title") != null ? str(b, "title") : deal != null ? str(deal, "display_name") : op);
        for (String[] k : new String[][]{{"schedule_time", "cart_schedule_time"}, {"deal_uuid", "cart_deal_uuid"},
                {"provider_uuid", "cart_provider_uuid"}, {"sales_login", "cart_ordered_by"}, {"title", "cart_message"}}) {
            if (str(b, k[0]) != null) cart.addProperty(k[1], str(b, k[0]));
        }
        if (str(b, "schedule_time") == null) // a request sent without a time is scheduled when it is made
            cart.addProperty("cart_schedule_time", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()));
        JsonObject items = new JsonObject(); // every cart has an item list, empty where the request names no items
        items.add("cart_item", new JsonArray());
        cart.add("cart_item_list", items);
        JsonObject data = new JsonObject();
        data.addProperty("customer_phone", str(b, "cust_phone"));
        data.addProperty("customer_email", str(b, "cust_email"));
        if (cust != null) data.addProperty("customer_name", str(cust, "display_name"));
        cart.add("cart_customer_data", data);
        JsonObject made = store.create("cart", cart);
        server.log(op + " stored as cart " + str(made, "uuid") + (num(b, "send_sms") == 1 ? ", SMS to " + str(b, "cust_phone") : ""));
        return ok(made);
    }

    String business(JsonObject o) {
        return str(o, "business_name") != null ? str(o, "business_name") : fq(o).size() > 2 ? fq(o).get(2) : "default";
    }

    // Other customer actions are kept as app-request objects (operation + the request as sent).
    String record(String op, JsonObject b) {
        JsonObject r = new JsonObject();
        r.addProperty("operation", op);
        r.addProperty("request_time", now());
        r.add("request", b);
        JsonObject made = store.create("app-request", r);
        server.log(op + " stored as app-request " + str(made, "uuid"));
        return ok(made);
    }

    // A coupon is the deal_code of a deal of the business (buss_uuid); each code is accepted once.
    String coupon(JsonObject b) {
        JsonObject buss = store.get(str(b, "buss_uuid"));
        if (buss == null || str(b, "coupon") == null) return "";
        for (JsonObject d : store.all("deal")) {
            if (!str(buss, "uuid").equals(str(d, "parent_uuid")) || !str(b, "coupon").equals(str(d, "deal_code"))) continue;
            for (JsonObject r : store.all("app-request")) {
                if ("coupon-validate".equals(str(r, "operation")) && str(b, "coupon").equals(str(obj(r, "request"), "coupon"))
                        && str(buss, "uuid").equals(str(obj(r, "request"), "buss_uuid"))) return "";
            }
            return record("coupon-validate", b);
        }
        return "";
    }

    String invoice(Map<String, String> p) {
        JsonObject cart = store.get(p.get("uuid"));
        if (cart == null || !"cart".equals(store.type(p.get("uuid")))) return "";
        JsonObject inv = new JsonObject();
        inv.addProperty("cart_uuid", str(cart, "uuid"));
        inv.addProperty("cart_tracking_id", str(cart, "cart_tracking_id"));
        inv.add("cart_grand_total", cart.get("cart_grand_total"));
        inv.addProperty("checkout", "1".equals(p.get("checkout")));
        server.log("invoice for cart " + str(cart, "uuid") + ("1".equals(p.get("send_sms")) ? ", SMS to "
                + str(obj(cart, "cart_customer_data"), "customer_phone") : ""));
        JsonObject r = new JsonObject();
        r.add("invoice", inv);
        return r.toString();
    }

    String bookingCheckout(JsonObject b) {
        String id = String.valueOf(str(b, "booking_id")), phone = String.valueOf(str(b, "phone"));
        // Any project: a merchant's check-in is kept under the merchant's customer in default-project.
        for (JsonObject c : store.all("cart")) {
            String bid = str(c, "cart_booking_id");
            if (bid != null && (bid.equals(id) || (phone + "-" + bid).equals(id))) {
                c.addProperty("cart_status", "CheckedOut");
                return wrap("cart", str(c, "uuid"));
            }
        }
        return "";
    }

    String updateCart(JsonObject b, String field) {
        JsonObject c = store.get(str(b, "uuid"));
        if (c == null || !"cart".equals(store.type(str(c, "uuid"))) || str(b, "status") == null) return "";
        c.addProperty(field, str(b, "status"));
        if (str(b, "reason") != null) c.addProperty("cart_remarks", str(b, "reason"));
        if (str(b, "schedule_time") != null) c.addProperty("cart_schedule_time", str(b, "schedule_time"));
        if (str(b, "sales_login") != null) c.addProperty("cart_delivery_sales_id", str(b, "sales_login"));
        return ok(c);
    }

    // edit-product: prices into resource_data.resource_price, count, status, and make_deal turns a
    // product into a deal. variation_id and discount are not applied (their stored shape is unknown).
    String updateProduct(JsonObject b) {
        JsonObject d = store.get(str(b, "deal_uuid"));
        if (d == null || !"deal".equals(store.type(str(d, "uuid")))) return "";
        JsonObject rd = obj(d, "resource_data");
        if (rd == null) d.add("resource_data", rd = new JsonObject());
        JsonObject price = obj(rd, "resource_price");
        if (price == null) rd.add("resource_price", price = new JsonObject());
        for (String k : new String[]{"base_price", "sale_price", "price_plus_taxes"}) if (b.has(k)) price.add(k, b.get(k));
        if (b.has("sale_price")) d.add("deal_sale_price", b.get("sale_price"));
        if (b.has("inventory_count")) d.add("deal_inventory_count", b.get("inventory_count"));
        if (b.has("status")) d.add("deal_availability_status", b.get("status"));
        if (num(b, "make_deal") == 1) d.addProperty("deal_is_default_deal", 0);
        return ok(d);
    }

    // provider_real_estate_inventory holds {"inventory": [rows]} as text (JsonDataHandler.getSheet);
    // the row with the same "Unit Number" (or "Unit Name") is updated, else a row is added.
    String updateInventory(JsonObject b) {
        JsonObject p = store.get(str(b, "provider_uuid"));
        if (p == null || !"provider".equals(store.type(str(p, "uuid")))) return "";
        String text = str(p, "provider_real_estate_inventory");
        JsonObject sheet = text != null ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
        if (!sheet.has("inventory")) sheet.add("inventory", new JsonArray());
        JsonObject row = null;
        for (JsonElement e : sheet.getAsJsonArray("inventory")) {
            JsonObject r = e.getAsJsonObject();
            String key = b.has("Unit Number") ? "Unit Number" : "Unit Name";
            if (b.has(key) && str(b, key).equals(str(r, key))) row = r;
        }
        if (row == null) sheet.getAsJsonArray("inventory").add(row = new JsonObject());
        for (Map.Entry<String, JsonElement> e : b.entrySet()) if (!e.getKey().equals("provider_uuid")) row.add(e.getKey(), e.getValue());
        p.addProperty("provider_real_estate_inventory", sheet.toString());
        return wrap("provider", str(p, "uuid"));
    }

    // The reply is the raw checksum text: SHA-256 over the sorted parameters and merchant_key.
    String checksum(JsonObject b) throws Exception {
        TreeMap<String, String> m = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) m.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('|');
        byte[] h = MessageDigest.getInstance("SHA-256").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte x : h) hex.append(String.format("%02x", x));
        return hex.toString();
    }

    // The reply is the raw image URL; the image is served from GET /customer-image/<uuid>.
    String customerImage(JsonObject b) {
        JsonObject c = customerOf(b);
        if (c == null || str(b, "image-string") == null) return "";
        String s = str(b, "image-string");
        images.put(str(c, "uuid"), Base64.getMimeDecoder().decode(s.substring(s.indexOf(',') + 1)));
        String url = "http://127.0.0.1:" + server.getPort() + "/customer-image/" + str(c, "uuid");
        JsonObject img = new JsonObject();
        img.addProperty("uri", url);
        c.add("customer_display_image", img);
        return url;
    }

    String wrap(String type, String uuid) {
        JsonObject v = uuid == null || !type.equals(store.type(uuid)) ? null : store.view(uuid);
        if (v == null) return "";
        JsonObject r = new JsonObject();
        r.add(type, v);
        return r.toString();
    }

    static String ok(JsonObject o) {
        JsonObject r = new JsonObject();
        r.addProperty("uuid", str(o, "uuid"));
        return r.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
