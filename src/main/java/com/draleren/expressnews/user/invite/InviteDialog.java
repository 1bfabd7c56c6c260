/*
 * Builds an alert dialog around the invite layout from an InviteLink kept in the fragment
 * arguments, so the link is still there when the fragment is recreated. The url and title are
 * resolved once in onCreateDialog and then shared by the copy and share buttons, and each button
 * dismisses the dialog after acting.
 */
package com.draleren.expressnews.user.invite;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ca.com.belvonor.android.R;

import com.draleren.expressnews.dataengine.user.model.InviteLink;
import com.mb.library.utils.ClipboardHelper;

/**
 * Shows a generated invite link: copy it, or share it (title, text and link) through the system share sheet.
 */
public class InviteDialog extends DialogFragment {
    private static final String ARG_LINK = "invite_link";

    public static InviteDialog newInstance(InviteLink link) {
        InviteDialog dialog = new InviteDialog();
        Bundle args = new Bundle();
        // putSerializable accepts the link, so InviteLink is Serializable and is read back the
        // same way.
        args.putSerializable(ARG_LINK, link);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Missing arguments or link give a null link, which leads to an empty url and the default
        // title.
        InviteLink link = getArguments() != null ? (InviteLink) getArguments().getSerializable(ARG_LINK) : null;
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_user_invite, null, false);
        TextView title = view.findViewById(R.id.invite_dialog_title);
        TextView linkView = view.findViewById(R.id.invite_dialog_link);
        String url = link != null ? link.getLink() : "";
        title.setText(link != null && !TextUtils.isEmpty(link.getTitle()) ? link.getTitle() : "邀请好友");
        linkView.setText(url);
        view.findViewById(R.id.invite_dialog_copy).setOnClickListener(v -> {
            ClipboardHelper.copyText(requireContext(), url, "复制成功");
            dismiss();
        });
        view.findViewById(R.id.invite_dialog_share).setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            // Content "Join" gives "Join " plus the url; with no content the url is sent alone.
            String text = link != null && !TextUtils.isEmpty(link.getContent()) ? link.getContent() + " " + url : url;
            // Subject and chooser title both come from the shown title, so the default title is
            // used when the link has none.
            send.putExtra(Intent.EXTRA_SUBJECT, title.getText().toString());
            send.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(send, title.getText()));
            dismiss();
        });
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }
}
