/*
 * Reads the id extra, fetches that disclosure from DisclosureApi on an io thread and binds it on
 * the main thread. A failure shows a toast instead. The edit button starts EditDisclosureActivity
 * for a result, and onActivityResult turns a successful edit into this screen's own result and
 * closes it. The request lives in a CompositeDisposable cleared in onDestroy.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import app.disclosure.DisclosureInfo;
import app.image.ImageUrls;
import ca.com.belvonor.android.R;
import disclosureapi.DisclosureApi;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The author's view of one of their disclosures that is blocked or not yet reviewed (extra "id").
 * It shows the disclosure and its state; "edit again" opens the editor, and a disclosure
 * published from there is handed back to the caller (RESULT_OK with its "id").
 */
public class BrowseDisclosureActivity extends SlideBackAppCompatActivity {

    /**
     * The request code that lets onActivityResult pick out the editor's reply.
     */
    private static final int REQUEST_EDIT = 1;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView stateView;
    private ImageView imageView;
    private TextView titleText;
    private TextView titleExText;
    private TextView descText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_disclosure);
        // The title language follows the news channel setting.
        boolean chinese = AppSettings.isNewsChannelEnabled(this);
        ((TextView) findViewById(R.id.tv_title)).setText(chinese ? "我的爆料" : "My Disclosure");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        stateView = findViewById(R.id.disclosure_state);
        imageView = findViewById(R.id.disclosure_img);
        titleText = findViewById(R.id.disclosure_title);
        titleExText = findViewById(R.id.disclosure_titleex);
        descText = findViewById(R.id.disclosure_desc);
        // This listener is set before the id check, but a missing id finishes the screen right
        // after.
        findViewById(R.id.tv_edit).setOnClickListener(v ->
                startActivityForResult(new Intent(this, EditDisclosureActivity.class), REQUEST_EDIT));

        String id = getIntent().getStringExtra("id");
        // A missing or empty id closes the screen without making a request.
        if (TextUtils.isEmpty(id)) {
            finish();
            return;
        }
        disposables.add(DisclosureApi.getInstance().fetchDisclosure(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccess() && response.getData() != null) {
                        bind(response.getData());
                    } else {
                        // Shows the server's error message when it has one, else a generic one.
                        // The same generic text is used for network errors.
                        ToastUtils.showToast(TextUtils.isEmpty(response.getError()) ? "数据出错" : response.getError());
                    }
                }, error -> ToastUtils.showToast("数据出错")));
    }

    private void bind(DisclosureInfo info) {
        // The localized state is preferred, and the raw disclosureState is the fallback.
        stateView.setText(TextUtils.isEmpty(info.cnState) ? info.disclosureState : info.cnState);
        titleText.setText(info.title);
        titleExText.setText(info.titleEx);
        descText.setText(info.desc);
        // imgUrl wins, then the first of images. With neither the image view is hidden. For
        // example, an empty imgUrl and images [a, b] show a.
        String image = !TextUtils.isEmpty(info.imgUrl) ? info.imgUrl
                : (info.images != null && !info.images.isEmpty() ? info.images.get(0) : null);
        imageView.setVisibility(image == null ? View.GONE : View.VISIBLE);
        if (image != null) {
            // The image is loaded from the thumbnail URL that ImageUrls builds, not the raw one.
            Glide.with(this).load(ImageUrls.getThumbnailUrl(image, 640, 2)).into(imageView);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit that returned data is passed on. A cancelled edit leaves this
        // screen open.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK && data != null) {
            Intent result = new Intent();
            // The id comes from the editor's result, not from this screen's own extra.
            result.putExtra("id", data.getStringExtra("id"));
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing the request keeps a late response from binding views of a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }
}
