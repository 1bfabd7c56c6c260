/*
 * Runs a three-page preference wizard in a ViewPager2: gender, categories and labels. onCreate
 * wires up the pager, the step indicators and the buttons, then requests the suggested labels. The
 * reply is kept in preferences and pushed into any page fragments that already exist, found
 * through the tags FragmentStateAdapter gives them. Fragments created later read preferences in
 * createFragment. On the last page, Next gathers the selections from all three pages and sends
 * them. A successful save stores them through AppSettings and finishes with RESULT_OK. Both
 * requests share the same callbacks and are told apart by their params strings.
 */
package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.AdviseLabelsResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SingleProductAreaApi;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;

import java.util.ArrayList;

import app.discover.PreferenceItem;
import app.discover.UserPreferences;

public class PreferencesActivity extends BaseSimpleAppCompatAct {
    private ViewPager2 pager;
    /**
     * There is one indicator per page, and the array length is used as the page count in
     * goToNextPage and onPageSelected, so it must match getItemCount.
     */
    private final View[] indicators = new View[3];
    private Button nextButton;
    /**
     * This is null until the labels reply arrives. Page fragments built before then start empty.
     */
    private UserPreferences preferences;
    /**
     * Holds the real selections of the last save attempt, without the placeholder. On a successful
     * save they are written to AppSettings.
     */
    private final ArrayList<PreferenceItem> selectedTags = new ArrayList<>();

    private void goToNextPage() {
        // Indices 0 and 1 move forward a page. On index 2, the last page, Next saves instead.
        if (pager.getCurrentItem() < indicators.length - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        } else {
            savePreferences();
        }
    }

    private void requestLabels() {
        showProgressDialog();
        SingleProductAreaApi api = new SingleProductAreaApi(this);
        // The params string marks this request, so the callbacks can tell it apart from the save.
        api.getAdviseLabels(this, "request_preferences_labels");
    }

    private void onSkipClick(View view) {
        closeActivity();
    }

    private void onNextClick(View view) {
        goToNextPage();
    }

    private void onRequestError(Object params) {
        dismissProgressDialog();
        // Only a failed save shows a toast. A failed labels request just closes the progress
        // dialog.
        if (!"request_preferences_labels".equals(params) && "request_preferences_save".equals(params)) {
            ToastUtils.showToast(getString(R.string.single_product_preferences_save_failed));
        }
    }

    private void savePreferences() {
        ArrayList<PreferenceItem> pendingTags = new ArrayList<>();
        FragmentManager fm = getSupportFragmentManager();
        // FragmentStateAdapter tags each fragment "f" plus its item id, and with default ids the
        // id is the position, so "f0" is the gender page. A page that was never created returns
        // null and adds nothing.
        Fragment fragment = fm.findFragmentByTag("f0");
        if (fragment instanceof PreferencesGenderFragment) {
            PreferencesGenderFragment genderFragment = (PreferencesGenderFragment) fragment;
            if (genderFragment.getSelectedGenders() != null) {
                pendingTags.addAll(genderFragment.getSelectedGenders());
            }
        }

        fragment = fm.findFragmentByTag("f1");
        if (fragment instanceof PreferencesCategoriesFragment) {
            PreferencesCategoriesFragment f = (PreferencesCategoriesFragment) fragment;
            pendingTags.addAll(f.getSelectedTags());
        }
        fragment = fm.findFragmentByTag("f2");
        if (fragment instanceof PreferencesCategoriesFragment) {
            PreferencesCategoriesFragment f = (PreferencesCategoriesFragment) fragment;
            pendingTags.addAll(f.getSelectedTags());
        }

        // The selections are copied before any placeholder is added, so the placeholder never
        // reaches AppSettings.
        selectedTags.clear();
        selectedTags.addAll(pendingTags);

        // An empty selection is sent as a single placeholder entry
        if (pendingTags.isEmpty()) {
            PreferenceItem placeholder = new PreferenceItem();
            placeholder.setId(-1);
            placeholder.setType(6);
            pendingTags.add(placeholder);
        }

        showProgressDialog();
        SingleProductAreaApi api = new SingleProductAreaApi(this);
        // The params string marks this as the save request for onRequestSuccess and
        // onRequestError.
        api.setAdviseLabels(pendingTags, this, "request_preferences_save");
    }

    private void closeActivity() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_product_preferences);

        // On devices that report a status bar height, the holder's layout height is set to that
        // height and the light status bar style is turned on.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View statusBarHolder = findViewById(R.id.status_bar_place_holder);
            ViewGroup.LayoutParams lp = statusBarHolder.getLayoutParams();
            lp.height = getStatusBarHeight();
            setLightStatusBar(true);
        }

        pager = findViewById(R.id.preferences_pager);

        TextView skipText = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_step);

        indicators[0] = findViewById(R.id.indicator1);
        indicators[1] = findViewById(R.id.indicator2);
        indicators[2] = findViewById(R.id.indicator3);

        skipText.setOnClickListener(this::onSkipClick);
        nextButton.setOnClickListener(this::onNextClick);

        // Fragments are created lazily. If the labels have not arrived by then, preferences is
        // null and applySavedPreferences fills the pages later.
        pager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return 3;
            }

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                Fragment fragment;
                if (position == 0) {
                    PreferencesGenderFragment fragment1 = new PreferencesGenderFragment();
                    if (preferences != null) {
                        fragment1.setGenders(preferences.getGender());
                    }
                    fragment = fragment1;
                } else if (position == 1) {
                    PreferencesCategoriesFragment fragment1 = PreferencesCategoriesFragment.newInstance("category");
                    if (preferences != null) {
                        fragment1.setItems(preferences.getCategories());
                    }
                    fragment = fragment1;
                } else {
                    PreferencesCategoriesFragment fragment1 = PreferencesCategoriesFragment.newInstance("tags");
                    if (preferences != null) {
                        fragment1.setItems(preferences.getLabels());
                    }
                    fragment = fragment1;
                }
                return fragment;
            }
        });

        // Keeps exactly one indicator selected and switches the button text to "finish" on the
        // last page.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < indicators.length; i++) {
                    if (i == position) {
                        indicators[i].setSelected(true);
                    } else {
                        indicators[i].setSelected(false);
                    }
                }
                if (position == indicators.length - 1) {
                    nextButton.setText(getString(R.string.pribenex_finish));
                } else {
                    nextButton.setText(getString(R.string.pribenex_next));
                }
            }
        });

        // A limit of 2 keeps all three pages alive from any position. For example, on page 0 both
        // page 1 and page 2 exist, so the lookups by tag find every page.
        pager.setOffscreenPageLimit(2);

        // The first indicator is marked by hand, before any page callback runs.
        indicators[0].setSelected(true);
        indicators[1].setSelected(false);
        indicators[2].setSelected(false);

        initLoadingDialog();

        // The request comes last because it shows the progress dialog that initLoadingDialog has
        // just set up.
        requestLabels();
    }

    @Override
    public void onRequestSuccess(Object responseObject, Object params) {
        dismissProgressDialog();
        if ("request_preferences_labels".equals(params) && responseObject instanceof AdviseLabelsResponse) {
            AdviseLabelsResponse response = (AdviseLabelsResponse) responseObject;
            // The reply is stored first, so fragments created later also read it in
            // createFragment.
            preferences = response.getResponseData();
            applySavedPreferences();
        } else if ("request_preferences_save".equals(params)) {
            // Every saved item is flagged as selected before it is stored, so the stored copies
            // carry that state.
            for (PreferenceItem item : selectedTags) {
                if (item != null) {
                    item.setSelected(true);
                }
            }
            AppSettings.setLikeLabels(selectedTags);
            ToastUtils.showToast("已保存，可在抢好货首页中再次修改偏好");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onRequestError(Object responseObject, Object params) {
        // The work is moved to the UI thread because it closes the dialog and may show a toast.
        runOnUiThread(() -> onRequestError(params));
    }

    private void applySavedPreferences() {
        // Until the labels reply has arrived, there is nothing to push into the pages.
        if (preferences == null) {
            return;
        }

        // Pages created before the reply got no data in createFragment, so the loaded values are
        // pushed into them here.
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("f0");
        if (fragment instanceof PreferencesGenderFragment) {
            ((PreferencesGenderFragment) fragment).setGenders(preferences.getGender());
        }

        fragment = fm.findFragmentByTag("f1");
        if (fragment instanceof PreferencesCategoriesFragment) {
            ((PreferencesCategoriesFragment) fragment).setItems(preferences.getCategories());
        }
        fragment = fm.findFragmentByTag("f2");
        if (fragment instanceof PreferencesCategoriesFragment) {
            ((PreferencesCategoriesFragment) fragment).setItems(preferences.getLabels());
        }
    }
}
