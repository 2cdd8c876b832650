/*
 * Shows an hours:minutes:seconds countdown as six single-digit text views and counts it down once
 * per second. setTime or setTimeMillis must put numbers in the digits before start, because each
 * tick parses the displayed text rather than the int fields. start schedules a Timer whose
 * background thread posts a message to the handler, so tick runs on the thread that created the
 * view. When the count passes zero, the view hides itself, reports onFinish and stops the timer.
 */
package cn.lorrivo.android.pandaworker.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorrivo.android.pandaworker.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 名称：CountDownTimerView<br>
 * 描述：倒计时<br>
 *
 */
public class CounterTimeView extends LinearLayout {

	private static final String TAG = "CountDownTimerView";

	private Context context;

	private TextView hourTensView;
	private TextView hourOnesView;
	private TextView minuteTensView;
	private TextView minuteOnesView;
	private TextView secondTensView;
	private TextView secondOnesView;

	private int hourTens;
	private int hourOnes;
	private int minuteTens;
	private int minuteOnes;
	private int secondTens;
	private int secondOnes;

	private OnCounterTimeFinishedListener listener;
	private Timer timer;

	/**
	 * A Handler created without a looper binds to the creating thread's looper, so the text
	 * updates happen there and not on the Timer thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			tick();
		}
	};

	public interface OnCounterTimeFinishedListener {
		void onTick();
		void onFinish();
	}

	public CounterTimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.counter_main_top, this);

		this.hourTensView = view.findViewById(R.id.tv_hour1);
		this.hourOnesView = view.findViewById(R.id.tv_hour2);
		this.minuteTensView = view.findViewById(R.id.tv_minute1);
		this.minuteOnesView = view.findViewById(R.id.tv_minute2);
		this.secondTensView = view.findViewById(R.id.tv_second1);
		this.secondOnesView = view.findViewById(R.id.tv_second2);

	}

	public void start() {
		// The null check keeps repeated start calls from scheduling a second timer; the zero delay
		// makes the first tick happen at once.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 0, 1000);
		}
	}

	public void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public CounterTimeView setTimeMillis(long timeMillis) {
		if (timeMillis < 1000) {
			throw new RuntimeException("Time format is error,please check out your code");
		}
		// Adding 999 rounds up to whole seconds: 1500 ms becomes 2 s, and 3661000 ms gives 1 h, 1
		// min, 1 s.
		timeMillis += 999;
		int totalSeconds = (int) (timeMillis / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = (totalSeconds / 60) / 60;
		setTime(hours, minutes, seconds);
		return this;
	}

	public CounterTimeView setTime(int hours, int minutes, int seconds) {
		// Minutes and seconds must be 0 to 59 and hours non-negative; each value is split into
		// tens and ones, so 12 becomes 1 and 2.
		if (minutes >= 60 || seconds >= 60 || hours < 0 || minutes < 0 || seconds < 0) {
			throw new RuntimeException("Time format is error,please check out your code");
		}
		this.hourTens = hours / 10;
		this.hourOnes = hours - (this.hourTens * 10);
		this.minuteTens = minutes / 10;
		this.minuteOnes = minutes - (this.minuteTens * 10);
		this.secondTens = seconds / 10;
		this.secondOnes = seconds - (this.secondTens * 10);
		
		this.hourTensView.setText(this.hourTens + "");
		this.hourOnesView.setText(this.hourOnes + "");
		this.minuteTensView.setText(this.minuteTens + "");
		this.minuteOnesView.setText(this.minuteOnes + "");
		this.secondTensView.setText(this.secondTens + "");
		this.secondOnesView.setText(this.secondOnes + "");
		return this;
	}

	public String getTime() {
		if (timer == null) {
			// Returns the literal text "null" while stopped; while running, it returns the six
			// digits joined, e.g. "012345" for 01:23:45.
			return "null";
		} else {
			return hourTensView.getText() + "" + hourOnesView.getText() + "" + minuteTensView.getText() + "" + minuteOnesView.getText() + "" + secondTensView.getText() + ""
					+ secondOnesView.getText();
		}
	}

	private void tick() {
		// Each decrement returns true only when its digit wrapped below zero, so the next digit is
		// borrowed from only then: 10:00:00 becomes 09:59:59.
		if (decrementUnits(this.secondOnesView)) {
			if (decrementTens(this.secondTensView)) {
				if (decrementUnits(this.minuteOnesView)) {
					if (decrementTens(this.minuteTensView)) {
						if (decrementUnits(this.hourOnesView)) {
							if (decrementTens(this.hourTensView)) {
								// Reached only when the hour tens digit wraps too, which happens
								// on the tick after 00:00:00 is shown.
								setVisibility(View.GONE);
								if (this.listener != null) {
									this.listener.onFinish();
								}
								this.stop();
							}
						}
					}
				}
			}
		}
		// Runs on every tick, including the one that finished.
		if (this.listener != null) {
			this.listener.onTick();
		}

	}

	private boolean decrementTens(TextView tv) {
		int val = Integer.valueOf(tv.getText().toString()) - 1;
		if (val < 0) {
			// Tens of seconds and of minutes range from 0 to 5, so a borrow wraps them to 5.
			tv.setText(5 + "");
			return true;
		} else {
			tv.setText(val + "");
			return false;
		}

	}

	private boolean decrementUnits(TextView tv) {
		int val = Integer.valueOf(tv.getText().toString()) - 1;
		if (val < 0) {
			tv.setText(9 + "");
			return true;
		} else {
			tv.setText(val + "");
			return false;
		}

	}

	public void setOnCounterTimeFinishedListener(OnCounterTimeFinishedListener listener) {
		this.listener = listener;
	}

}
