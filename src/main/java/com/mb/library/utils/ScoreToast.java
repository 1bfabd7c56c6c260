/*
 * Shows a custom toast with a title plus signed score and gold lines, either once for a given
 * duration or again and again until cancel(). The repeating mode keeps its state in hidden and
 * pending: show(-1) clears hidden and starts showWithTimer, which re-posts itself through the
 * handler. cancel() removes the pending post and sets hidden again. The shorter constructor
 * creates the Handler on the calling thread, so that thread needs a Looper.
 */
package com.mb.library.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ca.com.belvonor.android.R;

public class ScoreToast {
	private Handler handler = null;
	private boolean hidden = true;
	private Runnable pending = null;

	private Toast toast = null;

	public ScoreToast(Context context, int score, int gold, String title) {
		this(context, new Handler(), score, gold, title);
	}

	public ScoreToast(Context context, Handler handler, int score, int gold,
			String title) {
		this.handler = handler;

		toast = createToast(score, gold, context, title);
	}

	/**
	 * Re-shows the toast every 3000 ms for as long as hidden stays false. cancel() ends the loop
	 * and drops its pending tick.
	 */
	private void showWithTimer() {
		if (hidden)
			return;

		toast.show();

		handler.postDelayed(pending = new Runnable() {
			public void run() {
				onDelayElapsed(ScoreToast.this);
			}
		}, 3000);
	}

	private Toast createToast(int score, int gold, Context context, String title) {
		View layout = LayoutInflater.from(context).inflate(
				R.layout.myscoretoast, null);

		TextView titleT = layout.findViewById(androidx.media.R.id.title);

		TextView scoreT = layout.findViewById(R.id.score);
		TextView goldT = layout.findViewById(R.id.gold);

		TextView scoreNumT = layout.findViewById(R.id.score_num);
		TextView goldNumT = layout.findViewById(R.id.gold_num);

		String t = "";
		// A positive value gets a label with a plus sign and a negative one gets a label without
		// it, since the number carries its own minus sign. Zero hides both the label and the
		// number.
		if (score > 0) {
			t = "\u79ef\u5206 + ";
		} else if (score < 0) {
			t = "\u79ef\u5206 ";
		} else {
			scoreT.setVisibility(View.GONE);
			scoreNumT.setVisibility(View.GONE);
		}
		scoreT.setText(t);
		scoreNumT.setText("" + score);

		t = "";
		if (gold > 0) {
			t = "\u91d1\u5e01 + ";
		} else if (gold < 0) {
			t = "\u91d1\u5e01 ";
		} else {
			goldT.setVisibility(View.GONE);
			goldNumT.setVisibility(View.GONE);
		}
		goldT.setText(t);
		goldNumT.setText("" + gold);

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 12, 40);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		titleT.setText(title);
		return toast;
	}

	public void cancel() {
		toast.cancel();
		if (pending != null)
			handler.removeCallbacks(pending);

		hidden = true;
	}

	public boolean isShowing() {
		return !hidden;
	}

	/**
	 * Any duration other than -1 shows the toast once and leaves hidden unchanged, so isShowing
	 * stays false. A duration of -1 starts the repeating mode, and another -1 call while it runs
	 * does nothing.
	 */
	public void show(int duration) {
		if (duration != -1) {
			toast.setDuration(duration);
			toast.show();
		} else if (hidden) {
			toast.setDuration(Toast.LENGTH_LONG);
			hidden = false;
			showWithTimer();
		}
	}

	static void onDelayElapsed(ScoreToast toast) {
		toast.showWithTimer();
	}
}
