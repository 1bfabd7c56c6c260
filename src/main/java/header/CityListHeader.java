package header;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.draleren.expressnews.more.set.AppSettings;

/**
 * The head of the city list: the city the phone's location lies in (as last located), or a note when it
 * isn't known.
 */
public class CityListHeader {
    private final Context context;
    private final TextView view;

    public CityListHeader(Context context) {
        this.context = context;
        view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        refresh();
    }

    public View getView() {
        return view;
    }

    /** Shows the located city again (after the lists were reloaded). */
    public void refresh() {
        LocalCity city = AppSettings.getSysGpsCity(context);
        boolean chinese = AppSettings.isNewsChannelEnabled(context);
        if (city != null && city.getName() != null) {
            view.setText((chinese ? "当前定位城市：" : "Located city: ") + city.getName());
        } else {
            view.setText(chinese ? "未能获取定位城市" : "Location unavailable");
        }
    }
}
