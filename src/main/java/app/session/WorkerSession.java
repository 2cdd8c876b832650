package app.session;

import cn.lorrivo.android.pandaworker.bean.WorkerInfo;

/**
 * What the app holds in memory about the logged-in worker while it runs.
 */
public final class WorkerSession {

    /** The last workerInfo answer; null until it is loaded and after logout. */
    public static WorkerInfo workerInfo;

    private WorkerSession() {
    }
}
