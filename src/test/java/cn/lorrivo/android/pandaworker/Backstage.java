package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.session.WorkerSession;
import backend.Backend;

/**
 * For tests and the start command: runs the backend stand-in, points the app at it, and lets the
 * main looper deliver its answers.
 */
public final class Backstage {

    /** For api.base: an address of this machine where nothing listens, as when the network is down. */
    public static final String NO_NETWORK = "http://127.0.0.1:1";

    public interface Condition {
        boolean holds();
    }

    private Backstage() {
    }

    /**
     * Starts the stand-in on a free port and sets api.base to it. As in a new process, the app
     * holds no worker in memory from an earlier test, and the FileProvider knows no folders of an
     * earlier test's (Robolectric gives each test its own).
     */
    public static Backend start() {
        WorkerSession.workerInfo = null;
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Backend backend = Backend.start();
        System.setProperty("api.base", backend.baseUrl());
        return backend;
    }

    /**
     * Lets the logged-in worker in as a launch does: the status screen loads and routes him and
     * stores what it stores. The screen it opens is not started.
     */
    public static void enter() {
        Activity status = Robolectric.buildActivity(CheckStatusActivity.class).setup().get();
        await(status::isFinishing);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of the TextView of this id in the activity's window. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the TextView of this id under the view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of the list at this adapter position, built and bound as the list would. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The code of the stand-in's answer to the form posted to the URL, as another device posts it. */
    public static int post(String url, String form) throws IOException {
        HttpURLConnection request = (HttpURLConnection) new URL(url).openConnection();
        request.setDoOutput(true);
        request.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Reader answer = new InputStreamReader(request.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(answer).getAsJsonObject().get("code").getAsInt();
        }
    }

    /** Idles the main looper for a second, time enough for the stand-in to answer what was sent. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void await(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("timed out waiting", condition.holds());
    }
}
