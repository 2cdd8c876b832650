package backend;

import static backend.Backend.ok;
import static backend.Backend.refuse;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A team leader's site sign-in in the backend stand-in (test code, not part of the app), and the
 * photo upload it uses.
 * <p>
 * The "signNodes" rows are the stages of the work at which a leader signs (id, nodeName). The
 * "signatures" rows are his sign records: foremanId, orderId (one of his "teamOrders"), the site's
 * address, nodeName and signatureNodeId, photos (the URL of the photo), longitude, latitude and
 * createTime. An uploaded photo is stored and served by this server.
 */
final class LeaderSignApi {

    /** How near an order's site must be to the leader to be offered for signing. */
    private static final double NEARBY_METERS = 1000;

    private LeaderSignApi() {
    }

    static void register(final Backend backend) {
        // The sites of the leader's orders not yet accepted (status under 20) within reach of the
        // position, nearest first.
        backend.on("GET", "nearestAddress", call -> {
            final double longitude = Double.parseDouble(call.param("longitude"));
            final double latitude = Double.parseDouble(call.param("latitude"));
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject order : backend.rows("teamOrders", "foremanId", call.param("foremanId"))) {
                if (Integer.parseInt(order.get("status").getAsString()) < 20
                        && meters(order, longitude, latitude) <= NEARBY_METERS) {
                    near.add(order);
                }
            }
            near.sort(Comparator.comparingDouble(order -> meters(order, longitude, latitude)));
            JsonArray data = new JsonArray();
            for (JsonObject order : near) {
                data.add(Backend.pick(order, "address", "orderId"));
            }
            return ok(data);
        });

        backend.on("GET", "signatureNodeList", call -> {
            JsonArray data = new JsonArray();
            for (JsonElement node : backend.table("signNodes")) {
                data.add(Backend.pick(node.getAsJsonObject(), "id", "nodeName"));
            }
            return ok(data);
        });

        // The leader's sign records at the order's site, latest first.
        backend.on("GET", "signatureInfoList", call -> {
            if (order(backend, call) == null) {
                return refuse(1, "没有找到这个订单");
            }
            List<JsonObject> signs = new ArrayList<>();
            for (JsonObject sign : backend.rows("signatures", "orderId", call.param("orderId"))) {
                if (sign.get("foremanId").getAsString().equals(call.param("foremanId"))) {
                    signs.add(sign);
                }
            }
            // Of two records of the same second, the later one comes first.
            Collections.reverse(signs);
            signs.sort(Backend.byText("createTime").reversed());
            JsonArray data = new JsonArray();
            for (JsonObject sign : signs) {
                data.add(Backend.pick(sign, "address", "createTime", "nodeName", "photos"));
            }
            return ok(data);
        });

        // A sign record of the leader at his order's site, at a sign node, now.
        backend.on("POST", "uploadSignature", call -> {
            if (order(backend, call) == null) {
                return refuse(1, "没有找到这个订单");
            }
            if (backend.find("signNodes", "id", call.param("signatureNodeId")) == null) {
                return refuse(1, "没有这个施工节点");
            }
            JsonObject sign = new JsonObject();
            for (String field : new String[]{"foremanId", "orderId", "address", "nodeName", "signatureNodeId",
                    "photos", "longitude", "latitude"}) {
                sign.addProperty(field, call.param(field));
            }
            sign.addProperty("createTime", LocalDateTime.now().format(Backend.TIME));
            backend.table("signatures").add(sign);
            return ok(null);
        });
    }

    /** The team order orderId of the leader foremanId, or null. */
    private static JsonObject order(Backend backend, Call call) {
        JsonObject order = backend.find("teamOrders", "orderId", call.param("orderId"));
        return order == null || !order.get("foremanId").getAsString().equals(call.param("foremanId")) ? null : order;
    }

    /** The distance in meters from the row's longitude and latitude to the position. */
    private static double meters(JsonObject row, double longitude, double latitude) {
        double lat1 = Math.toRadians(row.get("latitude").getAsDouble());
        double lat2 = Math.toRadians(latitude);
        double dLon = Math.toRadians(longitude - row.get("longitude").getAsDouble());
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
