/*
 * Hosts the city picker. It reads the launch extras (the picker mode, a city or a city id, and a
 * source id), sets the title from the mode and the city's status, then adds or reuses a
 * LocalChangeFragment in content_frame and passes those values to it. The close button and the
 * back key finish with RESULT_CANCELED. A successful pick sets its own result from inside the
 * fragment. Slide-back is turned off, so only these two paths leave the screen without a pick.
 */
package com.draleren.expressnews.local.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import ca.com.belvonor.android.R;

import com.mb.library.utils.location.LocalCityManager;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.more.set.AppSettings;

public class LocalChangeActivity extends SlideBackAppCompatActivity {

    private TextView titleView;
    private LocalChangeFragment cityFragment;
    private String cityId;
    private String sourceIdCityId;
    private LocalCity currentCity;
    /**
     * 0 unless the "select_city" extra is given; the fragment treats 1 and 2 as special modes and
     * any other value as the default flow.
     */
    private int selectCityType = 0;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.local_change_close) {
            // The result carries an empty intent, so callers get no city back on cancel.
            finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_change_title_layout);

        // Grows the title bar by the status-bar height and pads its top by the same amount, so its
        // content sits below the translucent status bar. For example, a 144 px bar plus a 72 px
        // status bar gives a 216 px bar with 72 px top padding.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View mMainView = findViewById(R.id.title_bar);
            int sendBarHeight = getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            int statusBarHeight = getStatusBarHeight();
            int mPaddingTop = sendBarHeight + statusBarHeight;
            mMainView.getLayoutParams().height = mPaddingTop;
            mMainView.setPadding(0, statusBarHeight, 0, 0);
            setStatusBarTranslucent(true);
        }

        Intent intent = getIntent();
        if (intent.hasExtra("select_city"))
            selectCityType = intent.getIntExtra("select_city", 0);

        if (intent.hasExtra("city"))
            currentCity = (LocalCity) intent.getSerializableExtra("city");

        // A "city" extra takes precedence; "cityId" is read only when no city object was passed,
        // and the city is then looked up from LocalCityManager.
        if (currentCity != null) {
            cityId = currentCity.getId();
        } else if (intent.hasExtra("cityId")) {
            cityId = intent.getStringExtra("cityId");
            currentCity = LocalCityManager.getInstance(this).getCityById(cityId);
        }
        // Stays null when absent and is handed through the fragment into the RESULT_OK intent
        // unchanged.
        if (getIntent().hasExtra("sourceIdCityId")) {
            sourceIdCityId = getIntent().getStringExtra("sourceIdCityId");
        }

        ImageView close = findViewById(R.id.local_change_close);
        close.setOnClickListener(this);
        titleView = findViewById(R.id.local_change_title);
        updateTitle();

        // The lookup finds a fragment when the activity is recreated with its fragments restored;
        // only otherwise is a new one added.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        cityFragment = (LocalChangeFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (cityFragment == null) {
            cityFragment = LocalChangeFragment.newInstance();
            transaction.add(R.id.content_frame, cityFragment);
        } else {
            transaction.show(cityFragment);
        }
        // Called on every onCreate, including for a restored fragment, because the fragment keeps
        // these values in plain fields that it does not save.
        cityFragment.setSourceType(selectCityType);
        cityFragment.setSelectedCityId(cityId);
        cityFragment.setSourceIdCityId(sourceIdCityId);
        transaction.commitAllowingStateLoss();
        setSlideBackEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the cancel result and finishes, but the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void updateTitle() {
        if (selectCityType == 1) {//选择城市给首页列表的，类似更换城市
            titleView.setText("更改地区");
        } else if (currentCity != null) {
            String status = currentCity.getStatus();
            // Opened cities get the same title as mode 1. Upcoming cities get their name plus a
            // suffix, using the Chinese name when the news channel is enabled and the English name
            // otherwise. Any other status gets the suffix alone.
            switch (status) {

                case "opened":
                    titleView.setText("更改地区");
                    break;
                case "upcoming":
                    titleView.setText((AppSettings.isNewsChannelEnabled(this) ? currentCity.getName() : currentCity.getNameEn()) + "周边");
                    break;
                default:
                    titleView.setText("周边");
                    break;
            }
        } else {
            titleView.setText("周边");
        }

    }

}
