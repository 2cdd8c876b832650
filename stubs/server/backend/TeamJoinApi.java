package backend;

import static backend.Backend.ok;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

/**
 * A builder finding a team in the backend stand-in (test code, not part of the app).
 * <p>
 * The "jobWantings" rows are the team leaders' demand posts (id, foremanId, title, description,
 * createTime; LeaderApi lists them). A builder's application to a post is an
 * "applications" row (applyId, workerId, wantingId, foremanId, status 0 open with its
 * statusName, remark, createTime; ApplyApi answers and settles it) and reaches the leader as a notice of type 3 whose
 * foreignId is the applyId. The "jobSeekings" rows are the workers' own job-seeking profiles (id,
 * workerId, workerType, cityName, age, description, createTime; LeaderApi lists them); the worker
 * saves his description here.
 */
final class TeamJoinApi {

    private TeamJoinApi() {
    }

    static void register(final Backend backend) {
        // The worker applies to the post's leader: an open application, and a notice for the leader.
        backend.on("POST", "apply", call -> {
            JsonObject post = backend.find("jobWantings", "id", call.param("wantingId"));
            if (post == null) {
                return Backend.refuse(1, "该需求信息已不存在");
            }
            JsonObject worker = call.worker();
            String now = LocalDateTime.now().format(Backend.TIME);
            long applyId = backend.nextId("applications", "applyId");
            JsonObject apply = new JsonObject();
            apply.addProperty("applyId", applyId);
            apply.add("workerId", worker.get("workerId"));
            apply.add("wantingId", post.get("id"));
            apply.add("foremanId", post.get("foremanId"));
            apply.addProperty("status", 0);
            apply.addProperty("statusName", "待处理");
            apply.addProperty("remark", "");
            apply.addProperty("createTime", now);
            backend.table("applications").add(apply);

            JsonObject notice = new JsonObject();
            notice.addProperty("id", backend.nextId("notices", "id"));
            notice.add("workerId", post.get("foremanId"));
            notice.addProperty("type", 3);
            notice.addProperty("status", 0);
            notice.addProperty("content", worker.get("fullName").getAsString() + "申请加入您的团队（"
                    + post.get("title").getAsString() + "）");
            notice.addProperty("createTime", now);
            notice.addProperty("foreignId", applyId);
            backend.table("notices").add(notice);
            return ok(JsonNull.INSTANCE);
        });

        // Saves the description of the worker's profile, making the profile when he has none.
        backend.on("POST", "jobSeeking", call -> {
            JsonObject profile = backend.find("jobSeekings", "workerId", call.workerId());
            if (profile == null) {
                profile = new JsonObject();
                profile.addProperty("id", String.valueOf(backend.nextId("jobSeekings", "id")));
                profile.addProperty("workerId", call.workerId());
                profile.addProperty("workerType", "0");
                profile.addProperty("cityName", "");
                profile.addProperty("age", "");
                profile.addProperty("createTime", LocalDateTime.now().format(Backend.TIME));
                backend.table("jobSeekings").add(profile);
            }
            profile.addProperty("description", call.param("description"));
            return ok(JsonNull.INSTANCE);
        });
    }
}
