package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's HTTP JSON backend (test code, not part of the app). A small server on
 * 127.0.0.1 built on the JDK's com.sun.net.httpserver and Gson, run by the tests and the start
 * command in the same process.
 * <p>
 * The hosts in the app's URLs are placeholders for this one backend: a request is routed by the
 * last segment of its path and its method ("GET workerInfo"). Parameters come from the query
 * string, a form body or a JSON object body. Every answer is the envelope
 * {@code {"code": 0, "msg": "...", "data": ...}}; code 0 is OK, anything else is a refusal whose
 * msg the app shows. A request naming a worker id ({@code workerId}, {@code workerID} or
 * {@code foremanId}) that the stand-in does not know answers code 401.
 * <p>
 * The state lives in memory as Gson objects, seeded from {@code seed.json} on the class path: one
 * JSON array per table ("workers", ...). Its "files" are served under {@code /files/}, the text
 * {@code {base}} in it stands for this server's base URL, {@code {today}} for today's date
 * ("yyyy-MM-dd") and {@code {today+N}} / {@code {today-N}} for the date N days later / earlier,
 * {@code {month-N}} for the month N months earlier ("yyyy-MM"); a time of today is moved into the
 * part of today that has passed, keeping the order of today's times.
 * Times are texts "yyyy-MM-dd HH:mm:ss", as the app shows them.
 * <p>
 * Endpoints are registered by area ({@link LoginApi}, {@link WorkerApi}, {@link NoticeApi},
 * {@link VersionApi}, {@link InstallerApi}, {@link BuilderApi}, {@link ApplyApi},
 * {@link AccountApi}): each is one {@link Endpoint} given to {@link #on}, answering with
 * {@link #ok} or {@link #refuse}.
 */
public final class Backend {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The last verification code made for each phone number, until a login uses it. */
    final Map<String, String> codes = new HashMap<>();
    /** The tables: each key of seed.json but "files" and "_about", a JSON array of rows. */
    private final JsonObject state;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/files/", this::serveFile);
        server.createContext("/", this::serveApi);
        state = loadSeed();
        LoginApi.register(this);
        WorkerApi.register(this);
        NoticeApi.register(this);
        VersionApi.register(this);
        InstallerApi.register(this);
        BuilderApi.register(this);
        TeamJoinApi.register(this);
        LeaderApi.register(this);
        TeamOrderApi.register(this);
        ApplyApi.register(this);
        AccountApi.register(this);
        RegistrationApi.register(this);
        OpportunityApi.register(this);
        LeaderTeamApi.register(this);
        LeaderSignApi.register(this);
    }

    /** Starts the stand-in on a free port of 127.0.0.1. */
    public static Backend start() {
        return start(0);
    }

    private static Backend start(int port) {
        try {
            Backend backend = new Backend(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs the stand-in alone, on the port given as argument (a free one by default). */
    public static void main(String[] args) {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(backend.baseUrl());
    }

    /** For example "http://127.0.0.1:41234". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of the worker with this id, or null. */
    public synchronized JsonObject worker(String workerId) {
        JsonObject worker = find("workers", "workerId", workerId);
        return worker == null ? null : worker.deepCopy();
    }

    /** A copy of the worker with this phone number, or null. */
    public synchronized JsonObject workerByPhone(String phone) {
        JsonObject worker = find("workers", "mobilePhone", phone);
        return worker == null ? null : worker.deepCopy();
    }

    /** A copy of the named table's rows. */
    public synchronized JsonArray tableCopy(String name) {
        return table(name).deepCopy();
    }

    /** The verification code last made for this phone (what the console shows), or null. */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** Copies of the rows of the table whose field reads as this text, in table order. */
    public synchronized List<JsonObject> copies(String table, String field, String value) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject row : rows(table, field, value)) {
            copies.add(row.deepCopy());
        }
        return copies;
    }

    /** Adds a row to the table, as a change made outside the app would (a newly published version...). */
    public synchronized void add(String table, JsonObject row) {
        table(table).add(row);
    }

    /** Stores the bytes and answers the URL at which this server serves them. */
    public synchronized String serve(String name, byte[] bytes) {
        files.put(name, bytes);
        return baseUrl() + "/files/" + name;
    }

    // ---- for the endpoints

    /** The row's field as text, "" when it has none. */
    static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : "";
    }

    /** Registers the endpoint for a method ("GET", "POST", "PUT") and the last path segment. */
    void on(String method, String name, Endpoint endpoint) {
        endpoints.put(method + " " + name, endpoint);
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.addProperty("msg", "成功");
        answer.add("data", data);
        return answer;
    }

    static JsonObject refuse(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.add("data", null);
        return answer;
    }

    /** The named table, created empty when the seed has none. */
    JsonArray table(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    /** The first row of the table whose field reads as this text, or null. */
    JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && v.isJsonPrimitive() && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** The rows of the table whose field reads as this text, in table order. */
    List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && v.isJsonPrimitive() && v.getAsString().equals(value)) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    /**
     * The sum of the worker's incoming "incomes" rows (type other than 0) whose createTime starts
     * with the period: a day "2024-05-12" or a month "2024-05".
     */
    BigDecimal income(String workerId, String period) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject row : rows("incomes", "workerId", workerId)) {
            if (row.get("type").getAsInt() != 0 && row.get("createTime").getAsString().startsWith(period)) {
                sum = sum.add(row.get("amount").getAsBigDecimal());
            }
        }
        return sum;
    }

    /** A new object with the named fields of the row. */
    static JsonObject pick(JsonObject row, String... fields) {
        JsonObject picked = new JsonObject();
        for (String field : fields) {
            picked.add(field, row.get(field));
        }
        return picked;
    }

    /**
     * The rows of the page the call asks for: page {@code page} (from 1) of {@code pageNumber} rows;
     * all rows when the call names no page size.
     */
    static <T> List<T> page(List<T> rows, Call call) {
        if (call.param("pageNumber") == null) {
            return rows;
        }
        int size = Integer.parseInt(call.param("pageNumber"));
        int page = call.param("page") == null ? 1 : Integer.parseInt(call.param("page"));
        int from = Math.min(rows.size(), Math.max(0, (page - 1) * size));
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** Orders rows by the text of the field (times "yyyy-MM-dd HH:mm:ss" sort in time order). */
    static Comparator<JsonObject> byText(String field) {
        return Comparator.comparing(row -> row.get(field).getAsString());
    }

    /** Today as "yyyy-MM-dd". */
    static String today() {
        return LocalDate.now().toString();
    }

    /** One more than the largest number in the field over the table's rows (1 for none). */
    long nextId(String table, String field) {
        long max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, row.getAsJsonObject().get(field).getAsLong());
        }
        return max + 1;
    }

    // ---- HTTP

    private void serveApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String route = exchange.getRequestMethod() + " " + name;
        int status = 200;
        JsonObject answer;
        try {
            Call call = new Call(this, readParams(exchange));
            synchronized (this) {
                Endpoint endpoint = endpoints.get(route);
                if (endpoint == null) {
                    status = 404;
                    answer = refuse(404, "没有这个接口：" + route);
                } else if (knowsWorkers(call)) {
                    answer = endpoint.answer(call);
                } else {
                    answer = refuse(401, "登录已失效，请重新登录");
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = refuse(500, "服务器出错了：" + route);
        }
        send(exchange, status, "application/json; charset=utf-8",
                answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** False when the call names a worker id that is not in the state. */
    private boolean knowsWorkers(Call call) {
        for (String param : new String[]{"workerId", "workerID", "foremanId"}) {
            String id = call.param(param);
            if (id != null && find("workers", "workerId", id) == null) {
                return false;
            }
        }
        return true;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(name);
        }
        if (bytes == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            String type = name.endsWith(".png") ? "image/png"
                    : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                    : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : "application/octet-stream";
            send(exchange, 200, type, bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query parameters, then those of a JSON object body or a form body. */
    private static JsonObject readParams(HttpExchange exchange) throws IOException {
        JsonObject params = new JsonObject();
        addForm(params, exchange.getRequestURI().getRawQuery());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.add(e.getKey(), e.getValue());
            }
        } else {
            addForm(params, body);
        }
        return params;
    }

    private static void addForm(JsonObject params, String text) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.addProperty(key, value);
        }
    }

    private JsonObject loadSeed() throws IOException {
        String text;
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            text = new String(readAll(in), StandardCharsets.UTF_8);
        }
        JsonObject seed = JsonParser.parseString(fill(text)).getAsJsonObject();
        seed.remove("_about");
        JsonElement seedFiles = seed.remove("files");
        if (seedFiles != null) {
            for (Map.Entry<String, JsonElement> e : seedFiles.getAsJsonObject().entrySet()) {
                files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
            }
        }
        return seed;
    }

    /**
     * The seed's text with {base}, the dates {today}, {today+N} and {today-N} (N days) and the
     * months {month-N} filled in; a time of today ("{today} 16:00:00") becomes the same share of
     * the part of today that has passed.
     */
    private String fill(String text) {
        // The times of today are spread over the part of the day that has passed, in their order,
        // so that no record of today lies in the future.
        Matcher time = Pattern.compile("\\{today} (\\d\\d:\\d\\d:\\d\\d)").matcher(text);
        long passed = LocalTime.now().toSecondOfDay();
        StringBuffer times = new StringBuffer();
        while (time.find()) {
            long second = LocalTime.parse(time.group(1)).toSecondOfDay() * passed / 86400;
            time.appendReplacement(times, "{today} " + LocalTime.ofSecondOfDay(second).format(CLOCK));
        }
        time.appendTail(times);
        Matcher month = Pattern.compile("\\{month-(\\d+)}").matcher(times.toString());
        StringBuffer months = new StringBuffer();
        while (month.find()) {
            month.appendReplacement(months, YearMonth.now().minusMonths(Long.parseLong(month.group(1))).toString());
        }
        month.appendTail(months);
        Matcher date = Pattern.compile("\\{today([+-]\\d+)?}").matcher(months.toString().replace("{base}", baseUrl()));
        StringBuffer filled = new StringBuffer();
        while (date.find()) {
            long days = date.group(1) == null ? 0 : Long.parseLong(date.group(1));
            date.appendReplacement(filled, LocalDate.now().plusDays(days).toString());
        }
        date.appendTail(filled);
        return filled.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
