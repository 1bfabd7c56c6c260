/*
 * Bottom sheet dialog that shows a business's opening hours. The top part shows today's status,
 * either "营业中" in green or "休息中" with muted hour text, then today's day label followed by its hour
 * ranges. Below it is a list of open days. The constructor pins the window to the bottom, full
 * width and content height, inflates the layout and wires the close icon. bindBusinessHours fills
 * the views and calls show itself. Tapping outside the window or the close icon dismisses the
 * dialog.
 */
package deal.venue.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ViewBackgroundHelper;

import ca.com.belvonor.android.R;

import dialog.BaseDialog;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.DayAvailability;
import com.draleren.expressnews.local.venue.BizFormatTimeAdapter;

import display.DensityUtils;

public class BizFormatTimeDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Used for colors, the layout manager and the lazily created adapter.
     */
    private Context context;
    private ImageView closeImage;
    private RecyclerView timesList;
    private BizFormatTimeAdapter timeAdapter;
    private TextView statusText;
    private TextView hoursText;

    public BizFormatTimeDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        Window window = getWindow();
        // Without a window, the dialog dismisses and returns before any layout is inflated, so no
        // content view or child views are set up.
        if (window == null) {
            dismiss();
            return;
        }
        WindowManager.LayoutParams localLayoutParams = window.getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM;
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT: the sheet spans the width and its height
        // follows the content.
        localLayoutParams.width = -1;
        localLayoutParams.height = -2;
        window.setAttributes(localLayoutParams);
        View parentView = LayoutInflater.from(context).inflate(R.layout.dialog_biz_format_time, null);
        initViews(parentView);
        setContentView(parentView);
        setCanceledOnTouchOutside(true);
    }

    private void initViews(View parentView) {
        View layoutContent = parentView.findViewById(R.id.layout_content);
        // setOnClickListener marks the view clickable even when the listener is null, so taps on
        // the content are consumed by the content.
        layoutContent.setOnClickListener(null);
        // Gives the content a white rounded background; corner sizes are converted from dp to
        // pixels.
        ViewBackgroundHelper.setRoundRectBackground(layoutContent, 0, 0, 0, context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white), DensityUtils.dp2px(8.0F), DensityUtils.dp2px(8.0F), 0.0F, 0.0F);
        closeImage = parentView.findViewById(R.id.image_close);
        closeImage.setOnClickListener(this);
        timesList = parentView.findViewById(R.id.recycler_view);
        timesList.setLayoutManager(new LinearLayoutManager(context));
        statusText = parentView.findViewById(R.id.text_status);
        hoursText = parentView.findViewById(R.id.text_time);
    }

    public void bindBusinessHours(DayAvailability hours) {
        // Null input returns before show(), so nothing is displayed.
        if (hours == null) {
            return;
        }
        // If today is null, the status and hour texts are cleared.
        if (hours.today != null) {
            if (hours.today.isOpen()) {
                statusText.setTextColor(context.getResources().getColor(R.color.color_00A682));
                statusText.setText("营业中");
                hoursText.setTextColor(context.getResources().getColor(R.color.color_333333));
            } else {
                statusText.setTextColor(context.getResources().getColor(R.color.dm_main));
                statusText.setText("休息中");
                hoursText.setTextColor(context.getResources().getColor(R.color.text_color_99));
            }
            StringBuilder sb = new StringBuilder();
            // The day label is added only when at least one hour range exists. For example, day
            // "Mon" with ranges ["09:00-12:00","14:00-18:00"] gives "Mon
            // 09:00-12:00，14:00-18:00". With no ranges the text is empty, even if the day is set.
            if (hours.today.hours != null && hours.today.hours.size() > 0) {
                if (!TextUtils.isEmpty(hours.today.day)) {
                    sb.append(hours.today.day).append("  ");
                }
                for (int i = 0; i < hours.today.hours.size(); i++) {
                    sb.append(hours.today.hours.get(i));
                    // A full-width comma goes between ranges only, never after the last one.
                    if (i != hours.today.hours.size() - 1) {
                        sb.append("，");
                    }
                }
            }
            hoursText.setText(sb);
        } else {
            statusText.setText("");
            hoursText.setText("");
        }
        if (hours.openDay != null && hours.openDay.size() > 0) {
            timesList.setVisibility(View.VISIBLE);
            // The adapter is created on the first bind and reused afterwards, and
            // notifyDataSetChanged refreshes it with the new days.
            if (timeAdapter == null) {
                timeAdapter = new BizFormatTimeAdapter(context);
                timeAdapter.setItems(hours.openDay);
                timesList.setAdapter(timeAdapter);
            } else {
                timeAdapter.setItems(hours.openDay);
                timeAdapter.notifyDataSetChanged();
            }
        } else {
            // A null or empty open-day list hides the list, while the today section still shows.
            timesList.setVisibility(View.GONE);
        }
        // Showing is part of binding, so callers only need this method to display the dialog.
        show();
    }

    @Override
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is registered with this listener.
        if (v == closeImage) {
            dismiss();
        }
    }
}
