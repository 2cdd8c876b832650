package backend;

import static backend.Backend.ok;
import static backend.Backend.refuse;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;

/**
 * Join applications in the backend stand-in (test code, not part of the app): the "applications"
 * rows, each a worker's (workerId) request to join a team leader's (foremanId) team, with status
 * 0 待处理 (pending), 1 已同意 (accepted) or 2 已拒绝 (refused). The leader hears of a request by a
 * notice of type 3, the worker of its outcome by a notice of type 4 or 5; the notice's foreignId
 * is the applyId. A worker in a team has the leader's workTeamId; "0" is no team.
 */
final class ApplyApi {

    private ApplyApi() {
    }

    static void register(final Backend backend) {
        // One application to this leader: the applicant's phone and the state of the request.
        backend.on("GET", "apply", call -> {
            JsonObject application = application(backend, call.param("applyId"), "foremanId", call.param("foremanId"));
            if (application == null) {
                return refuse(1, "没有这条入组申请");
            }
            JsonObject data = Backend.pick(application, "workerId", "status", "statusName");
            data.add("workerMobilePhone", worker(backend, application, "workerId").get("mobilePhone"));
            return ok(data);
        });

        // One application of this worker, answered: the leader's name and phone.
        backend.on("GET", "applyReply", call -> {
            JsonObject application = application(backend, call.param("applyId"), "workerId", call.param("workerID"));
            if (application == null) {
                return refuse(1, "没有这条入组申请");
            }
            JsonObject foreman = worker(backend, application, "foremanId");
            JsonObject data = Backend.pick(application, "applyId", "remark", "status", "statusName");
            data.add("foremanName", foreman.get("fullName"));
            data.add("foremanMobilePhone", foreman.get("mobilePhone"));
            return ok(data);
        });

        // The leader (foremanId) takes a worker (workerId) into his team. From the message centre
        // the app names the worker's pending application (seekingId, the notice's foreignId); from
        // the list of job seekers it names the worker's seeking entry, and the stand-in records
        // that as an accepted application. The worker gets a notice: type 5 (the
        // reply to his application) or 4 (he was taken into a team).
        backend.on("PUT", "addToWorkTeam", call -> {
            String foremanId = call.param("foremanId");
            JsonObject application = application(backend, call.param("seekingId"), "foremanId", foremanId);
            boolean fromApplication = application != null
                    && application.get("workerId").getAsString().equals(call.param("workerId"));
            if (fromApplication) {
                if (application.get("status").getAsInt() != 0) {
                    return refuse(1, "该申请已处理：" + application.get("statusName").getAsString());
                }
            } else {
                application = new JsonObject();
                application.addProperty("applyId", backend.nextId("applications", "applyId"));
                application.addProperty("workerId", call.param("workerId"));
                application.addProperty("foremanId", foremanId);
                application.addProperty("remark", "");
                application.addProperty("createTime", LocalDateTime.now().format(Backend.TIME));
            }
            JsonObject worker = worker(backend, application, "workerId");
            if (!"0".equals(worker.get("workTeamId").getAsString())) {
                return refuse(1, "该工人已加入班组");
            }
            if (!fromApplication) {
                backend.table("applications").add(application);
            }
            JsonObject foreman = worker(backend, application, "foremanId");
            LeaderTeamApi.join(worker, foreman);
            application.addProperty("status", 1);
            application.addProperty("statusName", "已同意");

            JsonObject notice = new JsonObject();
            notice.addProperty("id", backend.nextId("notices", "id"));
            notice.add("workerId", worker.get("workerId"));
            notice.addProperty("type", fromApplication ? 5 : 4);
            notice.addProperty("status", 0);
            notice.addProperty("content", "组长" + foreman.get("fullName").getAsString()
                    + (fromApplication ? "已同意您的入组申请。" : "已将您加入班组。"));
            notice.addProperty("createTime", LocalDateTime.now().format(Backend.TIME));
            notice.addProperty("foreignId", application.get("applyId").getAsString());
            backend.table("notices").add(notice);
            return ok(null);
        });
    }

    /** The application with this applyId whose field (workerId or foremanId) is this id, or null. */
    private static JsonObject application(Backend backend, String applyId, String field, String id) {
        JsonObject application = backend.find("applications", "applyId", applyId);
        return application == null || !application.get(field).getAsString().equals(id) ? null : application;
    }

    /** The worker the application's field names. */
    private static JsonObject worker(Backend backend, JsonObject application, String field) {
        return backend.find("workers", "workerId", application.get(field).getAsString());
    }
}
