/*
 * Lists a business's WeChat ids, one row per WechatInfo, using a reused item layout. Each row
 * shows "WeChat: " with the id and a tap-to-copy hint. A tap copies the id to the clipboard as
 * plain text, shows a short toast and sends a click event with the venue. The list is read at bind
 * time and the venue at tap time, so whatever the setters hold at those moments is what gets used.
 */
package com.draleren.expressnews.local.venue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.WechatInfo;

import java.util.ArrayList;

import deal.venue.widget.TrackingUtils;

/**
 * The WeChat ids of a business: one row each; a tap copies the id so the user can add it in WeChat, and is
 * tracked with the business.
 */
public class LocalWXShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<WechatInfo> wechatInfos = new ArrayList<>();
    /**
     * Null until setVenue; it is passed unchanged to the click tracking.
     */
    private DealVenue venue;

    public LocalWXShowAdapter(Context context) {
        this.context = context;
    }

    public void setVenue(DealVenue venue) {
        this.venue = venue;
    }

    /** Keeps the caller's list; a null list shows no rows. */
    public void setWechatInfos(ArrayList<WechatInfo> wechatInfos) {
        this.wechatInfos = wechatInfos;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads it.
        return wechatInfos != null ? wechatInfos.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_lawyer_cg_mes_item, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WechatInfo info = wechatInfos.get(position);
        TextView idView = holder.itemView.findViewById(R.id.text_title);
        TextView hintView = holder.itemView.findViewById(R.id.text_time);
        idView.setText("微信: " + info.getWechat());
        hintView.setText("点击复制微信号");
        // The divider shows under every row except the last: with 3 ids, rows 0 and 1 show it and
        // row 2 hides it.
        holder.itemView.findViewById(R.id.divider).setVisibility(position < wechatInfos.size() - 1 ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is "wechat"; the copied text is the bare id, without the prefix shown
            // in the row.
            clipboard.setPrimaryClip(ClipData.newPlainText("wechat", info.getWechat()));
            Toast.makeText(context, "微信号已复制", Toast.LENGTH_SHORT).show();
            TrackingUtils.trackClick(context, "click-biz-wechat", venue, info.getWechat(), "Local Biz Detail");
        });
    }
}
