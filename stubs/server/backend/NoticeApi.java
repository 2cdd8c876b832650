package backend;

import static backend.Backend.ok;
import static backend.Backend.refuse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * The worker's notices in the backend stand-in (test code, not part of the app): the "notices"
 * rows, each for one worker, status 0 unread and 1 read; type 3 tells a leader of a join
 * application, 4 and 5 tell a worker of its outcome (foreignId: the application's applyId, see
 * {@link ApplyApi}), other types are plain.
 */
final class NoticeApi {

    private NoticeApi() {
    }

    static void register(final Backend backend) {
        // The worker's unread count: MainActivity shows its red dot when it is above 0.
        backend.on("GET", "newNoticeNum", call -> {
            int unread = 0;
            for (JsonObject notice : backend.rows("notices", "workerId", call.workerId())) {
                if (notice.get("status").getAsInt() == 0) {
                    unread++;
                }
            }
            return ok(new JsonPrimitive(unread));
        });

        // The worker's notices, latest first, paged by page and pageNumber.
        backend.on("GET", "noticeList", call -> {
            List<JsonObject> notices = backend.rows("notices", "workerId", call.workerId());
            notices.sort(Backend.byText("createTime").reversed());
            JsonArray rows = new JsonArray();
            for (JsonObject notice : Backend.page(notices, call)) {
                rows.add(Backend.pick(notice, "id", "type", "status", "content", "createTime", "foreignId"));
            }
            JsonObject data = new JsonObject();
            data.add("notices", rows);
            return ok(data);
        });

        // Marks the worker's notices read: noticeIds is one id or several, comma-separated.
        backend.on("POST", "clientReceipt", call -> {
            String id = call.workerId();
            for (String noticeId : call.param("noticeIds").split(",")) {
                JsonObject notice = backend.find("notices", "id", noticeId.trim());
                if (notice == null || !notice.get("workerId").getAsString().equals(id)) {
                    return refuse(1, "消息不存在");
                }
                notice.addProperty("status", 1);
            }
            return ok(null);
        });
    }
}
