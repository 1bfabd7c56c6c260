/*
 * Shows a popup anchored below a view with two lines of text, passes taps on its container to a
 * registered listener, and dismisses itself three seconds after showBelow. The delay runs on a
 * daemon Timer that all instances share. Because the TimerTask runs on that timer's thread, it
 * sends a message to a Handler, which calls dismiss() on the thread that constructed the popup.
 */
package app.collection.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvonor.android.databinding.LayoutCollectionToastBinding;
import com.mb.library.app.App;
import com.mb.library.ui.widget.DimPopupWindow;

import java.util.Timer;
import java.util.TimerTask;

public class CollectionToast extends DimPopupWindow {
    private final TextView firstTextView;
    private final TextView secondTextView;
    private ToastClickListener clickListener;
    private final Timer timer;
    /**
     * A single daemon timer thread serves every instance, so all pending dismiss tasks run one
     * after another on it and do not keep the process alive.
     */
    private static final Timer SHARED_TIMER = new Timer(true);

    public CollectionToast(Activity context) {
        super(context);

        LayoutCollectionToastBinding binding = LayoutCollectionToastBinding.inflate(
                LayoutInflater.from(context));
        firstTextView = binding.txtMsg;
        secondTextView = binding.txtToNext;
        binding.container.setOnClickListener(v -> onToastClick(v));

        // The width is 80% of the screen, for example 864 px on a 1080 px screen, and the height
        // is 50 dp converted to pixels with the density.
        setWidth((int) (App.screenWidth * 0.8));
        setHeight((int) (App.density * 50));
        setFocusable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(null);
        setContentView(binding.getRoot());
        timer = SHARED_TIMER;
    }

    private void onToastClick(View v) {
        if (clickListener != null) {
            clickListener.onToastClick();
        }
    }

    public void setFirstText(String text) {
        if (firstTextView != null) {
            firstTextView.setText(text);
        }
    }

    public void setSecondText(String text) {
        if (secondTextView != null) {
            secondTextView.setText(text);
        }
    }

    public void showBelow(View anchor) {
        // A horizontal offset of 10% of the screen width, together with the 80% width, leaves
        // equal 10% margins when the anchor starts at the screen's left edge; for example, 108 +
        // 864 + 108 = 1080. The -50 is raw pixels and pulls the popup up.
        showAsDropDown(anchor, (int) (App.screenWidth * 0.1), -50);
        scheduleDismiss();
    }

    // dismisses the popup on the main thread after 3 seconds
    public void scheduleDismiss() {
        // Each call schedules another dismiss 3000 ms later on the shared Timer thread, so the
        // Handler is needed to reach the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dismissHandler.sendEmptyMessage(1);
            }
        }, 3000);
    }

    /**
     * A Handler built without a Looper binds to the looper of the constructing thread, and this
     * field initializer runs during construction, so the popup must be built on the main thread
     * for dismiss() to run there.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dismiss task only ever sends what = 1, and the handler ignores any other code.
            if (msg.what == 1) {
                dismiss();
            }
        }
    };

    public void setToastClickListener(ToastClickListener listener) {
        this.clickListener = listener;
    }

    public interface ToastClickListener {
        void onToastClick();
    }
}
