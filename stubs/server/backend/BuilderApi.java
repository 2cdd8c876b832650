package backend;

import static backend.Backend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The builder's home in the backend stand-in (test code, not part of the app).
 * <p>
 * The "teamOrders" rows are the construction orders that a team leader (foremanId) took: status
 * (a numeric text, with its statusName) under "20" while unfinished, "20" and above when finished
 * (psrFinishTime; settlement a numeric text, or null until settled). A builder sees the orders of
 * his team: those whose leader has his workTeamId. The "workTimes" rows are a worker's work
 * periods on a team order (orderId, startTime, endTime null while he is at work): clocking in opens
 * one, clocking out closes it.
 */
final class BuilderApi {

    /** The fields of the app's RenewOrderList rows that the team order holds itself. */
    private static final String[] LIST_FIELDS = {
            "orderId", "outTradeNo", "status", "statusName", "address", "revServiceName",
            "psrFinishTime", "settlement"
    };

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
}
