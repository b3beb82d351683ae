/*
 * Stand-in for the shop backend, which can't be had here: a small HTTP server kept in memory.
 * It answers by the request path's last segment (app_login.php, ...), whatever the host, and
 * reads the form-encoded POST parameters the app sends. The tests hand the app's https requests
 * to it as plain http (see ShopTest), so the URLs in the app's code stay as written.
 * Run it alone: java stubs/backend/shop/ShopBackend.java 8080
 */
package shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ShopBackend {

    /** The SMS sender id the OTP messages come from. */
    public static final String SENDER = "SHOPIN";

    /** pin_code, city, state */
    private static final String[][] PINCODES = {
            {"380001", "Ahmedabad", "Gujarat"},
            {"400001", "Mumbai", "Maharashtra"},
            {"110001", "New Delhi", "Delhi"}};

    /** id, name, main_id (its top category), inquiry_button, parent id ("0" at the top) */
    private static final String[][] CATEGORIES = {
            {"1", "Electronics", "1", "0", "0"},
            {"2", "Mobiles", "1", "0", "1"},
            {"3", "Android Phones", "1", "0", "2"},
            {"4", "Feature Phones", "1", "1", "2"},
            {"5", "Laptops", "1", "1", "1"},
            {"6", "Books", "6", "0", "0"}};

    /** id, cat_id, name, price */
    private static final String[][] PRODUCTS = {
            {"101", "3", "Android Phone A1", "8999"},
            {"102", "3", "Android Phone M2", "12499"},
            {"103", "5", "Laptop 14", "42990"},
            {"104", "6", "Java in Practice", "450"}};

    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>(); // by mobile
    private final Map<String, String> otps = new HashMap<>(); // by mobile
    private final Map<String, Map<String, Integer>> carts = new HashMap<>(); // user id -> product id -> qty

    public ShopBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ShopBackend backend = new ShopBackend(Integer.parseInt(args[0]));
        System.out.println("shop backend on 127.0.0.1:" + backend.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The OTP last sent by SMS to this mobile, as its owner would read it. */
    public synchronized String sentOtp(String mobile) {
        return otps.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, Object> answer;
        synchronized (this) {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), form(body));
        }
        byte[] bytes = (answer == null ? "{}" : json(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> answer(String api, Map<String, String> p) {
        switch (api) {
            case "app_check.php":
                return users.containsKey(p.get("mobile"))
                        ? result(0, map("msg", "Mobile No already registered!")) : result(1, map());
            case "app_send_otp.php":
                String otp = String.format("%04d", random.nextInt(10000));
                otps.put(p.get("mobile"), otp);
                return result(1, map("otp", otp, "sender", SENDER));
            case "app_register.php":
                return register(p, "customer");
            case "app_vendor_register.php":
                return register(p, "vendor");
            case "app_login.php":
                return login(p);
            case "app_check_store_url.php":
                return storeOwner(p.get("store_url")) == null
                        ? result(1, map()) : result(0, map("msg", "Store url is taken"));
            case "app_pincode.php":
                for (String[] pin : PINCODES) {
                    if (pin[0].equals(p.get("pin_code"))) {
                        return result(1, List.of(map("city", pin[1], "state", pin[2])));
                    }
                }
                return result(0, List.of());
            case "app_categories.php":
                return result(1, categories("0"));
            case "app_products_list.php":
                List<Object> products = new ArrayList<>();
                for (String[] product : PRODUCTS) {
                    if (product[1].equals(p.get("cat_id"))) {
                        products.add(map("id", product[0], "name", product[2], "price", product[3]));
                    }
                }
                return products.isEmpty() ? result(0, map("msg", "No products found")) : result(1, products);
            case "app_my_cart.php":
                return myCart(p.get("user_id"));
            case "app_add_cart.php":
                return addCart(p);
            default:
                return null;
        }
    }

    private Map<String, Object> register(Map<String, String> p, String role) {
        String mobile = p.getOrDefault("mobile", "");
        if (mobile.isEmpty() || users.containsKey(mobile)) {
            return result(0, map("msg", "Mobile No already registered!"));
        }
        if (role.equals("vendor") && storeOwner(p.get("store_url")) != null) {
            return result(0, map("msg", "Store url is taken"));
        }
        Map<String, Object> user = map("id", String.valueOf(users.size() + 1), "role", role,
                "fname", p.getOrDefault("fname", ""), "lname", "", "mobile", mobile,
                "email", p.getOrDefault("email", ""), "user_name", mobile, "password", p.get("password"));
        if (role.equals("vendor")) {
            for (String key : new String[]{"store_name", "address", "pin_code", "city", "state", "gst_no"}) {
                user.put(key, p.get(key));
            }
            user.put("store_url", slug(p.get("store_url")));
        }
        users.put(mobile, user);
        return result(1, map("id", user.get("id"), "mobile", mobile, "role", role));
    }

    private Map<String, Object> login(Map<String, String> p) {
        Map<String, Object> user = users.get(p.get("username"));
        if (user == null || !user.get("password").equals(p.get("password"))) {
            Map<String, Object> wrong = result(0, map("msg", "Invalid mobile or password"));
            wrong.put("count", 0);
            return wrong;
        }
        int count = 0;
        for (int qty : carts.getOrDefault((String) user.get("id"), Map.of()).values()) {
            count += qty;
        }
        Map<String, Object> data = new LinkedHashMap<>(user);
        data.remove("password");
        data.put("cart", count > 0);
        Map<String, Object> ok = result(1, data);
        ok.put("count", count);
        return ok;
    }

    private Map<String, Object> myCart(String userId) {
        List<Object> items = new ArrayList<>();
        long total = 0;
        for (Map.Entry<String, Integer> line : carts.getOrDefault(userId, Map.of()).entrySet()) {
            String[] product = product(line.getKey());
            items.add(map("product_id", product[0], "name", product[2], "qty", line.getValue(), "price", product[3]));
            total += Long.parseLong(product[3]) * line.getValue();
        }
        Map<String, Object> cart = result(1, items);
        cart.put("total", total);
        return cart;
    }

    private Map<String, Object> addCart(Map<String, String> p) {
        String userId = p.get("user_id");
        String qty = p.getOrDefault("qty", "1");
        if (users.values().stream().noneMatch(user -> user.get("id").equals(userId))
                || product(p.get("product_id")) == null || !qty.matches("[1-9][0-9]{0,3}")) {
            return result(0, map("msg", "Can't add to cart"));
        }
        Map<String, Integer> cart = carts.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        cart.merge(p.get("product_id"), Integer.parseInt(qty), Integer::sum);
        return result(1, map("product_id", p.get("product_id"), "qty", cart.get(p.get("product_id"))));
    }

    private List<Object> categories(String parent) {
        List<Object> list = new ArrayList<>();
        for (String[] c : CATEGORIES) {
            if (c[4].equals(parent)) {
                list.add(map("id", c[0], "name", c[1], "main_id", c[2], "inquiry_button", c[3], "sub", categories(c[0])));
            }
        }
        return list;
    }

    private static String[] product(String id) {
        for (String[] product : PRODUCTS) {
            if (product[0].equals(id)) {
                return product;
            }
        }
        return null;
    }

    /** The vendor whose store URL ends in the same last segment, or null. */
    private Map<String, Object> storeOwner(String storeUrl) {
        for (Map<String, Object> user : users.values()) {
            if (storeUrl != null && slug(storeUrl).equals(user.get("store_url"))) {
                return user;
            }
        }
        return null;
    }

    private static String slug(String storeUrl) {
        return storeUrl == null ? null : storeUrl.substring(storeUrl.lastIndexOf('/') + 1);
    }

    private static Map<String, Object> result(int success, Object data) {
        return map("success", success, "data", data);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() == 0 ? "{" : ",").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return out.length() == 0 ? "{}" : out.append('}').toString();
        }
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                out.append(out.length() == 0 ? "[" : ",").append(json(item));
            }
            return out.length() == 0 ? "[]" : out.append(']').toString();
        }
        if (value instanceof Number || value instanceof Boolean) {
            return value.toString();
        }
        for (char c : String.valueOf(value).toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return "\"" + out + "\"";
    }
}
