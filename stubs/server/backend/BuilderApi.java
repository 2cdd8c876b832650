package backend;

import static backend.Backend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The builder's home in the backend stand-in (test code, not part of the app).
 * <p>
 * The "teamOrders" rows are the construction orders that a team leader (foremanId) took: status
 * (a numeric text, with its statusName) under "20" while unfinished, "20" and above when finished
 * (psrFinishTime; settlement a numeric text, or null until settled). A builder sees the orders of
 * his team: those whose leader has his workTeamId. The "workTimes" rows are a worker's work
 * periods on a team order (orderId, startTime, endTime null while he is at work): clocking in opens
 * one, clocking out closes it. The "signs" rows are a worker's sign records (orderId, the site's
 * address, the signAddress of his fix, longitude, latitude, createTime), one for each clock in or out.
 */
final class BuilderApi {

    /** The fields of the app's RenewOrderList rows that the team order holds itself. */
    private static final String[] LIST_FIELDS = {
            "orderId", "outTradeNo", "status", "statusName", "address", "revServiceName",
            "psrFinishTime", "settlement"
    };

    /** How near a team order's site must be to a position to be offered for signing. */
    private static final double NEARBY_METERS = 1000;

    /** The yearMonth parameter of a month: "2024-4" or "2024-04". */
    private static final DateTimeFormatter MONTH_PARAM = DateTimeFormatter.ofPattern("yyyy-M");

    private BuilderApi() {
    }

    static void register(final Backend backend) {
        // This month: the team's finished orders, the worker's hours in closed work periods, his income.
        backend.on("GET", "renewOrderStatisticsInfo", call -> {
            String id = call.workerId();
            String month = Backend.today().substring(0, 7);
            int finished = 0;
            for (JsonObject order : teamOrders(backend, call.worker(), true)) {
                if (order.get("psrFinishTime").getAsString().startsWith(month)) {
                    finished++;
                }
            }
            long minutes = 0;
            for (JsonObject period : backend.rows("workTimes", "workerId", id)) {
                if (!period.get("endTime").isJsonNull() && period.get("startTime").getAsString().startsWith(month)) {
                    minutes += Duration.between(time(period, "startTime"), time(period, "endTime")).toMinutes();
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("monthFinishOrdersNum", String.valueOf(finished));
            data.addProperty("monthWorkTime", BigDecimal.valueOf(minutes)
                    .divide(BigDecimal.valueOf(60), 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
            data.addProperty("monthIncome", backend.income(id, month).toPlainString());
            data.add("tel", call.worker().get("mobilePhone"));
            return ok(data);
        });

        // The team's orders: type 3 the finished ones, latest first; otherwise (1, 4) the
        // unfinished ones by start time. Each with the leader's phone and the worker's own work
        // periods on it. Paged by page and pageNumber; total (a text) counts them all.
        backend.on("GET", "renewOrderList", call -> {
            boolean finished = "3".equals(call.param("type"));
            List<JsonObject> orders = teamOrders(backend, call.worker(), finished);
            orders.sort(finished ? Backend.byText("psrFinishTime").reversed() : Backend.byText("startTime"));
            JsonArray rows = new JsonArray();
            for (JsonObject order : Backend.page(orders, call)) {
                JsonObject row = Backend.pick(order, LIST_FIELDS);
                row.add("foremanMobilePhone", backend.find("workers", "workerId",
                        order.get("foremanId").getAsString()).get("mobilePhone"));
                List<JsonObject> periods = new ArrayList<>();
                for (JsonObject period : backend.rows("workTimes", "workerId", call.workerId())) {
                    if (period.get("orderId").equals(order.get("orderId"))) {
                        periods.add(period);
                    }
                }
                periods.sort(Backend.byText("startTime"));
                JsonArray times = new JsonArray();
                for (JsonObject period : periods) {
                    times.add(Backend.pick(period, "startTime", "endTime"));
                }
                row.add("workerTimeList", times);
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", String.valueOf(orders.size()));
            data.add("orders", rows);
            return ok(data);
        });

        // The worker's sign-ins. With a position (longitude, latitude): the sites near it in list.
        // yearMonth "0" covers all months, "" the current one, "2024-4" that month: its days and
        // hours at work (from the work periods), its sign records latest first (paged), and its
        // label. startMonth is the month of the first record, endMonth the current month.
        backend.on("GET", "attendances", call -> {
            JsonObject worker = call.worker();
            String yearMonth = call.param("yearMonth");
            YearMonth now = YearMonth.now();
            YearMonth month = yearMonth == null || yearMonth.isEmpty() ? now
                    : "0".equals(yearMonth) ? null : YearMonth.parse(yearMonth, MONTH_PARAM);
            String period = month == null ? "" : month.toString();
            long minutes = 0;
            Set<String> days = new HashSet<>();
            for (JsonObject work : backend.rows("workTimes", "workerId", call.workerId())) {
                if (work.get("startTime").getAsString().startsWith(period)) {
                    days.add(work.get("startTime").getAsString().substring(0, 10));
                    if (!work.get("endTime").isJsonNull()) {
                        minutes += Duration.between(time(work, "startTime"), time(work, "endTime")).toMinutes();
                    }
                }
            }
            List<JsonObject> signs = backend.rows("signs", "workerId", call.workerId());
            signs.sort(Backend.byText("createTime"));
            String startMonth = signs.isEmpty() ? now.toString() : signs.get(0).get("createTime").getAsString().substring(0, 7);
            Collections.reverse(signs);
            signs.removeIf(sign -> !sign.get("createTime").getAsString().startsWith(period));
            JsonArray records = new JsonArray();
            for (JsonObject sign : Backend.page(signs, call)) {
                records.add(Backend.pick(sign, "createTime", "address"));
            }
            JsonArray sites = new JsonArray();
            if (call.param("longitude") != null && call.param("latitude") != null) {
                double longitude = Double.parseDouble(call.param("longitude"));
                double latitude = Double.parseDouble(call.param("latitude"));
                for (JsonObject order : teamOrders(backend, worker, false)) {
                    if (meters(order, longitude, latitude) <= NEARBY_METERS) {
                        sites.add(Backend.pick(order, "orderId", "address"));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("days", days.size());
            data.addProperty("hours", minutes / 60);
            data.addProperty("yearMonthShow", month == null ? "全部" : month.getYear() + "年" + month.getMonthValue() + "月");
            data.addProperty("startMonth", startMonth);
            data.addProperty("endMonth", now.toString());
            data.add("records", records);
            data.add("list", sites);
            return ok(data);
        });

        // Clocks in or out at a site: closes the worker's open work period, or opens one on the
        // site's order, and adds a sign record (the site's address, now).
        backend.on("POST", "attendance", call -> {
            String now = LocalDateTime.now().format(Backend.TIME);
            JsonObject open = null;
            for (JsonObject work : backend.rows("workTimes", "workerId", call.workerId())) {
                if (work.get("endTime").isJsonNull()) {
                    open = work;
                }
            }
            if (open != null) {
                open.addProperty("endTime", now);
            } else {
                JsonObject work = new JsonObject();
                work.addProperty("workerId", call.workerId());
                work.addProperty("orderId", call.param("orderId"));
                work.addProperty("startTime", now);
                work.add("endTime", JsonNull.INSTANCE);
                backend.table("workTimes").add(work);
            }
            JsonObject sign = new JsonObject();
            for (String field : new String[]{"workerId", "orderId", "address", "signAddress", "longitude", "latitude"}) {
                sign.addProperty(field, call.param(field));
            }
            sign.addProperty("createTime", now);
            backend.table("signs").add(sign);
            return ok(JsonNull.INSTANCE);
        });

        // One team order, for its leader or a member of his team (foremanId: the caller), or an
        // open order of the order hall, for anyone; with its times in milliseconds and its
        // constructionStatus (10 not started, 20 under construction, 30 finished) following from
        // its status.
        backend.on("GET", "teamOrderInfo", call -> {
            JsonObject order = backend.find("teamOrders", "orderId", call.param("orderId"));
            JsonObject hall = backend.find("hallOrders", "orderId", call.param("orderId"));
            String team = backend.find("workers", "workerId", call.param("foremanId")).get("workTeamId").getAsString();
            if (hall != null) {
                order = hall;
            } else if (order == null || "0".equals(team) || !team.equals(backend.find("workers", "workerId",
                    order.get("foremanId").getAsString()).get("workTeamId").getAsString())) {
                return Backend.refuse(1, "没有找到这个订单");
            }
            JsonObject data = order.deepCopy();
            data.addProperty("startTime", millis(order, "startTime"));
            data.addProperty("endTime", millis(order, "endTime"));
            int status = Integer.parseInt(order.get("status").getAsString());
            data.addProperty("constructionStatus", status < 15 ? 10 : status < 19 ? 20 : 30);
            return ok(data);
        });

        // "1" while the worker has an open work period (clocked in), else "0".
        backend.on("GET", "clockStatus", call -> {
            for (JsonObject period : backend.rows("workTimes", "workerId", call.workerId())) {
                if (period.get("endTime").isJsonNull()) {
                    return ok(new JsonPrimitive("1"));
                }
            }
            return ok(new JsonPrimitive("0"));
        });
    }

    /** The worker's team orders, finished or not; none when he is in no team (workTeamId "0"). */
    private static List<JsonObject> teamOrders(Backend backend, JsonObject worker, boolean finished) {
        String team = worker.get("workTeamId").getAsString();
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement row : backend.table("teamOrders")) {
            JsonObject order = row.getAsJsonObject();
            JsonObject foreman = backend.find("workers", "workerId", order.get("foremanId").getAsString());
            boolean done = Integer.parseInt(order.get("status").getAsString()) >= 20;
            if (!"0".equals(team) && foreman.get("workTeamId").getAsString().equals(team) && done == finished) {
                orders.add(order);
            }
        }
        return orders;
    }

    private static LocalDateTime time(JsonObject row, String field) {
        return LocalDateTime.parse(row.get(field).getAsString(), Backend.TIME);
    }

    private static long millis(JsonObject row, String field) {
        return time(row, field).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The distance in meters from the row's longitude and latitude to the position. */
    private static double meters(JsonObject row, double longitude, double latitude) {
        double lat1 = Math.toRadians(row.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(longitude - row.get("longitude").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
