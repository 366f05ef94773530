// A small working replacement for the POS server, which can't be had here. It answers every call
// the app makes from data it keeps in memory, loaded from data.txt beside this file; what the app
// posts changes that data. It is not the real server: the auth parameter is ignored, and nothing is
// written back to the file.
//
// Start: java stubs/server/posserver/PosServer.java 8080 [data file]
package posserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PosServer {
    static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class Row extends LinkedHashMap<String, Object> {
        int id() {
            return (Integer) get("ID");
        }

        String text(String key) {
            return String.valueOf(get(key));
        }

        int number(String key) {
            return ((Number) get(key)).intValue();
        }
    }

    final Map<String, List<Row>> tables = new HashMap<>();
    final String created = LocalDateTime.now().withNano(0).format(FORMAT);
    HttpServer server;

    public PosServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            Row row = new Row();
            row.put("ID", Integer.valueOf(f[1]));
            switch (f[0]) {
                case "branch" -> row.put("branch_name", f[2]);
                case "user" -> {
                    row.put("user_name", f[2]);
                    row.put("password", f[3]);
                    row.put("display_name", f[4]);
                    row.put("phone", f[5]);
                    row.put("branch_id", Integer.valueOf(f[6]));
                    row.put("admin", f[7].equals("admin"));
                    row.put("branches", List.of(f[8].split(",")));
                }
                case "category" -> {
                    row.put("branch_id", Integer.valueOf(f[2]));
                    row.put("category_name", f[3]);
                }
                case "product" -> {
                    row.put("category_id", Integer.valueOf(f[2]));
                    row.put("product_name", f[3]);
                    row.put("product_code", f[4]);
                    row.put("price", f[5]);
                    row.put("quantity", Integer.valueOf(f[6]));
                }
                case "payment_method" -> row.put("payment_method_name", f[2]);
                case "device_type" -> row.put("device_type_name", f[2]);
                case "device" -> {
                    row.put("branch_id", Integer.valueOf(f[2]));
                    row.put("device_type", Integer.valueOf(f[3]));
                    row.put("device_name", f[4]);
                }
                case "transaction" -> {
                    Row user = find("user", Integer.parseInt(f[3]));
                    List<String[]> lines = new ArrayList<>();
                    for (String l : f[5].split(",")) {
                        String[] p = l.split("x");
                        lines.add(new String[]{p[0], p[1], find("product", Integer.parseInt(p[0])).text("price")});
                    }
                    List<String[]> payments = new ArrayList<>();
                    for (String p : f[6].split(",")) payments.add((p + ":").split(":"));
                    addTransaction("seed-" + f[1], user.number("ID"), user.number("branch_id"), Integer.parseInt(f[4]),
                            LocalDateTime.now().withNano(0).minusDays(Integer.parseInt(f[2])), lines, payments);
                    continue;
                }
                default -> throw new IllegalArgumentException("Unknown record: " + line);
            }
            table(f[0]).add(row);
        }
    }

    List<Row> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    Row find(String table, int id) {
        for (Row row : table(table)) if (row.id() == id) return row;
        return null;
    }

    /** Lines are {product id, quantity, item price}; payments {method id, amount, meta data}. */
    void addTransaction(String transactionId, int userId, int branchId, int deviceId, LocalDateTime date,
                        List<String[]> lines, List<String[]> payments) {
        Row t = new Row();
        t.put("ID", table("transaction").size() + 1);
        t.put("transaction_id", transactionId);
        t.put("user_id", userId);
        t.put("branch_id", branchId);
        t.put("device_id", deviceId);
        t.put("date", date);
        double total = 0;
        List<Row> children = new ArrayList<>();
        for (String[] l : lines) {
            Row child = new Row();
            Row product = find("product", Integer.parseInt(l[0]));
            child.put("product_id", Integer.parseInt(l[0]));
            child.put("quantity", Integer.parseInt(l[1]));
            child.put("item_price", l[2]);
            child.put("product_name", product == null ? "Unknown product" : product.text("product_name"));
            if (product != null) product.put("quantity", product.number("quantity") - Integer.parseInt(l[1]));
            total += Integer.parseInt(l[1]) * Double.parseDouble(l[2]);
            children.add(child);
        }
        List<Row> paid = new ArrayList<>();
        for (String[] p : payments) {
            Row payment = new Row();
            Row method = find("payment_method", Integer.parseInt(p[0]));
            payment.put("payment_method", Integer.parseInt(p[0]));
            payment.put("payment_method_name", method == null ? "Unknown method" : method.text("payment_method_name"));
            payment.put("amount", p[1]);
            payment.put("meta_data", p.length > 2 ? p[2] : "");
            paid.add(payment);
        }
        t.put("total_price", String.format("%.2f", total));
        t.put("children", children);
        t.put("payments", paid);
        table("transaction").add(t);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, Object> reply;
        synchronized (this) {
            try {
                reply = answer(path.substring(path.indexOf("/", 1) + 1), form);
            } catch (RuntimeException e) {
                reply = failure("Bad request: " + e.getMessage());
            }
        }
        byte[] bytes = json(reply).getBytes(StandardCharsets.ISO_8859_1);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    Map<String, Object> answer(String call, Map<String, String> form) {
        Row user = form.containsKey("user_id") ? find("user", Integer.parseInt(form.get("user_id"))) : null;
        switch (call) {
            case "Account/adminLogIn.php": {
                Row admin = byName(form.get("user_name"));
                if (admin == null || !(Boolean) admin.get("admin")
                        || !(admin.get("password").equals(form.get("password")) || "auto_log_in".equals(form.get("password"))))
                    return failure("Wrong user name or password");
                Map<String, Object> reply = success("Logged in");
                reply.put("display_name", admin.get("display_name"));
                reply.put("user_name", admin.get("user_name"));
                reply.put("user_id", admin.id());
                reply.put("branch_id", admin.get("branch_id"));
                reply.put("date_created", created);
                return reply;
            }
            case "Account/logIn.php":
                return byName(form.get("user_name")) == null ? failure("User not found") : success("User found");
            case "Account/switchBranch.php": {
                if (user == null || !(Boolean) user.get("admin")
                        || !((List<?>) user.get("branches")).contains(form.get("branch_id")))
                    return failure("You can't switch to this branch");
                user.put("branch_id", Integer.valueOf(form.get("branch_id")));
                return success("Branch switched");
            }
            case "Account/getUserData.php": {
                if (user == null) return failure("User not found");
                Map<String, Object> reply = success("User found");
                for (String key : new String[]{"display_name", "phone", "user_name", "branch_id"}) reply.put(key, user.get(key));
                reply.put("date_created", created);
                return reply;
            }
            case "Account/changePassword.php": {
                if (user == null || !user.get("password").equals(form.get("password")))
                    return failure("Current password is wrong");
                user.put("password", form.get("new_password"));
                return success("Password changed");
            }
            case "Account/updateUserInfo.php": {
                if (user == null) return failure("User not found");
                String[] fields = {"user_name", "display_name", "phone", "image_url"};
                int type = Integer.parseInt(form.get("type"));
                if (type < 1 || type > fields.length) return failure("Unknown type");
                user.put(fields[type - 1], form.get("new_value"));
                return success("Saved");
            }
            case "Account/getAllUsers.php":
                return users(r -> r.text("branch_id").equals(form.get("branch_id")));
            case "Account/searchUsers.php":
                return users(r -> contains(r.text("user_name"), form.get("search")) || contains(r.text("display_name"), form.get("search")));
            case "Branch/getBranches.php": {
                Row admin = find("user", Integer.parseInt(form.get("admin_id")));
                if (admin == null) return failure("User not found");
                return list(table("branch"), r -> ((List<?>) admin.get("branches")).contains(r.text("ID")), r -> r);
            }
            case "Category/getCategories.php":
                return list(table("category"), r -> r.text("branch_id").equals(form.get("branch_id")), r -> r);
            case "Category/searchCategory.php":
                return list(table("category"), r -> contains(r.text("category_name"), form.get("search")), r -> r);
            case "Device/getDevices.php":
                return list(table("device"), r -> r.text("branch_id").equals(form.get("branch_id"))
                        && r.text("device_type").equals(form.get("device_type")), r -> r);
            case "Device/getDeviceByID.php": {
                Row device = find("device", Integer.parseInt(form.get("device_id")));
                if (device == null) return failure("Device not found");
                Map<String, Object> reply = success("Device found");
                reply.putAll(withDefaults(device));
                return reply;
            }
            case "DeviceType/getDeviceTypes.php":
                return list(table("device_type"), r -> true, r -> r);
            case "Product/getQuantity.php": {
                Row product = find("product", Integer.parseInt(form.get("product_id")));
                if (product == null) return failure("Product not found");
                Map<String, Object> reply = success("Quantity found");
                reply.put("quantity", product.get("quantity"));
                return reply;
            }
            case "Product/getProducts.php": {
                if (user == null) return failure("User not found");
                return list(table("product"), r -> {
                    Row category = find("category", r.number("category_id"));
                    return category.number("branch_id") == user.number("branch_id")
                            && (form.get("category_id").equals("-1") || form.get("category_id").equals(r.text("category_id")));
                }, r -> r);
            }
            case "PaymentMethod/getPaymentMethods.php":
                return list(table("payment_method"), r -> true, r -> r);
            case "Transaction/createTransaction.php": {
                if (user == null) return failure("User not found");
                for (Row t : table("transaction"))
                    if (t.text("transaction_id").equals(form.get("transaction_id"))) return success("Transaction already saved");
                Map<String, Object> children = parse(form.get("transaction_child"));
                Map<String, Object> payments = parse(form.get("transaction_payments"));
                List<String[]> lines = new ArrayList<>(), paid = new ArrayList<>();
                for (Object i : (List<?>) children.get("ids"))
                    lines.add(new String[]{str(children.get(i + " product_id")), str(children.get(i + " quantity")), str(children.get(i + " item_price"))});
                for (Object i : (List<?>) payments.get("ids"))
                    paid.add(new String[]{str(payments.get(i + " payment_method")), str(payments.get(i + " amount")), str(payments.get(i + " meta_data"))});
                addTransaction(form.get("transaction_id"), user.id(), Integer.parseInt(form.get("branch_id")), -2,
                        LocalDateTime.now().withNano(0), lines, paid);
                return success("Transaction saved");
            }
            case "Transaction/getTransactions.php":
                return transactions(user, form);
            case "Transaction/getSalesByUser.php":
                return report(user, form, (t, sums) -> add(sums, find("user", t.number("user_id")).text("display_name"), t.text("total_price"), 0));
            case "PaymentMethod/getPaymentMethodSales.php":
                return report(user, form, (t, sums) -> {
                    // Each payment counts only up to what is still owed, so change given is left out.
                    double owed = Double.parseDouble(t.text("total_price"));
                    for (Row p : rows(t.get("payments"))) {
                        double amount = Math.min(owed, Double.parseDouble(p.text("amount")));
                        owed -= amount;
                        add(sums, p.text("payment_method_name"), String.valueOf(amount), 0);
                    }
                });
            case "Product/getProductSales.php":
                return report(user, form, (t, sums) -> {
                    for (Row c : rows(t.get("children")))
                        add(sums, c.text("product_name"), String.valueOf(c.number("quantity") * Double.parseDouble(c.text("item_price"))), c.number("quantity"));
                });
            case "DeviceType/getDeviceTypeSales.php":
                return report(user, form, (t, sums) -> {
                    Row device = find("device", t.number("device_id"));
                    if (device != null)
                        add(sums, find("device_type", device.number("device_type")).text("device_type_name"), t.text("total_price"), 0);
                });
            default:
                return failure("Unknown call " + call);
        }
    }

    Row byName(String name) {
        for (Row row : table("user")) if (row.text("user_name").equals(name)) return row;
        return null;
    }

    static boolean contains(String text, String search) {
        return search != null && text.toLowerCase().contains(search.toLowerCase());
    }

    Map<String, Object> users(java.util.function.Predicate<Row> which) {
        return list(table("user"), which, r -> {
            Row out = new Row();
            for (String key : new String[]{"user_name", "display_name", "phone", "branch_id"}) out.put(key, r.get(key));
            out.put("status", 1);
            out.put("date_created", created);
            return out;
        });
    }

    Row withDefaults(Row row) {
        Row out = new Row();
        out.putAll(row);
        out.putIfAbsent("image_url", "");
        out.put("modified_by", 1);
        out.put("created_by", 1);
        out.putIfAbsent("status", 1);
        out.put("date_created", created);
        out.put("date_modified", created);
        return out;
    }

    /** The list reply form: ids, then each field under "id field". */
    Map<String, Object> list(List<Row> rows, java.util.function.Predicate<Row> which, Function<Row, Row> fields) {
        Map<String, Object> reply = success("Found");
        List<Object> ids = new ArrayList<>();
        for (Row row : rows) {
            if (!which.test(row)) continue;
            ids.add(row.id());
            for (Map.Entry<String, Object> e : withDefaults(fields.apply(row)).entrySet())
                if (!e.getKey().equals("ID")) reply.put(row.id() + " " + e.getKey(), e.getValue());
        }
        reply.put("ids", ids);
        return reply;
    }

    Map<String, Object> transactions(Row user, Map<String, String> form) {
        if (user == null) return failure("User not found");
        Map<String, Object> reply = success("Found");
        List<Object> ids = new ArrayList<>();
        for (Row t : inRange(user, form)) {
            if (!(Boolean) user.get("admin") && t.number("user_id") != user.id()) continue;
            int id = t.id();
            ids.add(id);
            reply.put(id + " transaction_id", t.get("transaction_id"));
            reply.put(id + " user_id", t.get("user_id"));
            reply.put(id + " total_price", t.get("total_price"));
            reply.put(id + " date_created", ((LocalDateTime) t.get("date")).format(FORMAT));
            List<Object> childIds = new ArrayList<>(), paymentIds = new ArrayList<>();
            int n = 0;
            for (Row c : rows(t.get("children"))) {
                String key = "c" + id + "_" + n++;
                childIds.add(key);
                reply.put(key + " transaction_id", t.get("transaction_id"));
                for (String f : new String[]{"item_price", "product_id", "quantity", "product_name"}) reply.put(key + " " + f, c.get(f));
            }
            for (Row p : rows(t.get("payments"))) {
                String key = "p" + id + "_" + n++;
                paymentIds.add(key);
                reply.put(key + " transaction_id", t.get("transaction_id"));
                for (String f : new String[]{"amount", "payment_method", "payment_method_name", "meta_data"}) reply.put(key + " " + f, p.get(f));
            }
            reply.put(id + " transaction_child", childIds);
            reply.put(id + " transaction_payments", paymentIds);
        }
        reply.put("ids", ids);
        return reply;
    }

    /** Sums the transactions of the user's current branch in the posted range, by name. */
    Map<String, Object> report(Row user, Map<String, String> form, java.util.function.BiConsumer<Row, Map<String, double[]>> sum) {
        if (user == null) return failure("User not found");
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (Row t : inRange(user, form)) sum.accept(t, sums);
        Map<String, Object> reply = success("Found");
        List<Object> ids = new ArrayList<>();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            int id = ids.size() + 1;
            ids.add(id);
            reply.put(id + " name", e.getKey());
            reply.put(id + " display_name", e.getKey());
            reply.put(id + " value", String.format("%.2f", e.getValue()[0]));
            reply.put(id + " quantity", (int) e.getValue()[1]);
            reply.put(id + " image_url", "");
        }
        reply.put("ids", ids);
        return reply;
    }

    static void add(Map<String, double[]> sums, String name, String value, int quantity) {
        double[] sum = sums.computeIfAbsent(name, k -> new double[2]);
        sum[0] += Double.parseDouble(value);
        sum[1] += quantity;
    }

    /** Transactions of the user's branch whose day lies in the range, both ends included. */
    List<Row> inRange(Row user, Map<String, String> form) {
        LocalDate start = day(form.get("start_date")), end = day(form.get("end_date"));
        List<Row> out = new ArrayList<>();
        for (Row t : table("transaction")) {
            LocalDate day = ((LocalDateTime) t.get("date")).toLocalDate();
            if (t.number("branch_id") == user.number("branch_id")
                    && (start == null || !day.isBefore(start)) && (end == null || !day.isAfter(end)))
                out.add(t);
        }
        return out;
    }

    /** Reads 2026-12-5, 2026-12-05 or 2026-3-5; a day past the month's end runs on into the next. */
    static LocalDate day(String text) {
        if (text == null || text.isEmpty()) return null;
        Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(text);
        if (!m.matches()) throw new IllegalArgumentException("bad date " + text);
        return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), 1).plusDays(Integer.parseInt(m.group(3)) - 1);
    }

    @SuppressWarnings("unchecked")
    static List<Row> rows(Object list) {
        return (List<Row>) list;
    }

    static String str(Object value) {
        return String.valueOf(value);
    }

    static Map<String, Object> success(String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", 1);
        reply.put("message", message);
        return reply;
    }

    static Map<String, Object> failure(String message) {
        Map<String, Object> reply = success(message);
        reply.put("success", 0);
        return reply;
    }

    static String json(Object value) {
        if (value instanceof Map<?, ?> map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> e : map.entrySet())
                out.append(out.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
            return out.append('}').toString();
        }
        if (value instanceof List<?> list) {
            StringBuilder out = new StringBuilder("[");
            for (Object o : list) out.append(out.length() > 1 ? "," : "").append(json(o));
            return out.append(']').toString();
        }
        if (value instanceof Number || value instanceof Boolean) return String.valueOf(value);
        StringBuilder out = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }

    /** Reads the flat JSON objects the app posts: strings, numbers and arrays of them. */
    static Map<String, Object> parse(String text) {
        Map<String, Object> out = new LinkedHashMap<>();
        Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|\\[[^]]*]|[^,}]+)").matcher(text);
        while (m.find()) {
            String value = m.group(2).trim();
            if (value.startsWith("[")) {
                List<String> items = new ArrayList<>();
                for (String item : value.substring(1, value.length() - 1).split(","))
                    if (!item.isBlank()) items.add(unquote(item.trim()));
                out.put(m.group(1), items);
            } else out.put(m.group(1), unquote(value));
        }
        return out;
    }

    static String unquote(String value) {
        if (!value.startsWith("\"")) return value;
        return value.substring(1, value.length() - 1).replaceAll("\\\\(.)", "$1");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/posserver/data.txt");
        port = new PosServer(data).start(port);
        System.out.println("POS server replacement listening on http://127.0.0.1:" + port + "/");
    }
}
