/*
 * Lays out two fixed children from the inflated layout, one showing the address name, followed by
 * one label view per address highlight. setLocation first grows or shrinks the trailing labels to
 * match the highlight count, reusing existing label views between calls, and then writes each
 * highlight's prefix into its label.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.GeoAddressInfo.PribeNexHighlight;
import com.mb.library.ui.widget.layout.WrapParentLayout;

import java.util.List;

public class PribeNexLocationLayout extends WrapParentLayout {
    private TextView detailView;

    public PribeNexLocationLayout(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        View.inflate(context, R.layout.pribenex_location_layout, this);
        detailView = (TextView) findViewById(R.id.location_detail);
    }

    public void setLocation(GeoAddressInfo geoAddress) {
        // Two fixed children, followed by one label per highlight
        int total = 2;
        int childCount = getChildCount();
        if (geoAddress != null && geoAddress.getHighlights() != null) {
            // For example, 3 highlights give a total of 5 children.
            total += geoAddress.getHighlights().size();
        }
        if (childCount < total) {
            // Each inflate appends one label at the end; with 2 children and 3 highlights, 3
            // labels are added.
            for (int i = 0; i < total - childCount; i++) {
                LayoutInflater.from(getContext()).inflate(R.layout.pribenex_location_highlight, this);
            }
        } else if (childCount > total) {
            // Surplus labels are removed from index 2 onward, never the fixed children; with 6
            // children and 1 highlight, 3 views go.
            removeViews(2, childCount - total);
        }
        if (geoAddress == null) {
            // A null address clears the text, and since total stayed 2, every label was already
            // removed above.
            detailView.setText(null);
        } else {
            detailView.setText(geoAddress.getDisplayName());
            List<PribeNexHighlight> highlights = geoAddress.getHighlights();
            if (highlights != null) {
                childCount = getChildCount();
                // Labels are filled only when the child count matched the target; i+2 skips the
                // two fixed children.
                if (childCount == total) {
                    for (int i = 0; i < highlights.size() && i < childCount-2; i++) {
                        View label = getChildAt(i+2);
                        // A child that is not a TextView is left unchanged.
                        if (label instanceof TextView) {
                            ((TextView) label).setText(highlights.get(i).getPrefix());
                        }
                    }
                }
            }
        }
    }

    public PribeNexLocationLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PribeNexLocationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
}
