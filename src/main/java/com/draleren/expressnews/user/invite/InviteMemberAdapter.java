/*
 * Renders InviteeTask rows in a vlayout linear section built on BaseSubAdapter, which keeps the
 * rows in data. setInviteeTasks swaps the rows and refreshes them all. The holder is a bare
 * anonymous ViewHolder with no cached fields, so onBindViewHolder looks up the avatar, name and
 * status views on every bind.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.com.belvonor.android.R;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.draleren.expressnews.dataengine.user.model.InviteeTask;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;
import java.util.List;

import app.image.GlideImageLoader;

/**
 * The invited users, one row each: avatar, name and the state of their new-user task.
 */
public class InviteMemberAdapter extends BaseSubAdapter<InviteeTask> {

    public InviteMemberAdapter(Context context) {
        super(context, new LinearLayoutHelper());
        // Starts with an empty list rather than none.
        setData(new ArrayList<>());
    }

    public void setInviteeTasks(List<InviteeTask> tasks) {
        // A null list becomes empty; any other list is handed to setData as given.
        setData(tasks == null ? new ArrayList<>() : tasks);
        notifyDataSetChanged();
    }

    static String statusText(InviteeTask task) {
        // The server's description wins; otherwise the status code is mapped, e.g. "expired" gives
        // "已过期", and an unknown or null code gives "进行中".
        if (!TextUtils.isEmpty(task.getStatusDesc())) {
            return task.getStatusDesc();
        }
        String status = task.getStatus();
        if ("passed".equals(status)) return "已完成";
        if ("under_review".equals(status)) return "审核中";
        if ("not_pass".equals(status)) return "未通过";
        if ("expired".equals(status)) return "已过期";
        return "进行中";
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite_member, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        InviteeTask task = data.get(position);
        ImageView avatar = holder.itemView.findViewById(R.id.invite_member_avatar);
        TextView name = holder.itemView.findViewById(R.id.invite_member_name);
        TextView status = holder.itemView.findViewById(R.id.invite_member_status);
        name.setText(task.getUserName());
        status.setText(statusText(task));
        // Without an avatar the launcher icon is set, which also replaces an image left by a
        // reused row.
        if (!TextUtils.isEmpty(task.getAvatar())) {
            GlideImageLoader.loadIntoContextSimple(context, avatar, task.getAvatar());
        } else {
            avatar.setImageResource(R.drawable.ic_launcher);
        }
    }
}
