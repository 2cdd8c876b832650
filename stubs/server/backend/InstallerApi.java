package backend;

import static backend.Backend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * The installer's home in the backend stand-in (test code, not part of the app).
 * <p>
 * The "orders" rows are the installer orders: open (workerId "", showStatus 0) until a worker
 * accepts one (workerId, acceptTime); then showStatus 10 待取货, 20 待上门, 30 服务中, and 40 已完成
 * with its endTime. The "refusals" rows are the offers a worker declined or let expire. A worker's
 * acceptStatus (10 taking orders, 20 not taking, 100 forbidden; 20 when the row has none) and
 * restrictedUntil (a time, or "" / none) tell whether the worker may take orders.
 */
final class InstallerApi {

    /** The fields of the app's OrderList rows. */
    private static final String[] LIST_FIELDS = {
            "orderId", "outTradeNo", "showStatusName", "startTime", "endTime",
            "address", "serviceName", "userCalled", "mobilePhone"
    };

    private InstallerApi() {
    }

    static void register(final Backend backend) {
        // Today's accepted orders and refusals, today's income, the unfinished orders.
        backend.on("GET", "orderStatisticsInfo", call -> {
            String id = call.workerId();
            String today = Backend.today();
            int accepted = 0;
            int unfinished = 0;
            int refused = 0;
            for (JsonObject order : backend.rows("orders", "workerId", id)) {
                if (order.get("acceptTime").getAsString().startsWith(today)) {
                    accepted++;
                }
                if (!finished(order)) {
                    unfinished++;
                }
            }
            for (JsonObject refusal : backend.rows("refusals", "workerId", id)) {
                if (refusal.get("createTime").getAsString().startsWith(today)) {
                    refused++;
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("todayAcceptOrdersNum", accepted);
            data.addProperty("todayNoAcceptOrdersNum", refused);
            data.addProperty("todayIncome", backend.income(id, today));
            data.add("tel", call.worker().get("mobilePhone"));
            data.addProperty("unfinishedOrderNum", unfinished);
            return ok(data);
        });

        // The worker's orders: type 3 the finished ones, latest first; otherwise the unfinished
        // ones by service time. Paged by page and pageNumber; total counts them all.
        backend.on("GET", "orderList", call -> {
            boolean finished = "3".equals(call.param("type"));
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject order : backend.rows("orders", "workerId", call.workerId())) {
                if (finished(order) == finished) {
                    orders.add(order);
                }
            }
            orders.sort(finished ? Backend.byText("endTime").reversed() : Backend.byText("startTime"));
            JsonArray rows = new JsonArray();
            for (JsonObject order : Backend.page(orders, call)) {
                rows.add(Backend.pick(order, LIST_FIELDS));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", orders.size());
            data.add("orders", rows);
            return ok(data);
        });

        // While restrictedUntil is ahead: isCan false with the seconds left. Otherwise isCan true.
        backend.on("GET", "canAcceptOrders", call -> {
            JsonObject worker = call.worker();
            String until = worker.has("restrictedUntil") ? worker.get("restrictedUntil").getAsString() : "";
            long left = until.isEmpty() ? 0
                    : Duration.between(LocalDateTime.now(), LocalDateTime.parse(until, Backend.TIME)).getSeconds();
            JsonObject data = new JsonObject();
            data.addProperty("isCan", left <= 0);
            data.addProperty("residualTime", Math.max(left, 0));
            data.addProperty("status", worker.has("acceptStatus") ? worker.get("acceptStatus").getAsInt() : 20);
            return ok(data);
        });

        // The open orders, by service time: what a visitor could take after registering.
        backend.on("GET", "showList", call -> {
            List<JsonObject> open = backend.rows("orders", "workerId", "");
            open.sort(Backend.byText("startTime"));
            JsonArray data = new JsonArray();
            for (JsonObject order : open) {
                JsonObject row = new JsonObject();
                row.add("time", order.get("startTime"));
                row.add("fee", order.get("moneyReward"));
                row.add("serviceName", order.get("serviceName"));
                row.add("address", order.get("address"));
                data.add(row);
            }
            return ok(data);
        });
    }

    private static boolean finished(JsonObject order) {
        return order.get("showStatus").getAsInt() == 40;
    }
}
