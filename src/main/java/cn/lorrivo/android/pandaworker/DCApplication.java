package cn.lorrivo.android.pandaworker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * The manifest's application: starts the push, analytics and share SDKs, keeps the application context for code that has none at hand, and
 * the open screens (every BaseActivity from onCreate to onDestroy) for finishAllActivity.
 */
public class DCApplication extends Application {

    public static Context context;

    /** The open screens, in the order they were created. */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        JPushInterface.init(this);
        TCAgent.init(this);
        // The share SDK keeps the context that its utilities hand back later.
        UMShareAPI.get(this);
    }

    /** Adds a screen to the open ones; a screen already there is not added twice. */
    static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open screen, oldest first, so the screen that calls this (the newest one)
     * finishes last. A screen leaves the list when it is destroyed.
     */
    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
