package pd;

import android.content.Context;

import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HistoryTagsAdapter;

import h0.PriceTag;

/**
 * The price tags found by the tag search, as chips under the title "价格".
 */
public class PriceTagLayout extends TagChipsLayout<PriceTag> {

    public PriceTagLayout(Context context) {
        super(context, new HistoryTagsAdapter(context), "价格");
    }
}
