package backend;

import static backend.Backend.ok;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;

/**
 * The worker's own profile in the backend stand-in (test code, not part of the app), his
 * feedback ("feedbacks" rows: workerId, content, createTime) and his logout.
 */
final class WorkerApi {

    /** The fields of the app's WorkerInfo bean, as the worker rows hold them. */
    private static final String[] INFO_FIELDS = {
            "fullName", "level", "avatar", "workerRole", "status", "workTeamId",
            "IDNumber", "faceIdentification", "idCardPictures", "latitude", "longitude",
            "totalScore", "capability", "evaluation", "serviceTime", "bonusPenalty", "personal"
    };

    private WorkerApi() {
    }

    static void register(final Backend backend) {
        backend.on("GET", "workerInfo", call -> {
            JsonObject worker = call.worker();
            JsonObject data = new JsonObject();
            for (String field : INFO_FIELDS) {
                data.add(field, worker.get(field));
            }
            return ok(data);
        });

        // Keeps the worker's complaint or suggestion in the "feedbacks" rows.
        backend.on("PUT", "feedback", call -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("workerId", call.workerId());
            feedback.addProperty("content", call.param("content"));
            feedback.addProperty("createTime", LocalDateTime.now().format(Backend.TIME));
            backend.table("feedbacks").add(feedback);
            return ok(null);
        });

        // The worker leaves the app: no more orders are sent to him (an installer taking orders
        // stops, acceptStatus 20).
        backend.on("POST", "logout", call -> {
            JsonObject worker = call.worker();
            if (worker.has("acceptStatus") && worker.get("acceptStatus").getAsInt() == 10) {
                worker.addProperty("acceptStatus", 20);
            }
            return ok(null);
        });
    }
}
