package backend;

import static backend.Backend.ok;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The worker's notices in the backend stand-in (test code, not part of the app): the "notices"
 * rows, each for one worker, status 0 unread and 1 read.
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
    }
}
