package com.draleren.expressnews.pribenex.compose.post.geoAddress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;

import java.util.ArrayList;

import display.DensityUtils;

/**
 * Lets the user change the location of a page: locate again (the result carries
 * extra_geo_need_relocate) or pick a place in ActivitySearchGeoAddress, whose result is passed on.
 */
public class SwitchLocationFragment extends DialogFragment {

    /** Gets the result as onActivityResult would: a result code and the result intent. */
    public interface OnLocationResultListener {
        void onLocationResult(int resultCode, Intent data);
    }

    private final String source;
    private final GeoAddressInfo current;
    private final OnLocationResultListener listener;

    private final ActivityResultLauncher<Intent> searchLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                deliver(result.getResultCode(), result.getData());
            });

    public SwitchLocationFragment() {
        this(null, null, null);
    }

    public SwitchLocationFragment(String source, @Nullable GeoAddressInfo current, OnLocationResultListener listener) {
        this.source = source;
        this.current = current;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        int pad = DensityUtils.dp2px(16f);
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        TextView relocate = new TextView(requireContext());
        relocate.setText("重新定位");
        relocate.setPadding(pad, pad, pad, pad);
        relocate.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("extra_geo_need_relocate", true);
            deliver(Activity.RESULT_OK, data);
        });
        content.addView(relocate);
        TextView search = new TextView(requireContext());
        search.setText("搜索其他位置");
        search.setPadding(pad, pad, pad, pad);
        search.setOnClickListener(v -> {
            Intent intent = new Intent(requireContext(), ActivitySearchGeoAddress.class);
            intent.putExtra("source", source);
            if (current != null) {
                ArrayList<GeoAddressInfo> nearby = new ArrayList<>();
                nearby.add(current);
                intent.putExtra("extra_nearby_list", nearby);
                intent.putExtra("extra_select_index", 0);
            }
            searchLauncher.launch(intent);
        });
        content.addView(search);
        return new AlertDialog.Builder(requireContext())
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void deliver(int resultCode, Intent data) {
        if (listener != null) {
            listener.onLocationResult(resultCode, data);
        }
        dismissAllowingStateLoss();
    }
}
