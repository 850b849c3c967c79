/*
 * Stand-in for the app's server (the real one is not to be had here): a small program on the JDK's
 * HTTP server that implements the app's ApiService calls, with its data in memory, seeded from
 * data.json beside it. Run it with `java standin.StandInServer [port]`; tests start it in-process on
 * a free loopback port. In data.json, "{base}" stands for the server's own address.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Answers the app's JSON calls from one in-memory data object. handle routes each request by
 * method and path; signIn puts a token on a user object, and later calls find that user again
 * through the Authorization header. All state lives in data, devices, uploads and codes and
 * changes as requests arrive, so what a call returns depends on the calls made before it. The
 * public accessors let a test read that state back.
 */
public class StandInServer {
    /**
     * Rows per page for broadcasts and orders, and entries per batch for notifications; page 2
     * covers list indexes 10 to 19.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Bound only to the loopback interface; created in the constructor but started by start.
     */
    private final HttpServer server;
    /**
     * Holds the port actually bound and ends in "/", so paths such as files/report-1.jpg can be
     * appended straight to it.
     */
    private final String base;
    /**
     * Parsed once from data.json; users, orders and reports are edited in place, so changes last
     * only as long as this object.
     */
    private final JsonObject data;
    /** Devices registered, with their user's mobile number. */
    public final List<JsonObject> devices = new ArrayList<>();
    /** Files the app uploaded, by name under files/. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** The sign-in code last sent to each mobile number. */
    private final Map<String, Integer> codes = new HashMap<>();
    /**
     * Source of the four-digit sign-in codes made in signIn.
     */
    private final Random random = new Random();

    /**
     * Reads data.json and registers the handler but does not start serving; start does that after
     * construction.
     */
    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Read from the bound socket rather than the argument, so port 0 yields the real free port
        // the system chose.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // data.json is looked up next to this class; "{base}" is replaced in the raw text before
        // parsing, so every URL inside the data points at this server's own port.
        try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base);
            data = JsonParser.parseString(text).getAsJsonObject();
        }
        // One context for "/" sends every path to handle, which does its own routing.
        server.createContext("/", this::handle);
    }

    /** Starts a server on this loopback port (0: a free one). */
    public static StandInServer start(int port) throws IOException {
        // The server is started only after the constructor has loaded the data, so no request can
        // reach an unloaded server.
        StandInServer standIn = new StandInServer(port);
        standIn.server.start();
        return standIn;
    }

    public static void main(String[] args) throws IOException {
        // The first argument is the port, 8080 without one; a non-numeric argument throws
        // NumberFormatException.
        StandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + standIn.baseUrl());
    }

    public String baseUrl() {
        return base;
    }

    public void stop() {
        // A delay of 0 stops at once without waiting for exchanges still in progress.
        server.stop(0);
    }

    /** The user with this mobile number, as the server holds it now. */
    public JsonObject user(String mobile) {
        // A linear search comparing mobile_number as a string; the live object is returned, so a
        // caller sees and makes the same changes the handlers do.
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("mobile_number").getAsString().equals(mobile)) {
                return user.getAsJsonObject();
            }
        }
        // Null for a number no user has; signIn turns this into 401.
        return null;
    }

    /** Every order stored, oldest first. */
    public JsonArray orders() {
        // The live stored array, so orders added by later requests appear in it.
        return data.getAsJsonArray("orders");
    }

    /** The payment links that the business offers. */
    public JsonArray paymentLinks() {
        return data.getAsJsonArray("payment_links");
    }

    /** The home screen's layout and its data by locale. */
    public JsonObject home() {
        return data.getAsJsonObject("home");
    }

    /** The business custom fields that orders ask for. */
    public JsonArray orderFields() {
        return data.getAsJsonArray("order_fields");
    }

    /** The first user of the data file, whose session a run starts with. */
    public JsonObject firstUser() {
        // Throws if the data file's users array is empty.
        return data.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /**
     * Order matters here: file downloads and the two sign-in calls are handled before the token
     * check, so they need no Authorization header; every other path needs a signed-in user or gets
     * 401.
     */
    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Drops the leading slash, so "/orders/3" becomes "orders/3".
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String method = exchange.getRequestMethod();
            if (path.startsWith("files/")) {
                file(exchange, path.substring("files/".length()));
                return;
            }
            // Only POST and PUT have their body parsed; for other methods body stays null.
            JsonElement body = "POST".equals(method) || "PUT".equals(method)
                    ? JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) : null;
            // verify_mobile and verify_otp are matched by path alone, before the method is looked
            // at.
            if (path.equals("verify_mobile") || path.equals("verify_otp")) {
                signIn(exchange, path, body.getAsJsonObject().getAsJsonObject("appuser"));
                return;
            }
            // Looks the user up from the header on every request; nothing is kept between requests
            // but the token stored on the user.
            JsonObject user = signedInUser(exchange.getRequestHeaders().getFirst("Authorization"));
            if (user == null) {
                send(exchange, 401, error("Unauthorized"));
                return;
            }
            // Keys such as "GET profile" must match exactly, so any path with an id segment, like
            // "orders/3", goes to the default branch.
            switch (method + " " + path) {
                case "GET profile":
                    send(exchange, 200, wrap(profile(user)));
                    break;
                case "PUT profile":
                    updateProfile(user, body.getAsJsonObject().getAsJsonObject("appuser"));
                    send(exchange, 200, wrap(profile(user)));
                    break;
                case "GET home_layout":
                    send(exchange, 200, homeLayout(user, query.get("locale")));
                    break;
                case "GET broadcasts":
                    // The page defaults to 1; a non-numeric page throws NumberFormatException,
                    // which the catch below turns into 400.
                    send(exchange, 200, broadcasts(user, Integer.parseInt(query.getOrDefault("page", "1"))));
                    break;
                case "GET report_categories":
                    // Several calls send a subtree of data.json unchanged, so its shape there is
                    // the shape the app receives.
                    send(exchange, 200, data.get("report_categories"));
                    break;
                case "GET reports":
                    send(exchange, 200, reports(user));
                    break;
                case "POST reports":
                    send(exchange, 201, submitReport(user, body.getAsJsonObject()));
                    break;
                case "GET payment_links":
                    // payment_links, business custom fields and banners are sent wrapped under a
                    // single key.
                    JsonObject links = new JsonObject();
                    links.add("payment_links", data.get("payment_links"));
                    send(exchange, 200, links);
                    break;
                case "GET product_categories":
                    send(exchange, 200, data.get("catalogue"));
                    break;
                case "GET business_center_custom_fields":
                    JsonObject fields = new JsonObject();
                    fields.add("business_center_fields", data.get("order_fields"));
                    send(exchange, 200, fields);
                    break;
                case "POST orders":
                    send(exchange, 201, productOrder(user, body.getAsJsonObject().getAsJsonObject("product_order")));
                    break;
                case "GET orders":
                    send(exchange, 200, orders(user, null, query.get("order_type"), Integer.parseInt(query.getOrDefault("page", "1"))));
                    break;
                case "GET notifications":
                    send(exchange, 200, notifications(user, query.get("last_id")));
                    break;
                case "GET banners":
                    JsonObject banners = new JsonObject();
                    banners.add("banner", data.get("banners"));
                    send(exchange, 200, banners);
                    break;
                case "GET app_version":
                    send(exchange, 200, data.get("app_version"));
                    break;
                case "POST devices":
                    // A copy, so that adding mobile_number does not change the parsed request
                    // body.
                    JsonObject device = body.getAsJsonObject().deepCopy();
                    device.addProperty("mobile_number", user.get("mobile_number").getAsString());
                    // devices is public and read from outside the request threads, so additions
                    // hold the list's own monitor.
                    synchronized (devices) {
                        devices.add(device);
                    }
                    send(exchange, 201, device);
                    break;
                case "POST logout":
                    // With the token removed, signedInUser no longer matches this user until
                    // verify_otp gives a new one.
                    user.remove("token");
                    // The request body is echoed back as the answer.
                    send(exchange, 200, body);
                    break;
                default:
                    // The path is split on "/", e.g. "payment_links/2/orders" becomes
                    // ["payment_links", "2", "orders"].
                    JsonElement found = byId(method, path.split("/"), user, body, query);
                    if (found != null) {
                        // A POST that byId served (a payment link order) answers 201; a GET
                        // answers 200.
                        send(exchange, "POST".equals(method) ? 201 : 200, found);
                    } else {
                        send(exchange, 404, error("Not found"));
                    }
            }
        } catch (RuntimeException e) {
            // Any RuntimeException from a handler, such as a missing JSON field or a bad number,
            // becomes 400 carrying its message; a null message is sent as the text "null".
            send(exchange, 400, error(String.valueOf(e.getMessage())));
        } finally {
            // Closing in finally releases the exchange on every path, including the early returns
            // and errors above.
            exchange.close();
        }
    }

    /**
     * verify_mobile: a known number is sent a new code (logged as an SMS gateway would deliver it);
     * verify_otp: the right code signs the user in with a fresh token (412 for a wrong code). An
     * unknown number gets 401.
     */
    private void signIn(HttpExchange exchange, String path, JsonObject request) throws IOException {
        // A request without mobile_number throws here, and handle answers 400.
        String mobile = request.get("mobile_number").getAsString();
        JsonObject user = user(mobile);
        if (user == null) {
            send(exchange, 401, error("Unknown number"));
        } else if (path.equals("verify_mobile")) {
            // nextInt(9000) gives 0 to 8999, so codes run from 1000 to 9999 and always have four
            // digits.
            int code = 1000 + random.nextInt(9000);
            // A new code replaces the earlier one for the number, so only the latest code sent is
            // accepted.
            synchronized (codes) {
                codes.put(mobile, code);
            }
            // Printed to standard output; tests read the code through codeFor instead.
            System.out.println("SMS to " + mobile + ": Your OTP is " + code);
            JsonObject answer = new JsonObject();
            answer.add("is_owner", user.get("is_owner"));
            answer.add("is_first_time", user.get("is_first_time"));
            send(exchange, 200, wrap(answer));
        } else if (request.has("code") && Integer.valueOf(request.get("code").getAsInt()).equals(codeFor(mobile))) {
            // Removing the code makes it usable once: a second verify_otp with it gets 412.
            synchronized (codes) {
                codes.remove(mobile);
            }
            // A fresh token replaces any earlier one, so an older session of the same user stops
            // matching in signedInUser.
            user.addProperty("token", UUID.randomUUID().toString());
            // The same profile fields as GET profile, with the token and the two sign-in flags
            // added.
            JsonObject answer = profile(user);
            answer.add("auth_token", user.get("token"));
            answer.add("is_first_time", user.get("is_first_time"));
            answer.add("is_owner", user.get("is_owner"));
            send(exchange, 200, wrap(answer));
        } else {
            send(exchange, 412, error("Wrong code"));
        }
    }

    /** The code last sent to this number, if any. */
    public Integer codeFor(String mobile) {
        // Reads under the same lock that signIn writes under.
        synchronized (codes) {
            return codes.get(mobile);
        }
    }

    /** What the app sees of a user's profile. */
    private static JsonObject profile(JsonObject user) {
        // Copies only these keys; a key the user lacks is added as JSON null. The values are the
        // user's own elements, not copies, so an answer reflects the stored state at the time it
        // is built.
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"id", "name", "mobile_number", "is_name_editable", "is_name_mandatory",
                "is_mobile_number_editable", "is_private", "custom_fields", "preferences"}) {
            profile.add(key, user.get(key));
        }
        return profile;
    }

    /** Keeps the name, the values of the editable custom fields and the chosen preferences. */
    private static void updateProfile(JsonObject user, JsonObject update) {
        // A new name is kept only when is_name_editable is true; otherwise it is dropped without
        // an error.
        if (update.has("name") && user.get("is_name_editable").getAsBoolean()) {
            user.add("name", update.get("name"));
        }
        if (update.has("custom_fields")) {
            // Each sent field is matched by numeric id against the stored ones; unknown ids and
            // fields whose is_editable is false are skipped. If the same id is sent twice, the
            // later value wins.
            for (JsonElement sent : update.getAsJsonArray("custom_fields")) {
                for (JsonElement field : user.getAsJsonArray("custom_fields")) {
                    JsonObject stored = field.getAsJsonObject();
                    if (stored.get("id").getAsInt() == sent.getAsJsonObject().get("id").getAsInt()
                            && stored.get("is_editable").getAsBoolean()) {
                        stored.add("value", sent.getAsJsonObject().get("value"));
                    }
                }
            }
        }
        if (update.has("preferences")) {
            for (JsonElement sent : update.getAsJsonArray("preferences")) {
                for (JsonElement preference : user.getAsJsonArray("preferences")) {
                    JsonObject stored = preference.getAsJsonObject();
                    if (stored.get("id").getAsInt() == sent.getAsJsonObject().get("id").getAsInt()
                            && stored.get("is_editable").getAsBoolean()) {
                        // Only the flag is taken from a sent preference; the rest of the stored
                        // preference stays as it was.
                        stored.add("flag", sent.getAsJsonObject().get("flag"));
                    }
                }
            }
        }
        // Any PUT profile, even one that changed nothing, clears is_first_time.
        user.addProperty("is_first_time", false);
    }

    /**
     * Profile and sign-in answers all come under an "appuser" key.
     */
    private static JsonObject wrap(JsonObject appuser) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("appuser", appuser);
        return wrapper;
    }

    /** The user whose token and number the header "Token token=<t>,mobile_number=<m>" carries. */
    private JsonObject signedInUser(String authorization) {
        // Expects a header such as "Token token=abc,mobile_number=9876543210"; any other scheme
        // means not signed in.
        if (authorization == null || !authorization.startsWith("Token ")) {
            return null;
        }
        Map<String, String> parts = new HashMap<>();
        for (String part : authorization.substring("Token ".length()).split(",")) {
            // A limit of 2 keeps any "=" inside a value; parts without "=" are ignored.
            String[] pair = part.split("=", 2);
            if (pair.length == 2) {
                parts.put(pair[0].trim(), pair[1].trim());
            }
        }
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            // Both the token and the number must match the same user, and a user with no token
            // (never signed in, or logged out) matches nothing.
            if (user.has("token") && user.get("token").getAsString().equals(parts.get("token"))
                    && user.get("mobile_number").getAsString().equals(parts.get("mobile_number"))) {
                return user;
            }
        }
        return null;
    }

    /**
     * The home layout with the data of this locale (English when the server has none for it); the
     * profile is complete when the user has a name and every mandatory custom field a value.
     */
    private JsonObject homeLayout(JsonObject user, String locale) {
        // A copy, so that replacing "data" below leaves the stored home with all its locales.
        JsonObject home = data.getAsJsonObject("home").deepCopy();
        JsonObject byLocale = home.getAsJsonObject("data");
        // A missing or unknown locale falls back to the "en" data.
        home.add("data", byLocale.has(locale) ? byLocale.get(locale) : byLocale.get("en"));
        // An empty name makes the profile incomplete, and so does any mandatory custom field whose
        // value is empty.
        boolean complete = !user.get("name").getAsString().isEmpty();
        for (JsonElement field : user.getAsJsonArray("custom_fields")) {
            JsonObject custom = field.getAsJsonObject();
            if (custom.get("is_mandatory").getAsBoolean() && custom.get("value").getAsString().isEmpty()) {
                complete = false;
            }
        }
        home.addProperty("isProfileComplete", complete);
        return home;
    }

    /** The broadcasts sent to the user, newest first, a page of ten as list rows. */
    private JsonObject broadcasts(JsonObject user, int page) {
        List<JsonObject> received = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("broadcasts")) {
            // JsonArray.contains compares with equals, so the receivers must hold the number in
            // the same JSON type as the user's mobile_number: a string does not match a number.
            if (element.getAsJsonObject().getAsJsonArray("receivers").contains(user.get("mobile_number"))) {
                received.add(element.getAsJsonObject());
            }
        }
        // Newest first by comparing the updated_at strings, which sorts by time as long as they
        // all share one timestamp format.
        received.sort((a, b) -> b.get("updated_at").getAsString().compareTo(a.get("updated_at").getAsString()));
        JsonArray rows = new JsonArray();
        // Both bounds are clamped to the list size: with 23 broadcasts, page 3 gives rows 20 to
        // 22, and page 4 gives an empty list.
        for (JsonObject broadcast : received.subList(Math.min((page - 1) * PAGE_SIZE, received.size()),
                Math.min(page * PAGE_SIZE, received.size()))) {
            JsonObject row = new JsonObject();
            row.add("id", broadcast.get("id"));
            row.add("subject", broadcast.getAsJsonObject("subject").get("text"));
            row.add("department", broadcast.getAsJsonObject("department").get("text"));
            row.add("updated_at", broadcast.get("updated_at"));
            // The row carries only flags for attachments, interlinks and a web link; the full
            // lists come from broadcasts/<id>.
            row.addProperty("has_attachment", broadcast.getAsJsonArray("document_list").size() > 0);
            row.addProperty("has_interlink", broadcast.getAsJsonArray("interlinks").size() > 0);
            row.addProperty("has_weblink", !broadcast.get("url").isJsonNull());
            rows.add(row);
        }
        JsonObject pagination = new JsonObject();
        // total_count counts all broadcasts the user received, not just this page's rows.
        pagination.addProperty("total_count", received.size());
        pagination.addProperty("current_page", page);
        JsonObject answer = new JsonObject();
        answer.add("broadcasts", rows);
        answer.add("pagination", pagination);
        return answer;
    }

    /** The calls on one thing by its id: broadcasts/1, reports/1, orders/1, payment_links/1 and its orders. */
    private JsonElement byId(String method, String[] path, JsonObject user, JsonElement body, Map<String, String> query) {
        // A bare "broadcasts" or "orders" with no id returns null, which handle answers with 404.
        if (path.length < 2) {
            return null;
        }
        switch (path[0]) {
            case "broadcasts":
                return broadcast(user, path[1]);
            case "reports":
                return report(user, path[1]);
            case "orders":
                return orderDetail(user, path[1]);
            case "payment_links":
                // The id segment is compared as a string, so it matches a numeric id of the same
                // digits.
                JsonObject link = find(data.getAsJsonArray("payment_links"), path[1]);
                if (link == null) {
                    return null;
                } else if (path.length == 2) {
                    JsonObject answer = new JsonObject();
                    answer.add("payment_link", link);
                    return answer;
                } else if ("POST".equals(method)) {
                    return linkOrder(user, link, body.getAsJsonObject());
                }
                return orders(user, link.get("id").getAsInt(), query.get("order_type"), Integer.parseInt(query.getOrDefault("page", "1")));
        }
        return null;
    }

    /**
     * Compares ids by their string form, so a numeric 3 in the data matches "3" from a path or a
     * map key.
     */
    private static JsonObject find(JsonArray all, String id) {
        for (JsonElement element : all) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Stores an order of catalogue products; its lines carry the products' names and categories. */
    private JsonObject productOrder(JsonObject user, JsonObject request) {
        // Each line's product is looked for in every catalogue category; an id found in no
        // category adds no line, and an id found in two categories adds one line per category.
        JsonArray items = new JsonArray();
        float total = 0;
        for (JsonElement element : request.getAsJsonArray("product_order_items")) {
            JsonObject line = element.getAsJsonObject();
            for (JsonElement categoryElement : data.getAsJsonObject("catalogue").getAsJsonArray("product_categories")) {
                JsonObject category = categoryElement.getAsJsonObject();
                JsonObject product = find(category.getAsJsonArray("products"), line.get("product_id").getAsString());
                if (product != null) {
                    JsonObject item = new JsonObject();
                    item.add("name", product.get("name"));
                    item.add("category_name", category.get("name"));
                    // The price is the selling_price the app sent, not a catalogue price; it is
                    // absent from the line when none was sent.
                    item.add("price", line.get("selling_price"));
                    item.add("quantity", line.get("quantity"));
                    item.add("color", line.get("color"));
                    item.add("size", line.get("size"));
                    item.add("image_url", category.get("image_url"));
                    items.add(item);
                    if (line.has("selling_price")) {
                        // Example: two lines of 150.0 × 2 and 40.0 × 1 give 340.0; an
                        // additional_charge of 20 below makes 360.0.
                        total += line.get("selling_price").getAsFloat() * line.get("quantity").getAsInt();
                    }
                }
            }
        }
        if (request.has("additional_charge")) {
            total += request.get("additional_charge").getAsFloat();
        }
        return storeOrder(user, null, request, items, total);
    }

    /** Stores a request or payment for a payment link. */
    private JsonObject linkOrder(JsonObject user, JsonObject link, JsonObject request) {
        // A link order has one line of quantity 1 priced at the sent selling_price, which is also
        // the total; without selling_price it throws, and handle answers 400.
        JsonObject item = new JsonObject();
        item.add("name", link.get("name"));
        item.add("price", request.get("selling_price"));
        item.addProperty("quantity", 1);
        item.add("image_url", link.get("image_url"));
        JsonArray items = new JsonArray();
        items.add(item);
        return storeOrder(user, link.get("id").getAsInt(), request, items, request.get("selling_price").getAsFloat());
    }

    /**
     * Shared by catalogue and link orders; linkId is null for catalogue orders, and orders() uses
     * that to tell the two kinds apart.
     */
    private JsonObject storeOrder(JsonObject user, Integer linkId, JsonObject request, JsonArray items, float total) {
        JsonArray all = data.getAsJsonArray("orders");
        JsonObject order = new JsonObject();
        // Holding the array's lock keeps the size-based id and the append together, so two orders
        // made at once cannot get the same id.
        synchronized (all) {
            order.addProperty("id", all.size() + 1);
            // The seventh order gets id 7 and display_id "ORD-0007".
            order.addProperty("display_id", String.format("ORD-%04d", all.size() + 1));
            all.add(order);
        }
        order.add("mobile_number", user.get("mobile_number"));
        if (linkId != null) {
            order.addProperty("payment_link_id", linkId);
        }
        order.add("order_type", request.get("order_type"));
        order.add("billing_address", request.get("billing_address"));
        JsonObject fields = new JsonObject();
        // Keys of custom_fields are order field ids; each is replaced by that field's name when
        // order_fields has it, e.g. {"4": "Blue"} becomes {"Colour": "Blue"} if field 4 is named
        // Colour. Unknown ids keep their key.
        if (request.has("custom_fields") && request.get("custom_fields").isJsonObject()) {
            for (Map.Entry<String, JsonElement> value : request.getAsJsonObject("custom_fields").entrySet()) {
                JsonObject field = find(data.getAsJsonArray("order_fields"), value.getKey());
                fields.add(field == null ? value.getKey() : field.get("name").getAsString(), value.getValue());
            }
        }
        order.add("custom_fields", fields);
        order.add("items", items);
        // Gson stores the float as a number, so 360.0 is sent as 360.0.
        order.addProperty("total_amount", total);
        order.addProperty("status", "Requested");
        order.addProperty("payment_status", false);
        order.addProperty("number_of_products", items.size());
        order.addProperty("number_of_comments", 0);
        // Local time with its offset; the nanoseconds are cleared first, so the milliseconds are
        // always 000.
        order.addProperty("created_at", java.time.OffsetDateTime.now().withNano(0).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")));
        JsonObject status = new JsonObject();
        status.add("id", order.get("id"));
        status.add("display_id", order.get("display_id"));
        status.addProperty("amount", total);
        status.add("type", request.get("order_type"));
        // The answer is a short status summary, not the whole stored order; the order itself comes
        // from orders/<id>.
        JsonObject answer = new JsonObject();
        answer.add("order_status", status);
        return answer;
    }

    /** The user's orders of one kind (of one payment link, or of the catalogue), newest first, ten a page. */
    private JsonObject orders(JsonObject user, Integer linkId, String orderType, int page) {
        List<JsonObject> matching = new ArrayList<>();
        JsonArray all = data.getAsJsonArray("orders");
        // Walks from the end, since orders are appended, so the newest order comes first.
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject order = all.get(i).getAsJsonObject();
            // With linkId null only catalogue orders (no payment_link_id) match; otherwise only
            // orders of that link.
            boolean sameLink = linkId == null ? !order.has("payment_link_id") : order.has("payment_link_id") && order.get("payment_link_id").getAsInt() == linkId;
            // Only the caller's own orders count; a null orderType lets every type through.
            if (order.get("mobile_number").equals(user.get("mobile_number")) && sameLink
                    && (orderType == null || orderType.equals(order.get("order_type").getAsString()))) {
                matching.add(order);
            }
        }
        JsonArray rows = new JsonArray();
        // Clamped the same way as broadcasts: 12 matching orders give 10 rows on page 1 and 2 on
        // page 2.
        for (JsonObject order : matching.subList(Math.min((page - 1) * PAGE_SIZE, matching.size()), Math.min(page * PAGE_SIZE, matching.size()))) {
            rows.add(order);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("total_count", matching.size());
        pagination.addProperty("current_page", page);
        JsonObject answer = new JsonObject();
        answer.add("orders", rows);
        answer.add("pagination", pagination);
        return answer;
    }

    private JsonObject orderDetail(JsonObject user, String id) {
        JsonObject order = find(data.getAsJsonArray("orders"), id);
        // Another user's order gives null and so 404, the same answer as an id that does not
        // exist.
        return order != null && order.get("mobile_number").equals(user.get("mobile_number")) ? order : null;
    }

    /** The user's reports, newest first, as list rows. */
    private JsonObject reports(JsonObject user) {
        JsonArray rows = new JsonArray();
        JsonArray all = data.getAsJsonArray("reports");
        // Reports are appended, so walking backwards lists the newest first.
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject report = all.get(i).getAsJsonObject();
            if (report.get("mobile_number").equals(user.get("mobile_number"))) {
                // A copy, so removing comments and description for the row leaves the stored
                // report whole.
                JsonObject row = report.deepCopy();
                row.remove("comments");
                row.remove("description");
                row.addProperty("comment_count", report.getAsJsonArray("comments").size());
                rows.add(row);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("reports", rows);
        return answer;
    }

    /** Stores a report (with its photo, sent as base64) under a new reference number. */
    private JsonObject submitReport(JsonObject user, JsonObject request) {
        JsonArray all = data.getAsJsonArray("reports");
        // Ids follow the array size, so the first report is 1 with reference "RPT-0001".
        int id = all.size() + 1;
        JsonObject report = new JsonObject();
        report.addProperty("id", id);
        report.addProperty("reference_number", String.format("RPT-%04d", id));
        report.add("mobile_number", user.get("mobile_number"));
        // The stored address is taken from the request's title.
        report.add("address", request.get("title"));
        report.add("description", request.get("description"));
        report.add("location", request.get("location"));
        report.addProperty("status", "Submitted");
        JsonObject category = new JsonObject();
        category.add("name", request.get("categoryName"));
        report.add("category", category);
        // A photo that is not valid base64 makes the decoder throw IllegalArgumentException, and
        // handle answers 400.
        if (request.has("image")) {
            String name = "report-" + id + ".jpg";
            synchronized (uploads) {
                uploads.put(name, java.util.Base64.getDecoder().decode(request.get("image").getAsString()));
            }
            // The photo is then served by file() under base + "files/report-<id>.jpg".
            report.addProperty("image", base + "files/" + name);
        }
        report.addProperty("created_at", java.time.OffsetDateTime.now().withNano(0).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")));
        report.add("comments", new JsonArray());
        synchronized (all) {
            all.add(report);
        }
        JsonObject answer = new JsonObject();
        // The answer carries only the id and reference number; the stored report comes from
        // reports/<id>.
        answer.add("id", report.get("id"));
        answer.add("reference_number", report.get("reference_number"));
        return answer;
    }

    /** One report of the user, with its comments; null when there is none such. */
    private JsonObject report(JsonObject user, String id) {
        for (JsonElement element : data.getAsJsonArray("reports")) {
            JsonObject report = element.getAsJsonObject();
            // The id is compared as a string, and the report must also belong to the caller, else
            // null.
            if (report.get("id").getAsString().equals(id) && report.get("mobile_number").equals(user.get("mobile_number"))) {
                return report;
            }
        }
        return null;
    }

    /** The content of an uploaded file, if the app uploaded one by this name. */
    public byte[] upload(String name) {
        synchronized (uploads) {
            return uploads.get(name);
        }
    }

    /** One broadcast sent to the user; null when there is none such. */
    private JsonObject broadcast(JsonObject user, String id) {
        for (JsonElement element : data.getAsJsonArray("broadcasts")) {
            JsonObject broadcast = element.getAsJsonObject();
            // Found only when the id matches and the caller's number is among the receivers.
            if (broadcast.get("id").getAsString().equals(id) && broadcast.getAsJsonArray("receivers").contains(user.get("mobile_number"))) {
                return broadcast;
            }
        }
        return null;
    }

    /** The user's notification log, newest first, ten at a time after the entry lastId. */
    private static JsonObject notifications(JsonObject user, String lastId) {
        // Works as a cursor rather than by page: with no lastId it starts at the first entry,
        // otherwise after the entry whose id is lastId. If that id is not in the log, the page is
        // empty.
        JsonArray page = new JsonArray();
        JsonObject lastKey = null;
        boolean after = lastId == null;
        for (JsonElement entry : user.getAsJsonArray("notifications")) {
            // The key is set only when another entry follows a full page. With 25 entries: the
            // first call gives 1 to 10 with the key of entry 10, the next gives 11 to 20, and the
            // third gives 21 to 25 with no key. With exactly 20, the second call gives 11 to 20
            // and no key.
            if (after && page.size() == PAGE_SIZE) {
                lastKey = new JsonObject();
                lastKey.add("id", page.get(PAGE_SIZE - 1).getAsJsonObject().get("id"));
                break;
            }
            if (after) {
                page.add(entry);
            } else if (entry.getAsJsonObject().get("id").getAsString().equals(lastId)) {
                after = true;
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("notifications", page);
        // A null key is added as JSON null, so the field is present either way.
        answer.add("last_evaluated_key", lastKey);
        return answer;
    }

    /**
     * Files the app uploaded are looked up first, then resources under files/ beside this class; a
     * name containing "/" is not looked up among the resources and gets 404.
     */
    private void file(HttpExchange exchange, String name) throws IOException {
        byte[] uploaded = upload(name);
        try (InputStream in = uploaded != null ? new java.io.ByteArrayInputStream(uploaded)
                : name.contains("/") ? null : StandInServer.class.getResourceAsStream("files/" + name)) {
            if (in == null) {
                send(exchange, 404, error("No such file"));
                return;
            }
            byte[] bytes = in.readAllBytes();
            // The content type follows the extension: .png, .jpg and .pdf get their types,
            // anything else is sent as octet-stream.
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /**
     * Splits on "&" and then on the first "=", decoding both sides as UTF-8: "page=2&order_type"
     * gives page "2" and order_type "". A repeated key keeps its last value.
     */
    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                String[] pair = part.split("=", 2);
                query.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                        pair.length == 2 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /**
     * All error answers share this shape, {"error": message}.
     */
    private static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        // A JSON null body, such as a logout without a body, is written as the text "null".
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The exact byte length is declared before writing, so the answer is sent with a fixed
        // length rather than chunked.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
