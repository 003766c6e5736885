/*
 * Exercises the stub backend over real HTTP. Each test starts a fresh BackendServer from the seed
 * JSON on its own port, so changes made by one test never reach another. Requests go through a raw
 * HttpURLConnection helper that records the status code and returns the body, and Gson parses the
 * replies. The tests cover creating and finding objects by fq name, reference updates mirrored as
 * back references, the distance-ordered deal query, password login and OTP sign-up.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BackendServerTest {
    /**
     * Ids that must exist in the seed file. The reference test first asserts that this deal is
     * already among the provider's deal_back_refs.
     */
    private static final String PROVIDER = "p0000000-0000-4000-8000-000000000001";
    private static final String DEAL = "d0000000-0000-4000-8000-000000000001";
    private BackendServer server;
    /**
     * Status of the most recent call. An assertion on it must come straight after the call it
     * checks.
     */
    private int code;

    @Before
    public void start() throws Exception {
        server = new BackendServer("stubs/backend/data.json");
        // Port 0 lets the server take a free port, which call reads back through getPort for every
        // request.
        server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Sends the body as UTF-8 JSON only when it is non-null, so GET requests pass null. A status
     * of 400 or more is read from the error stream.
     */
    private String call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        code = c.getResponseCode();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // The error stream can be null, so the loop checks for a missing stream and the method
        // then returns an empty string.
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        }
        return new String(bo.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * The reply must be a JSON object. Replies that may be empty, such as a refused login, go
     * through call instead.
     */
    private JsonObject json(String method, String path, String body) throws Exception {
        return JsonParser.parseString(call(method, path, body)).getAsJsonObject();
    }

    /**
     * A missing key counts as no reference. Otherwise every element must be an object that has a
     * uuid string.
     */
    private static boolean hasRef(JsonObject o, String key, String uuid) {
        if (!o.has(key)) return false;
        for (JsonElement r : o.getAsJsonArray(key)) if (uuid.equals(r.getAsJsonObject().get("uuid").getAsString())) return true;
        return false;
    }

    private String customerUuid(String body) throws Exception {
        return json("POST", "/mo/customers", body).getAsJsonObject("customer").get("uuid").getAsString();
    }

    @Test
    public void createThenFindByFqName() throws Exception {
        // The request gives only a name and a parent type. The fq-name lookup that follows and the
        // read fq_name both show the server placing the customer under default-domain and
        // default-project.
        String uuid = customerUuid("{\"customer\":{\"name\":\"android-dev-1\",\"parent_type\":\"project\"}}");
        JsonObject found = json("POST", "/mo/fqname-to-id", "{\"type\":\"customer\",\"fq_name\":[\"default-domain\",\"default-project\",\"android-dev-1\"]}");
        assertEquals(uuid, found.get("uuid").getAsString());
        JsonObject read = json("GET", "/mo/customer/" + uuid + "?client=app&exclude_refs=True", null).getAsJsonObject("customer");
        assertEquals("[\"default-domain\",\"default-project\",\"android-dev-1\"]", read.get("fq_name").toString());
        assertTrue(read.get("customer_created_time").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")); // the app's "yyyy-MM-dd HH:mm"
        // Same name again without parent_type: the 409 shows the server builds the same fq and
        // rejects the duplicate.
        call("POST", "/mo/customers", "{\"customer\":{\"name\":\"android-dev-1\"}}");
        assertEquals(409, code);
        call("POST", "/mo/fqname-to-id", "{\"type\":\"customer\",\"fq_name\":[\"default-domain\",\"default-project\",\"nobody\"]}");
        assertEquals(404, code);
    }

    @Test
    public void refUpdateAddsAndDeletesRefsAndBackRefs() throws Exception {
        // A customer taken from the seed file.
        String cust = "c0000000-0000-4000-8000-000000000001";
        assertTrue(hasRef(json("GET", "/mo/provider/" + PROVIDER, null).getAsJsonObject("provider"), "deal_back_refs", DEAL));
        call("POST", "/mo/ref-update", "{\"type\":\"customer\",\"uuid\":\"" + cust + "\",\"ref-type\":\"provider\",\"ref-uuid\":\"" + PROVIDER + "\",\"operation\":\"add\"}");
        // An update with attr adds the deal reference and its attribute. The check reads the first
        // deal_refs entry, so the customer must hold no earlier deal reference.
        call("POST", "/mo/ref-update", "{\"type\":\"customer\",\"uuid\":\"" + cust + "\",\"ref-type\":\"deal\",\"ref-uuid\":\"" + DEAL + "\",\"operation\":\"update\",\"attr\":{\"is_liked\":1}}");
        JsonObject c = json("GET", "/mo/customer/" + cust, null).getAsJsonObject("customer");
        assertTrue(hasRef(c, "provider_refs", PROVIDER));
        assertEquals(1, c.getAsJsonArray("deal_refs").get(0).getAsJsonObject().getAsJsonObject("attr").get("is_liked").getAsInt());
        // Adding a customer-to-provider reference also shows up on the provider as a customer back
        // reference.
        assertTrue(hasRef(json("GET", "/mo/provider/" + PROVIDER, null).getAsJsonObject("provider"), "customer_back_refs", cust));
        // Deleting the reference removes both sides, as the two negative checks confirm.
        call("POST", "/mo/ref-update", "{\"type\":\"customer\",\"uuid\":\"" + cust + "\",\"ref-type\":\"provider\",\"ref-uuid\":\"" + PROVIDER + "\",\"operation\":\"delete\"}");
        assertFalse(hasRef(json("GET", "/mo/customer/" + cust, null).getAsJsonObject("customer"), "provider_refs", PROVIDER));
        assertFalse(hasRef(json("GET", "/mo/provider/" + PROVIDER, null).getAsJsonObject("provider"), "customer_back_refs", cust));
    }

    @Test
    public void topDealsAreFilteredAndOrderedByDistance() throws Exception {
        // Left open so each query appends its own max_radius. The coordinates list longitude
        // before latitude, as in GeoJSON.
        String near = "{\"operation\":\"top-deals\",\"geo_point\":{\"coordinates\":[77.6412,12.9719]},\"max_limit\":30,\"max_radius\":";
        JsonArray deals = json("POST", "/mo/query", near + "30000}").getAsJsonArray("deals");
        assertEquals(10, deals.size()); // the Hyderabad and online deals are out of range, products are not deals; Style Hub's six request deals come last
        // The first two results fix the order: nearest first.
        assertEquals("margherita-offer", deals.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("shoe-sale", deals.get(1).getAsJsonObject().get("name").getAsString());
        // Cutting max_radius from 30000 to 1000 leaves a single deal.
        assertEquals(1, json("POST", "/mo/query", near + "1000}").getAsJsonArray("deals").size());
    }

    @Test
    public void loginWithWrongPasswordIsRefused() throws Exception {
        String login = "{\"cust_name\":\"raldavel-9876543210\",\"cust_type\":\"User\",\"cust_proj\":\"default-project\",\"cust_password\":";
        // A wrong password returns an empty body with status 200, so success has to be judged by
        // the body, not by the code.
        assertEquals("", call("POST", "/app_login", login + "\"wrong\"}"));
        assertEquals(200, code);
        JsonObject c = json("POST", "/app_login", login + "\"secret1\"}").getAsJsonObject("customer");
        assertEquals("c0000000-0000-4000-8000-000000000001", c.get("uuid").getAsString());
        // The login reply leaves out the password field.
        assertFalse(c.has("customer_password"));
    }

    @Test
    public void otpSignUpActivatesOnlyWithTheSentCode() throws Exception {
        // Sign-up creates a customer holding a phone number, a password and a customer type.
        String uuid = customerUuid("{\"customer\":{\"name\":\"raldavel-9123456789\",\"customer_password\":\"pw\","
                + "\"customer_primary_phone\":{\"number\":\"9123456789\"},\"customer_auth_data\":{\"customer_type\":\"User\"}}}");
        // The client supplies the code itself (4321), and the send call must answer with a
        // non-empty body.
        assertFalse(call("POST", "/otp_send", "{\"cust_uuid\":\"" + uuid + "\",\"cust_otp\":\"4321\",\"phone\":\"9123456789\",\"app\":\"1\"}").isEmpty());
        // Any other code is refused with an empty body.
        assertEquals("", call("POST", "/app_otp_activate", "{\"cust_uuid\":\"" + uuid + "\",\"cust_otp\":\"0000\",\"app\":\"1\"}"));
        JsonObject c = json("POST", "/app_otp_activate", "{\"cust_uuid\":\"" + uuid + "\",\"cust_otp\":\"4321\",\"app\":\"1\"}").getAsJsonObject("customer");
        // The sent code marks customer_sms_otp as validated.
        assertEquals(1, c.getAsJsonObject("customer_sms_otp").get("is_validated").getAsInt());
        // Once activated, the account can log in without giving cust_type.
        assertFalse(call("POST", "/app_login", "{\"cust_name\":\"raldavel-9123456789\",\"cust_password\":\"pw\",\"cust_proj\":\"default-project\"}").isEmpty());
    }
}
