/*
 * Base for venue widgets: holds the bound DealVenue in a protected field for subclasses to set in
 * bindVenue and read in onClick; both hooks are empty here.
 */
package deal.venue.widget;

import android.content.Context;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.draleren.expressnews.local.BaseLocalView;

public class BaseVenueView extends BaseLocalView implements View.OnClickListener {

    protected DealVenue venue;

    public BaseVenueView(Context context) {
        super(context);
    }

    /**
     * 绑定数据展示
     */
    public void bindVenue(DealVenue venue) {
    }

    @Override
    public void onClick(View v) {
    }
}
