/*
 * Animates a LoadingRenderer. start() records the start time and schedules a redraw that
 * reschedules itself every 16 ms. Each draw hands the renderer the fraction of the 1200 ms turn
 * that has elapsed. stop() clears the flag and removes the pending frame.
 */
package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * An animated drawable for an ImageView: start() turns the renderer's frames, stop() halts them.
 */
public class LoadingDrawable extends Drawable implements Animatable {

    private static final long TURN_MILLIS = 1200;
    private static final long FRAME_MILLIS = 16;

    private final LoadingRenderer renderer;
    private boolean running;
    private long startTime;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            // The running check ends the loop, as a second guard beside the unscheduling in
            // stop().
            if (running) {
                invalidateSelf();
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MILLIS);
            }
        }
    };

    public LoadingDrawable(LoadingRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas) {
        // For example, 1500 ms after start the progress is (1500 % 1200) / 1200 = 0.25. While
        // stopped, every frame draws at progress 0.
        long elapsed = running ? SystemClock.uptimeMillis() - startTime : 0;
        renderer.draw(canvas, getBounds(), (elapsed % TURN_MILLIS) / (float) TURN_MILLIS);
    }

    @Override
    public void start() {
        // The guard keeps a second start() from resetting the start time or queuing a second frame
        // loop.
        if (!running) {
            running = true;
            startTime = SystemClock.uptimeMillis();
            scheduleSelf(nextFrame, startTime + FRAME_MILLIS);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
