package backend;

import static backend.Backend.ok;

import com.google.gson.JsonObject;

/**
 * The worker's own profile in the backend stand-in (test code, not part of the app).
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
    }
}
