package backend;

import static backend.Backend.ok;
import static backend.Backend.refuse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * A team leader's work on his team orders in the backend stand-in (test code, not part of the
 * app): grabbing an order of the hall, starting and ending the construction, arranging the work
 * days of his team's workers and rating them.
 * <p>
 * Grabbing moves a "hallOrders" row into "teamOrders" with the leader as foremanId and status "10"
 * 待开工; startWork makes it "15" 施工中, endWork "19" 待验收 with leaderFinishTime (see
 * {@link LeaderApi}). The team of a leader is the workers with his workTeamId (himself aside);
 * a worker's workerType (a "workerTypes" id; else that of his job-seeking profile) and dayPay (a
 * numeric text) are on his worker row.
 * <p>
 * The "schedules" rows are the arrangement of an order: scheduleWorkerId, orderId, workerId,
 * workDays (a numeric text), dayPay (the worker's when arranged) and finalSalary (null until the
 * leader sets it). A worker's subtotal is workDays × dayPay; his weighting is his rating on the
 * order over 5 ("1" until rated), and his final pay the finalSalary set, else subtotal × weighting.
 * The "evaluations" rows are the leader's ratings of the arranged workers of an order (orderId,
 * workerId, level a numeric text, remark); once an order is rated they may not change.
 */
final class TeamOrderApi {

    private TeamOrderApi() {
    }

    static void register(final Backend backend) {
        // The leader takes an open order of the hall; an order already taken is refused.
        backend.on("POST", "grabOrder", call -> {
            JsonObject hall = backend.find("hallOrders", "orderId", call.param("orderId"));
            if (hall == null) {
                return refuse(1, "该订单已被抢，请选择其他订单");
            }
            backend.table("hallOrders").remove(hall);
            JsonObject order = hall.deepCopy();
            order.addProperty("foremanId", call.param("foremanId"));
            order.addProperty("status", "10");
            order.addProperty("statusName", "待开工");
            order.addProperty("leaderFinishTime", "");
            order.addProperty("psrFinishTime", "");
            order.add("settlement", JsonNull.INSTANCE);
            backend.table("teamOrders").add(order);
            return ok(null);
        });

        backend.on("PUT", "startWork", call -> {
            JsonObject order = order(backend, call);
            if (order == null || status(order) >= 15) {
                return refuse(1, "该订单不是待开工状态");
            }
            order.addProperty("status", "15");
            order.addProperty("statusName", "施工中");
            return ok(null);
        });

        backend.on("PUT", "endWork", call -> {
            JsonObject order = order(backend, call);
            if (order == null || status(order) < 15 || status(order) >= 19) {
                return refuse(1, "该订单不在施工中");
            }
            order.addProperty("status", "19");
            order.addProperty("statusName", "待验收");
            order.addProperty("leaderFinishTime", LocalDateTime.now().format(Backend.TIME));
            return ok(null);
        });

        // The leader's team, each worker with his days on the order ("" when not arranged) and
        // his pay on it.
        backend.on("GET", "workDays", call -> {
            JsonObject order = order(backend, call);
            if (order == null) {
                return refuse(1, "没有找到这个订单");
            }
            JsonArray list = new JsonArray();
            for (JsonObject worker : team(backend, call.param("foremanId"))) {
                JsonObject schedule = schedule(backend, order, worker.get("workerId").getAsString());
                JsonObject row = Backend.pick(worker, "workerId", "fullName");
                row.addProperty("workerTypeName", typeName(backend, worker));
                if (schedule == null) {
                    row.addProperty("workTime", "");
                    row.addProperty("dayPay", Backend.text(worker, "dayPay"));
                } else {
                    BigDecimal total = schedule.get("workDays").getAsBigDecimal()
                            .multiply(schedule.get("dayPay").getAsBigDecimal());
                    BigDecimal weighting = weighting(backend, schedule);
                    row.addProperty("scheduleWorkerId", schedule.get("scheduleWorkerId").getAsString());
                    row.add("workTime", schedule.get("workDays"));
                    row.add("dayPay", schedule.get("dayPay"));
                    row.addProperty("weighting", weighting.toPlainString());
                    row.addProperty("finalSalary", schedule.get("finalSalary").isJsonNull()
                            ? plain(total.multiply(weighting)) : schedule.get("finalSalary").getAsString());
                    row.addProperty("total", plain(total));
                }
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ok(data);
        });

        // The order's arrangement becomes the list's workers with their days, while the order has
        // not started.
        backend.on("POST", "workDays", call -> {
            JsonObject order = order(backend, call);
            if (order == null || status(order) > 14) {
                return refuse(1, "订单已开工，不能再排工");
            }
            for (JsonObject schedule : backend.rows("schedules", "orderId", call.param("orderId"))) {
                backend.table("schedules").remove(schedule);
            }
            for (JsonElement item : call.list("list")) {
                String workerId = item.getAsJsonObject().get("workerId").getAsString();
                JsonObject schedule = new JsonObject();
                schedule.addProperty("scheduleWorkerId", String.valueOf(backend.nextId("schedules", "scheduleWorkerId")));
                schedule.addProperty("orderId", call.param("orderId"));
                schedule.addProperty("workerId", workerId);
                schedule.add("workDays", item.getAsJsonObject().get("workDays"));
                String dayPay = Backend.text(backend.find("workers", "workerId", workerId), "dayPay");
                schedule.addProperty("dayPay", dayPay.isEmpty() ? "0" : dayPay);
                schedule.add("finalSalary", JsonNull.INSTANCE);
                backend.table("schedules").add(schedule);
            }
            return ok(null);
        });

        // The leader sets one arranged worker's final pay.
        backend.on("POST", "finalSalary", call -> {
            JsonObject schedule = backend.find("schedules", "scheduleWorkerId", call.param("scheduleWorkerId"));
            if (order(backend, call) == null || schedule == null
                    || !schedule.get("orderId").getAsString().equals(call.param("orderId"))) {
                return refuse(1, "没有这条排工记录");
            }
            schedule.addProperty("finalSalary", call.param("finalSalary"));
            return ok(null);
        });

        // The order's arranged workers with their ratings; editable 1 until the order is rated.
        backend.on("GET", "evaluationWorker", call -> {
            JsonObject order = order(backend, call);
            if (order == null) {
                return refuse(1, "没有找到这个订单");
            }
            JsonArray list = new JsonArray();
            for (JsonObject schedule : backend.rows("schedules", "orderId", call.param("orderId"))) {
                JsonObject worker = backend.find("workers", "workerId", schedule.get("workerId").getAsString());
                JsonObject rating = rating(backend, schedule);
                JsonObject row = Backend.pick(worker, "workerId", "fullName");
                row.addProperty("workerTypeName", typeName(backend, worker));
                row.addProperty("level", rating == null ? "0" : rating.get("level").getAsString());
                row.addProperty("remark", rating == null ? "" : rating.get("remark").getAsString());
                list.add(row);
            }
            JsonObject data = new JsonObject();
            data.addProperty("editable", backend.rows("evaluations", "orderId", call.param("orderId")).isEmpty() ? 1 : 0);
            data.add("list", list);
            return ok(data);
        });

        // The leader rates the order's workers, once.
        backend.on("POST", "evaluationWorker", call -> {
            if (order(backend, call) == null) {
                return refuse(1, "没有找到这个订单");
            }
            if (!backend.rows("evaluations", "orderId", call.param("orderId")).isEmpty()) {
                return refuse(1, "该订单的工人已点评");
            }
            for (JsonElement item : call.list("list")) {
                JsonObject rating = Backend.pick(item.getAsJsonObject(), "workerId", "level", "remark");
                rating.addProperty("orderId", call.param("orderId"));
                backend.table("evaluations").add(rating);
            }
            return ok(null);
        });
    }

    /** The team order orderId of the leader foremanId, or null. */
    private static JsonObject order(Backend backend, Call call) {
        JsonObject order = backend.find("teamOrders", "orderId", call.param("orderId"));
        return order == null || !order.get("foremanId").getAsString().equals(call.param("foremanId")) ? null : order;
    }

    private static int status(JsonObject order) {
        return Integer.parseInt(order.get("status").getAsString());
    }

    /** The workers of the leader's team, himself aside. */
    private static List<JsonObject> team(Backend backend, String foremanId) {
        List<JsonObject> team = new ArrayList<>();
        String teamId = backend.find("workers", "workerId", foremanId).get("workTeamId").getAsString();
        for (JsonObject worker : backend.rows("workers", "workTeamId", teamId)) {
            if (!worker.get("workerId").getAsString().equals(foremanId)) {
                team.add(worker);
            }
        }
        return team;
    }

    /** The name of the worker's work type: his own, else that of his job-seeking profile. */
    static String typeName(Backend backend, JsonObject worker) {
        String type = Backend.text(worker, "workerType");
        JsonObject seeking = backend.find("jobSeekings", "workerId", worker.get("workerId").getAsString());
        if (type.isEmpty() && seeking != null) {
            type = seeking.get("workerType").getAsString();
        }
        JsonObject row = backend.find("workerTypes", "id", type);
        return row == null ? "" : row.get("name").getAsString();
    }

    private static JsonObject schedule(Backend backend, JsonObject order, String workerId) {
        for (JsonObject schedule : backend.rows("schedules", "orderId", order.get("orderId").getAsString())) {
            if (schedule.get("workerId").getAsString().equals(workerId)) {
                return schedule;
            }
        }
        return null;
    }

    /** The leader's rating of the arranged worker on the order, or null. */
    private static JsonObject rating(Backend backend, JsonObject schedule) {
        for (JsonObject rating : backend.rows("evaluations", "orderId", schedule.get("orderId").getAsString())) {
            if (rating.get("workerId").getAsString().equals(schedule.get("workerId").getAsString())) {
                return rating;
            }
        }
        return null;
    }

    private static BigDecimal weighting(Backend backend, JsonObject schedule) {
        JsonObject rating = rating(backend, schedule);
        return rating == null ? BigDecimal.ONE
                : rating.get("level").getAsBigDecimal().divide(BigDecimal.valueOf(5), 2, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    private static String plain(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
