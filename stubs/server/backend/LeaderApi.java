package backend;

import static backend.Backend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The team leader's tabs in the backend stand-in (test code, not part of the app): what they load
 * when they open, and his demand posts (new ones, deleted ones). His work on the orders is in
 * {@link TeamOrderApi}.
 * <p>
 * The "teamOrders" rows (see {@link BuilderApi}) are the orders a leader (foremanId) took for his
 * team: status "10" 待开工 (waiting to start) and "15" 施工中 (under construction) while he works on
 * one, "19" once he has finished it (leaderFinishTime), "20" and above once it is accepted
 * (psrFinishTime, settlement). The "hallOrders" rows are the open orders of the order hall, which
 * no leader has taken yet. Order times are texts "yyyy-MM-dd HH:mm:ss"; the order lists answer
 * startTime and endTime as milliseconds since the epoch, as the app's TeamOrderList bean holds
 * them.
 * <p>
 * The "workerTypes" rows are the builders' work types (id "0" stands for all of them). The
 * "jobSeekings" rows are builders' job-seeking profiles (workerType a workerTypes id, cityName,
 * age, description); the "jobWantings" rows are the posts in which a leader (foremanId) looks for
 * workers (title, description).
 */
final class LeaderApi {

    /** The fields of the app's TeamOrderList rows that the order holds as they are. */
    private static final String[] ORDER_FIELDS = {
            "orderId", "outTradeNo", "address", "revServiceName", "status", "statusName",
            "leaderFinishTime", "psrFinishTime", "settlement"
    };

    private LeaderApi() {
    }

    static void register(final Backend backend) {
        // The months of the leader's income statistics, latest first: this month back to the
        // month of his first income record. date is sent back as yearMonth.
        backend.on("GET", "statisticsYearMonth", call -> {
            YearMonth month = YearMonth.now();
            YearMonth first = month;
            for (JsonObject row : backend.rows("incomes", "workerId", call.param("foremanId"))) {
                YearMonth of = YearMonth.parse(row.get("createTime").getAsString().substring(0, 7));
                if (of.isBefore(first)) {
                    first = of;
                }
            }
            JsonArray months = new JsonArray();
            for (; !month.isBefore(first); month = month.minusMonths(1)) {
                JsonObject row = new JsonObject();
                row.addProperty("date", month.toString());
                row.addProperty("dateStr", month.getYear() + "年" + month.getMonthValue() + "月");
                months.add(row);
            }
            return ok(months);
        });

        // The leader's income in the month yearMonth ("2024-05"), and how many of his orders wait
        // to start and are under construction now.
        backend.on("GET", "teamOrderStatistics", call -> {
            String id = call.param("foremanId");
            int starting = 0;
            int working = 0;
            for (JsonObject order : backend.rows("teamOrders", "foremanId", id)) {
                int status = status(order);
                if (status < 15) {
                    starting++;
                } else if (status < 19) {
                    working++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("profit", backend.income(id, call.param("yearMonth")).toPlainString());
            data.addProperty("startingAmount", starting);
            data.addProperty("workingAmount", working);
            return ok(data);
        });

        // By type: "5" the order hall; 6 the leader's orders not yet completed (status under 20),
        // both by start time; as TeamOrdersFragment's TYPE_ALL, TYPE_PENDING and TYPE_COMPLETED,
        // 1 all his orders, 2 those not yet completed, 3 the completed ones (20 and above), each
        // latest start first. Paged by page and pageNumber; total counts them all.
        backend.on("GET", "teamOrderList", call -> {
            String type = call.param("type");
            List<JsonObject> orders = new ArrayList<>();
            if ("5".equals(type)) {
                for (JsonElement row : backend.table("hallOrders")) {
                    orders.add(row.getAsJsonObject());
                }
            } else {
                for (JsonObject order : backend.rows("teamOrders", "foremanId", call.param("foremanId"))) {
                    int status = status(order);
                    if ("1".equals(type) || ("2".equals(type) || "6".equals(type)) && status < 20
                            || "3".equals(type) && status >= 20) {
                        orders.add(order);
                    }
                }
            }
            orders.sort(Backend.byText("startTime"));
            if (!"5".equals(type) && !"6".equals(type)) {
                Collections.reverse(orders);
            }
            JsonArray rows = new JsonArray();
            for (JsonObject order : Backend.page(orders, call)) {
                JsonObject row = Backend.pick(order, ORDER_FIELDS);
                row.addProperty("startTime", millis(order.get("startTime").getAsString()));
                row.addProperty("endTime", millis(order.get("endTime").getAsString()));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", orders.size());
            data.add("orders", rows);
            return ok(data);
        });

        // The work types, as the one entry whose child list holds them.
        backend.on("GET", "workerTypeList", call -> {
            JsonArray types = new JsonArray();
            for (JsonElement row : backend.table("workerTypes")) {
                types.add(Backend.pick(row.getAsJsonObject(), "id", "name"));
            }
            JsonObject all = new JsonObject();
            all.add("child", types);
            JsonArray data = new JsonArray();
            data.add(all);
            return ok(data);
        });

        // A leader (foremanId) browses the profiles of the workers in no team, of the workerType
        // asked for ("0" all), latest first; a worker (workerId) reads his own. Paged.
        backend.on("GET", "jobSeeking", call -> {
            boolean leader = call.param("foremanId") != null;
            String workerType = call.param("workerType");
            List<JsonObject> seekings = new ArrayList<>();
            for (JsonElement row : backend.table("jobSeekings")) {
                JsonObject seeking = row.getAsJsonObject();
                JsonObject worker = backend.find("workers", "workerId", seeking.get("workerId").getAsString());
                boolean listed = leader
                        ? "0".equals(worker.get("workTeamId").getAsString())
                                && (workerType == null || "0".equals(workerType)
                                        || workerType.equals(seeking.get("workerType").getAsString()))
                        : worker.get("workerId").getAsString().equals(call.param("workerId"));
                if (listed) {
                    seekings.add(seeking);
                }
            }
            seekings.sort(Backend.byText("createTime").reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject seeking : Backend.page(seekings, call)) {
                JsonObject worker = backend.find("workers", "workerId", seeking.get("workerId").getAsString());
                JsonObject row = Backend.pick(seeking, "id", "workerId", "cityName", "age", "description");
                row.add("fullName", worker.get("fullName"));
                row.add("mobilePhone", worker.get("mobilePhone"));
                JsonObject type = backend.find("workerTypes", "id", seeking.get("workerType").getAsString());
                row.add("workerTypeName", type.get("name"));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", seekings.size());
            data.add("list", rows);
            return ok(data);
        });

        // A leader (foremanId) reads his own posts; a worker (workerId) all of them. A keyword
        // keeps those whose title or description holds it. Latest first, paged; mobilePhone is the
        // leader's.
        backend.on("GET", "jobWanting", call -> {
            String foremanId = call.param("foremanId");
            String keyword = call.param("keyword") == null ? "" : call.param("keyword");
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement row : backend.table("jobWantings")) {
                JsonObject post = row.getAsJsonObject();
                if ((foremanId == null || foremanId.equals(post.get("foremanId").getAsString()))
                        && (post.get("title").getAsString().contains(keyword)
                                || post.get("description").getAsString().contains(keyword))) {
                    posts.add(post);
                }
            }
            posts.sort(Backend.byText("createTime").reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject post : Backend.page(posts, call)) {
                JsonObject row = Backend.pick(post, "id", "title", "description", "createTime");
                row.add("mobilePhone", backend.find("workers", "workerId",
                        post.get("foremanId").getAsString()).get("mobilePhone"));
                rows.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", posts.size());
            data.add("list", rows);
            return ok(data);
        });

        // A leader's new post, now.
        backend.on("POST", "jobWanting", call -> {
            JsonObject post = new JsonObject();
            post.addProperty("id", String.valueOf(backend.nextId("jobWantings", "id")));
            post.addProperty("foremanId", call.param("foremanId"));
            post.addProperty("title", call.param("title"));
            post.addProperty("description", call.param("description"));
            post.addProperty("createTime", LocalDateTime.now().format(Backend.TIME));
            backend.table("jobWantings").add(post);
            return ok(null);
        });

        // The leader deletes one of his posts.
        backend.on("PUT", "cancleWanting", call -> {
            JsonObject post = backend.find("jobWantings", "id", call.param("wantingId"));
            if (post == null || !post.get("foremanId").getAsString().equals(call.param("foremanId"))) {
                return Backend.refuse(1, "该需求信息已不存在");
            }
            backend.table("jobWantings").remove(post);
            return ok(null);
        });
    }

    private static int status(JsonObject order) {
        return Integer.parseInt(order.get("status").getAsString());
    }

    /** The time "yyyy-MM-dd HH:mm:ss" in milliseconds since the epoch, in this machine's zone. */
    private static long millis(String time) {
        return LocalDateTime.parse(time, Backend.TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
