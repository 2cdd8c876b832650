package backend;

import static backend.Backend.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.List;

/**
 * The worker's opportunities (business leads he reports) in the backend stand-in (test code, not
 * part of the app): the "opportunities" rows, each of one worker, with the order it came from
 * (orderId, "0" for none) and its follow-up state (statusName).
 */
final class OpportunityApi {

    /** The fields of the app's Opportunities rows. */
    private static final String[] LIST_FIELDS = {
            "userCalled", "mobilePhone", "address", "statusName", "createTime", "description"
    };

    private OpportunityApi() {
    }

    static void register(final Backend backend) {
        // The worker's opportunities, latest first, paged by page and pageNumber (an empty list
        // past the end).
        backend.on("GET", "opportunities", call -> {
            List<JsonObject> rows = backend.rows("opportunities", "workerId", call.workerId());
            rows.sort(Backend.byText("createTime").reversed());
            JsonArray list = new JsonArray();
            for (JsonObject row : Backend.page(rows, call)) {
                list.add(Backend.pick(row, LIST_FIELDS));
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return ok(data);
        });

        // A new opportunity, waiting to be followed up.
        backend.on("POST", "opportunity", call -> {
            JsonObject row = new JsonObject();
            row.addProperty("workerId", call.workerId());
            for (String field : new String[]{"orderId", "userCalled", "mobilePhone", "address", "description"}) {
                row.addProperty(field, call.param(field));
            }
            row.addProperty("statusName", "待跟进");
            row.addProperty("createTime", LocalDateTime.now().format(Backend.TIME));
            backend.table("opportunities").add(row);
            return ok(null);
        });
    }
}
