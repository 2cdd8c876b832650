package backend;

import static backend.Backend.ok;
import static backend.Backend.refuse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The installer's home, offers and orders in the backend stand-in (test code, not part of the app).
 * <p>
 * The "orders" rows are the installer orders: open (workerId "", showStatus 0) until a worker
 * accepts one (workerId, acceptTime); then showStatus 10 待取货, 20 待上门, 30 服务中, and 40 已完成
 * with its endTime; pickup goes by the order's fetchCode and QRCodeLink (an image URL, or "" for
 * none). The "refusals" rows are the offers a worker declined or let expire. A worker's
 * acceptStatus (10 taking orders, 20 not taking, 100 forbidden; 20 when the row has none) and
 * restrictedUntil (a time, or "" / none) tell whether the worker may take orders: while that time is
 * ahead, starting to take orders and accepting one are refused. A worker's last reported position
 * is kept as positionLongitude / positionLatitude. Finishing an order adds its moneyReward to the
 * worker's "incomes".
 */
final class InstallerApi {

    /** The fields of the app's OrderList rows. */
    private static final String[] LIST_FIELDS = {
            "orderId", "outTradeNo", "showStatusName", "startTime", "endTime",
            "address", "serviceName", "userCalled", "mobilePhone"
    };

    /** The fields of the app's OrderInfo. */
    private static final String[] INFO_FIELDS = {
            "orderId", "outTradeNo", "showStatus", "showStatusName", "userCalled", "serviceName",
            "startTime", "address", "storeName", "storeTel", "moneyReward", "mobilePhone", "fetchType",
            "longitude", "latitude"
    };

    private static final Map<Integer, String> STATUS_NAMES = new HashMap<>();

    static {
        STATUS_NAMES.put(10, "待取货");
        STATUS_NAMES.put(20, "待上门");
        STATUS_NAMES.put(30, "服务中");
        STATUS_NAMES.put(40, "已完成");
    }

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
            long left = restrictedSeconds(worker);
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

        // Taking orders from the position sent; refused while restricted.
        backend.on("POST", "startAcceptOrders", call -> {
            JsonObject worker = call.worker();
            if (restrictedSeconds(worker) > 0) {
                return restricted(worker);
            }
            worker.addProperty("acceptStatus", 10);
            keepPosition(worker, call);
            return ok(null);
        });

        backend.on("POST", "stopAcceptOrders", call -> {
            call.worker().addProperty("acceptStatus", 20);
            return ok(null);
        });

        // The offered order becomes the worker's: waiting for pickup, or waiting for the visit when
        // it needs no pickup (fetchType 0). Refused while restricted and when the order is not open.
        backend.on("POST", "acceptOrders", call -> {
            JsonObject worker = call.worker();
            if (restrictedSeconds(worker) > 0) {
                return restricted(worker);
            }
            JsonObject order = backend.find("orders", "orderId", call.param("orderId"));
            if (order == null || !order.get("workerId").getAsString().isEmpty()) {
                return refuse(1, "该订单已被接走");
            }
            order.add("workerId", worker.get("workerId"));
            order.addProperty("acceptTime", now());
            setStatus(order, order.get("fetchType").getAsInt() == 0 ? 20 : 10);
            return ok(null);
        });

        // An offer the worker declined (type 2) or let expire (type 1); the order stays open.
        backend.on("POST", "noAcceptOrders", call -> {
            JsonObject refusal = new JsonObject();
            refusal.addProperty("workerId", call.workerId());
            refusal.addProperty("orderId", Long.parseLong(call.param("orderId")));
            refusal.addProperty("type", Integer.parseInt(call.param("type")));
            refusal.addProperty("createTime", now());
            backend.table("refusals").add(refusal);
            return ok(null);
        });

        backend.on("GET", "orderInfo", call -> {
            JsonObject order = own(backend, call, 0);
            return order == null ? refuse(1, "订单不存在") : ok(Backend.pick(order, INFO_FIELDS));
        });

        // The pickup code and the QR image link ("" when there is none) of an order waiting for pickup.
        backend.on("POST", "fetchGoods", call -> {
            JsonObject order = own(backend, call, 10);
            return order == null ? refuse(1, "订单当前不能取货") : ok(Backend.pick(order, "QRCodeLink", "fetchCode"));
        });

        // The worker confirms the pickup himself: 10 -> 20.
        backend.on("POST", "finishPick", call -> {
            JsonObject order = own(backend, call, 10);
            if (order == null) {
                return refuse(1, "订单当前不能完成取货");
            }
            setStatus(order, 20);
            return ok(null);
        });

        // The store's till, once it has scanned the installer's QR code, sends the order's pickup
        // code: the goods are taken, 10 -> 20. A code of no order waiting for pickup is refused.
        // JPush then tells the installer (the push "goodsTaken").
        backend.on("POST", "storePickup", call -> {
            for (JsonObject order : backend.rows("orders", "fetchCode", call.param("fetchCode"))) {
                if (order.get("showStatus").getAsInt() == 10) {
                    setStatus(order, 20);
                    return ok(order.get("orderId"));
                }
            }
            return refuse(1, "取货码不正确");
        });

        // Signed in on site: 20 -> 30.
        backend.on("POST", "sign", call -> {
            JsonObject order = own(backend, call, 20);
            if (order == null) {
                return refuse(1, "订单当前不能签到");
            }
            setStatus(order, 30);
            return ok(null);
        });

        // Work done: 30 -> 40 with its endTime, and the reward becomes the worker's income.
        backend.on("POST", "finishWork", call -> {
            JsonObject order = own(backend, call, 30);
            if (order == null) {
                return refuse(1, "订单当前不能完工");
            }
            setStatus(order, 40);
            order.addProperty("endTime", now());
            JsonObject income = new JsonObject();
            income.add("workerId", order.get("workerId"));
            income.addProperty("type", 1);
            income.add("amount", order.get("moneyReward"));
            income.addProperty("desc", "订单收入 " + order.get("outTradeNo").getAsString());
            income.add("createTime", order.get("endTime"));
            backend.table("incomes").add(income);
            return ok(null);
        });

        // A new service time ("yyyy-MM-dd HH:mm:ss") for an unfinished order.
        backend.on("POST", "startTime", call -> {
            JsonObject order = own(backend, call, 0);
            if (order == null || finished(order)) {
                return refuse(1, "订单当前不能修改服务时间");
            }
            try {
                LocalDateTime.parse(call.param("startTime"), Backend.TIME);
            } catch (DateTimeParseException e) {
                return refuse(1, "服务时间格式不正确");
            }
            order.addProperty("startTime", call.param("startTime"));
            return ok(null);
        });

        backend.on("POST", "uploadPosition", call -> {
            keepPosition(call.worker(), call);
            return ok(null);
        });
    }

    private static boolean finished(JsonObject order) {
        return order.get("showStatus").getAsInt() == 40;
    }

    /** Seconds until the worker's restrictedUntil; 0 or less when not restricted. */
    private static long restrictedSeconds(JsonObject worker) {
        String until = worker.has("restrictedUntil") ? worker.get("restrictedUntil").getAsString() : "";
        return until.isEmpty() ? 0
                : Duration.between(LocalDateTime.now(), LocalDateTime.parse(until, Backend.TIME)).getSeconds();
    }

    private static JsonObject restricted(JsonObject worker) {
        return refuse(1, "您已被限制接单，请" + (restrictedSeconds(worker) / 60 + 1) + "分钟后再试");
    }

    /** The calling worker's order named by orderId, in that status (any, for 0); else null. */
    private static JsonObject own(Backend backend, Call call, int status) {
        JsonObject order = backend.find("orders", "orderId", call.param("orderId"));
        if (order == null || !order.get("workerId").getAsString().equals(call.workerId())
                || (status != 0 && order.get("showStatus").getAsInt() != status)) {
            return null;
        }
        return order;
    }

    private static void setStatus(JsonObject order, int status) {
        order.addProperty("showStatus", status);
        order.addProperty("showStatusName", STATUS_NAMES.get(status));
    }

    private static void keepPosition(JsonObject worker, Call call) {
        worker.addProperty("positionLongitude", call.param("longitude"));
        worker.addProperty("positionLatitude", call.param("latitude"));
    }

    private static String now() {
        return LocalDateTime.now().format(Backend.TIME);
    }
}
