package cn.lorrivo.android.pandaworker;

import android.app.Application;
import android.content.Context;

/**
 * The manifest's application: keeps the application context for code that has none at hand.
 */
public class DCApplication extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
