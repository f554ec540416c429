// Stands in for the shop's PHP backend: the app's three hosts (www.grocery-store.example, www.shop.example,
// www.grocery-shop.example) are one shop with one data store, served here on 127.0.0.1:80.
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The catalogue, coupons, settings and seeded customer come from shop-data.json; registrations, address and
 * password changes and orders are kept in memory until the next start(), which reloads the file.
 */
public class ShopServer {
    static final Path DIR = Paths.get("stubs/server");
    static HttpServer server;
    static JSONObject db;

    /** Starts the server once per JVM; every call reloads the data store from the data file. */
    public static synchronized void start() {
        try {
            db = new JSONObject(new String(Files.readAllBytes(DIR.resolve("shop-data.json")), StandardCharsets.UTF_8));
            if (server == null) {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
                server.createContext("/", ShopServer::handle);
                server.start();
            }
        } catch (Exception e) {
            throw new IllegalStateException("shop server did not start", e);
        }
    }

    /** Stops answering, as an unreachable shop does; start() serves again. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Marks an order Completed (status and history entry); the app itself can't. */
    public static synchronized void completeOrder(int ordersId) {
        try {
            if (db == null) start();
            if (!complete(ordersId)) throw new IllegalArgumentException("no order " + ordersId);
        } catch (IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("shop server on http://127.0.0.1:80/ with " + DIR.resolve("shop-data.json"));
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            JSONObject reply = path.startsWith("/mob/") ? answer(path.substring(5), p) : null;
            byte[] out;
            if (reply != null) {
                out = ascii(reply.toString()).getBytes(StandardCharsets.US_ASCII);
                ex.getResponseHeaders().set("Content-Type", "application/json");
            } else {
                Path file = DIR.resolve(path.substring(1)).normalize();
                if (!file.startsWith(DIR.resolve("images")) || !Files.isRegularFile(file)) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                out = Files.readAllBytes(file);
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
            }
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** Parameters as PHP's $_REQUEST has them: query string, then the form body. */
    static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            // Names are stored exactly as decoded, unlike PHP, which turns dots and spaces in
            // incoming parameter names into underscores; a name like "a.b" reaches PHP as a_b but
            // stays "a.b" here. A repeated name keeps its last value, as in PHP.
            p.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try {
            // One malformed escape makes URLDecoder throw, so the whole piece comes back
            // undecoded, with its valid escapes and plus signs still in place. PHP instead leaves
            // only the bad escape literal and still decodes the rest.
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s; // a malformed escape is kept as sent
        }
    }

    static String ascii(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (char c : s.toCharArray()) b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        return b.toString();
    }

    static synchronized JSONObject answer(String script, Map<String, String> p) throws Exception {
        switch (script) {
            case "getProducts.php":
                if (p.containsKey("quickshop")) {
                    JSONArray ids = db.getJSONObject("quickshop").optJSONArray(p.get("quickshop"));
                    return wrap(new JSONObject().put("Product", ids == null ? new JSONArray() : byIds(ids.join(",").replace("\"", ""))));
                }
                return wrap(new JSONObject().put("Product", db.getJSONArray("Product"))
                        .put("Categories", db.getJSONArray("Categories")).put("Manufacturer", db.getJSONArray("Manufacturer")));
            case "productList.php":
                return wrap(new JSONObject().put("Product", productList(p)).put("Shipping_Charge", db.getString("Shipping_Charge"))
                        .put("Freeshipping_Amount", db.getString("Freeshipping_Amount")));
            case "login.php": return login(p);
            case "account.php": return register(p);
            case "forgotpassword.php": {
                JSONObject c = customerByEmail(get(p, "email_address"));
                if (c == null) return msg(0);
                String pw = Long.toString(ThreadLocalRandom.current().nextLong(36L * 36 * 36 * 36 * 36 * 36 * 36, Long.MAX_VALUE), 36).substring(0, 8);
                c.put("password", pw);
                System.out.println("forgotpassword.php: new password for " + c.getString("email_address") + " is " + pw);
                return msg(1);
            }
            case "changepassword.php": {
                JSONObject c = auth(p, "old_password");
                if (c == null || get(p, "new_password").isEmpty()) return msg(3);
                c.put("password", get(p, "new_password"));
                return msg(1);
            }
            case "accountedit.php": {
                JSONObject c = auth(p, "password");
                if (c == null) return msg(3);
                c.put("gender", gender(get(p, "gender"))).put("firstname", get(p, "firstname")).put("lastname", get(p, "lastname"))
                        .put("dob", get(p, "dob")).put("mobile", get(p, "mobileno")).put("telephone", get(p, "telephoneno"));
                return msg(1);
            }
            case "addressbook.php": return addressBook(p);
            case "checkcoupon.php": return checkCoupon(p);
            case "placeorder.php": return wrap(new JSONObject().put("msg", placeOrder(p) ? "1" : "0"));
            case "vieworders.php": return viewOrders(p);
            case "orderdetail.php": return orderDetail(p);
            case "completeorder.php": return msg(complete(toInt(get(p, "orders_id"))) ? 1 : 0);
            default: return null;
        }
    }

    static String get(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    static JSONObject wrap(JSONObject inner) throws Exception {
        return new JSONObject().put("Store Kirana", inner);
    }

    static JSONObject msg(int n) throws Exception {
        return new JSONObject().put("msg", n);
    }

    static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String gender(String g) {
        return g.toLowerCase(Locale.ROOT).startsWith("f") ? "f" : "m";
    }

    // ---- catalogue

    static JSONObject product(String id) throws Exception {
        JSONArray all = db.getJSONArray("Product");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("products_id").equals(id.trim())) return all.getJSONObject(i);
        return null;
    }

    /** Each existing product of a comma list once, in the list's order. */
    static JSONArray byIds(String ids) throws Exception {
        JSONArray out = new JSONArray();
        for (String id : new LinkedHashSet<>(Arrays.asList(ids.replace(" ", "").split(",")))) {
            JSONObject pr = product(id);
            if (pr != null) out.put(pr);
        }
        return out;
    }

    static JSONArray productList(Map<String, String> p) throws Exception {
        String cat = p.get("categoryid"), brand = p.get("manufacturersid"), kw = p.get("keyword");
        if (cat == null && brand == null && p.containsKey("productsid")) return byIds(p.get("productsid"));
        JSONArray all = db.getJSONArray("Product"), out = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject pr = all.getJSONObject(i);
            if (cat != null ? pr.getString("category_id").equals(cat.trim())
                    : brand != null ? pr.getString("manufacturers_id").equals(brand.trim())
                    : kw != null && pr.getString("products_name").toLowerCase(Locale.ROOT).contains(kw.toLowerCase(Locale.ROOT)))
                out.put(pr);
        }
        return out;
    }

    // ---- customers

    static JSONObject customerByEmail(String email) throws Exception {
        JSONArray all = db.getJSONArray("customers");
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("email_address").equalsIgnoreCase(email.trim())) return all.getJSONObject(i);
        return null;
    }

    /** The customer whose id, e-mail and password (form field passwordKey) all match, or null. */
    static JSONObject auth(Map<String, String> p, String passwordKey) throws Exception {
        JSONObject c = customerByEmail(get(p, "email_address"));
        return c != null && c.getInt("customer_id") == toInt(get(p, "customer_id"))
                && c.getString("password").equals(get(p, passwordKey)) ? c : null;
    }

    static JSONObject login(Map<String, String> p) throws Exception {
        JSONObject c = customerByEmail(get(p, "email_address"));
        if (c == null || !c.getString("password").equals(get(p, "password"))) return msg(0);
        return msg(1).put("customer_id", c.getInt("customer_id")).put("customer_gender", c.getString("gender"))
                .put("customer_first_name", c.getString("firstname")).put("customer_last_name", c.getString("lastname"))
                .put("customer_dob", c.getString("dob")).put("customer_mobile_no", c.getString("mobile"))
                .put("customer_telephone_no", c.getString("telephone"))
                .put("customer_default_address_id", c.getInt("default_address_id")).put("customer_addresses", c.getJSONArray("addresses"));
    }

    static JSONObject register(Map<String, String> p) throws Exception {
        String email = get(p, "email_address").trim();
        if (email.isEmpty() || get(p, "password").isEmpty()) return msg(0);
        if (customerByEmail(email) != null) return msg(2);
        JSONArray all = db.getJSONArray("customers");
        int id = 0;
        for (int i = 0; i < all.length(); i++) id = Math.max(id, all.getJSONObject(i).getInt("customer_id"));
        JSONObject a = address(nextAddressId(), get(p, "firstname"), get(p, "lastname"), p);
        all.put(new JSONObject().put("customer_id", id + 1).put("gender", gender(get(p, "gender")))
                .put("firstname", get(p, "firstname")).put("lastname", get(p, "lastname")).put("dob", get(p, "dob"))
                .put("email_address", email).put("password", get(p, "password"))
                .put("mobile", get(p, "telephone")).put("telephone", get(p, "fax"))
                .put("default_address_id", a.getInt("address_book_id")).put("addresses", new JSONArray().put(a)));
        return msg(1);
    }

    static int nextAddressId() throws Exception {
        JSONArray all = db.getJSONArray("customers");
        int id = 0;
        for (int i = 0; i < all.length(); i++) {
            JSONArray book = all.getJSONObject(i).getJSONArray("addresses");
            for (int j = 0; j < book.length(); j++) id = Math.max(id, book.getJSONObject(j).getInt("address_book_id"));
        }
        return id + 1;
    }

    /** An address-book row in Surat, Gujarat, India; registration names it street_address/suburb, the book address/area. */
    static JSONObject address(int id, String first, String last, Map<String, String> p) throws Exception {
        return new JSONObject().put("address_book_id", id).put("firstname", first).put("lastname", last)
                .put("street_address", p.containsKey("street_address") ? get(p, "street_address") : get(p, "address"))
                .put("suburb", p.containsKey("suburb") ? get(p, "suburb") : get(p, "area"))
                .put("city", get(p, "city").isEmpty() ? "Surat" : get(p, "city")).put("postcode", get(p, "postcode"))
                .put("state", "Gujarat").put("zone_id", "10").put("zone_name", "Gujarat").put("country_id", "99").put("country_name", "India");
    }

    static int addressIndex(JSONObject c, String id) throws Exception {
        JSONArray book = c.getJSONArray("addresses");
        for (int i = 0; i < book.length(); i++) if (book.getJSONObject(i).getInt("address_book_id") == toInt(id)) return i;
        return -1;
    }

    static JSONObject addressBook(Map<String, String> p) throws Exception {
        JSONObject c = auth(p, "password");
        String action = get(p, "action");
        if (action.equals("add")) {
            if (c == null) return msg(0).put("inserted_address_id", 0);
            JSONObject a = address(nextAddressId(), get(p, "firstname"), get(p, "lastname"), p);
            c.getJSONArray("addresses").put(a);
            if (get(p, "primary_add").equals("1")) c.put("default_address_id", a.getInt("address_book_id"));
            return msg(1).put("inserted_address_id", a.getInt("address_book_id"));
        }
        int i = c == null ? -1 : addressIndex(c, get(p, "id"));
        if (i < 0) return msg(0);
        if (action.equals("edit")) {
            c.getJSONArray("addresses").put(i, address(toInt(get(p, "id")), get(p, "firstname"), get(p, "lastname"), p));
            if (get(p, "primary_add").equals("1")) c.put("default_address_id", toInt(get(p, "id")));
            return msg(1);
        }
        if (!action.equals("delete") || c.getInt("default_address_id") == toInt(get(p, "id"))) return msg(0);
        c.getJSONArray("addresses").remove(i);
        return msg(1);
    }

    // ---- checkout and orders

    static JSONObject checkCoupon(Map<String, String> p) throws Exception {
        JSONArray all = db.getJSONArray("coupons");
        JSONObject cp = null;
        for (int i = 0; i < all.length(); i++)
            if (all.getJSONObject(i).getString("code").equalsIgnoreCase(get(p, "couponcode").trim())) cp = all.getJSONObject(i);
        String why = null, today = LocalDate.now().toString();
        if (cp == null) why = "Coupon code is not valid";
        else if (!cp.getBoolean("active")) why = "Coupon code is not active";
        else if (today.compareTo(cp.getString("start")) < 0 || today.compareTo(cp.getString("end")) > 0) why = "Coupon code has expired";
        else if (cp.getInt("uses_per_customer") > 0 && uses(cp.getString("code"), toInt(get(p, "customer_id"))) >= cp.getInt("uses_per_customer"))
            why = "Coupon code has already been used";
        else if (cp.getJSONArray("products").length() > 0) {
            why = "Coupon code is not valid for the products in your cart";
            for (String id : get(p, "productsid").split(","))
                for (int i = 0; i < cp.getJSONArray("products").length(); i++)
                    if (cp.getJSONArray("products").getString(i).equals(id.trim())) why = null;
        }
        if (why != null) return wrap(new JSONObject().put("status", "0").put("message", why));
        return wrap(new JSONObject().put("status", "1").put("type", cp.getString("type")).put("amount", cp.getString("amount")));
    }

    static int uses(String code, int customerId) throws Exception {
        JSONArray orders = db.getJSONArray("orders");
        int n = 0;
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (o.getInt("customer_id") == customerId && o.getString("coupon_code").equalsIgnoreCase(code)) n++;
        }
        return n;
    }

    static boolean placeOrder(Map<String, String> p) throws Exception {
        JSONObject c = auth(p, "password");
        int a = c == null ? -1 : addressIndex(c, get(p, "sendto"));
        String[] ids = get(p, "productsid").split(",", -1), qs = get(p, "quantities").split(",", -1), attrs = get(p, "attributesid").split(",", -1);
        if (a < 0 || ids.length != qs.length) return false;
        JSONArray lines = new JSONArray();
        for (int i = 0; i < ids.length; i++) {
            JSONObject pr = product(ids[i]), opt = null;
            if (pr == null || toInt(qs[i]) < 1) return false;
            JSONArray options = pr.optJSONArray("product_attr");
            for (int j = 0; options != null && i < attrs.length && j < options.length(); j++)
                if (options.getJSONObject(j).getString("id").equals(attrs[i].trim())) opt = options.getJSONObject(j);
            lines.put(new JSONObject().put("products_id", pr.getString("products_id")).put("quantity", String.valueOf(toInt(qs[i])))
                    .put("attributes_id", opt == null ? "" : opt.getString("id")).put("name", pr.getString("products_name"))
                    .put("price", pr.getString("products_price")).put("option", opt == null ? "" : opt.getString("name"))
                    .put("optionprice", opt == null ? "0" : opt.getString("optionprice")));
        }
        double sub, total, ship = get(p, "ship_charge").equals("1") ? Double.parseDouble(db.getString("Shipping_Charge")) : 0;
        try {
            sub = Double.parseDouble(get(p, "sub-total"));
            total = Double.parseDouble(get(p, "total"));
        } catch (NumberFormatException e) {
            return false;
        }
        JSONObject d = c.getJSONArray("addresses").getJSONObject(a);
        String html = d.getString("firstname") + " " + d.getString("lastname") + "<br>" + d.getString("street_address") + "<br>"
                + d.getString("suburb") + "<br>" + d.getString("city") + " - " + d.getString("postcode") + "<br>" + d.getString("state");
        JSONArray orders = db.getJSONArray("orders");
        int id = 0;
        for (int i = 0; i < orders.length(); i++) id = Math.max(id, orders.getJSONObject(i).getInt("orders_id"));
        String now = now();
        orders.put(new JSONObject().put("orders_id", id + 1).put("customer_id", c.getInt("customer_id")).put("date_purchased", now)
                .put("status", "Pending").put("sub_total", get(p, "sub-total")).put("shipping", String.valueOf(ship))
                .put("total", get(p, "total")).put("discount", String.valueOf(sub + ship - total)).put("delivery_address", html)
                .put("remark", get(p, "remark")).put("coupon_code", get(p, "coupon_code").trim()).put("lines", lines)
                .put("history", new JSONArray().put(new JSONObject().put("date_added", now).put("status_name", "Pending"))));
        return true;
    }

    static JSONObject order(int id) throws Exception {
        JSONArray orders = db.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) if (orders.getJSONObject(i).getInt("orders_id") == id) return orders.getJSONObject(i);
        return null;
    }

    static boolean complete(int id) throws Exception {
        JSONObject o = order(id);
        if (o == null) return false;
        if (!o.getString("status").equals("Completed"))
            o.put("status", "Completed").getJSONArray("history").put(new JSONObject().put("date_added", now()).put("status_name", "Completed"));
        return true;
    }

    static JSONObject viewOrders(Map<String, String> p) throws Exception {
        JSONObject c = auth(p, "password");
        JSONArray orders = db.getJSONArray("orders"), out = new JSONArray();
        boolean completed = get(p, "status").equals("1");
        for (int i = orders.length() - 1; c != null && i >= 0; i--) { // newest first
            JSONObject o = orders.getJSONObject(i);
            if (o.getInt("customer_id") == c.getInt("customer_id") && o.getString("status").equals("Completed") == completed)
                out.put(new JSONObject().put("orders_id", o.getInt("orders_id")).put("date_purchased", o.getString("date_purchased"))
                        .put("order_total", money(o.getDouble("total"))).put("orders_status_name", o.getString("status"))
                        .put("products_count", String.valueOf(o.getJSONArray("lines").length())));
        }
        return wrap(new JSONObject().put("Orders", out));
    }

    static JSONObject orderDetail(Map<String, String> p) throws Exception {
        JSONObject c = auth(p, "password"), o = order(toInt(get(p, "order_id")));
        if (c == null || o == null || o.getInt("customer_id") != c.getInt("customer_id")) return msg(0);
        JSONArray lines = o.getJSONArray("lines"), info = new JSONArray();
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.getJSONObject(i);
            JSONArray attributes = new JSONArray();
            if (!l.getString("option").isEmpty()) attributes.put(l.getString("option"));
            info.put(new JSONObject().put("quantity", l.getString("quantity")).put("name", l.getString("name")).put("attributes", attributes)
                    .put("final_price", money(l.getDouble("price") * l.getInt("quantity") + l.getDouble("optionprice"))));
        }
        double ship = o.getDouble("shipping");
        JSONArray totals = new JSONArray().put(new JSONObject().put("text", money(o.getDouble("sub_total"))))
                .put(new JSONObject().put("text", money(ship))).put(new JSONObject().put("text", money(o.getDouble("total"))));
        return msg(1).put("OrderDetail", new JSONArray().put(new JSONObject().put("products_info", info).put("total_count", totals)
                .put("delivery_address", o.getString("delivery_address")).put("shipping_method", ship > 0 ? "Flat Rate" : "Free Shipping")
                .put("payment_method", "Cash on Delivery").put("order_history", o.getJSONArray("history"))));
    }
}
