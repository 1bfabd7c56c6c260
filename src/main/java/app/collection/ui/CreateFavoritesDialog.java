/*
 * Shows a dialog where the user names a new favorites album and picks whether it is public, then
 * creates it through the user API, either alone or together with content given to the constructor.
 * The constructor builds the view and show() displays it. Confirm calls submit, which shows a
 * blocking loading overlay and starts one of two requests on a background scheduler, with results
 * delivered on the main thread. Success posts an album-created event and closes the dialog;
 * failure leaves it open. Pending requests sit in a composite disposable that is cleared on
 * dismissal.
 */
package app.collection.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.belvonor.android.databinding.PopLayoutCreateFavoritesBinding;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.dataengine.user.model.FavoriteContent;
import com.draleren.expressnews.dataengine.user.model.CreateAlbumRequest;
import com.draleren.expressnews.utils.ToastUtils;

import api.user.UserApi;
import bus.EventBus;
import events.AlbumCreatedEvent;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import com.mb.library.ui.widget.LoadingDialog;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import workers.WorkerSchedulers;

public class CreateFavoritesDialog {

    private final Context context;
    private PopLayoutCreateFavoritesBinding binding;
    /**
     * Holds each in-flight request so that dismissal can dispose it; clear() leaves the container
     * usable for a later submit.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Fetched lazily on the first submit, not in the constructor.
     */
    private UserApi api;
    private Dialog dialog;
    private LoadingDialog loadingDialog;
    /**
     * When non-null, submit creates the album and adds this content in one request; null means a
     * plain album.
     */
    private FavoriteContent content;


    public CreateFavoritesDialog(Context context){
        this(context,null);
    }

    public CreateFavoritesDialog(Context context,FavoriteContent detailData) {
        this.context = context;
        content = detailData;
        initView();
    }

    /**
     * Work runs on the background scheduler and the callbacks switch to the main thread, because
     * they touch dialogs and toasts.
     */
    private Disposable createAlbum(Album2 album) {
        return api.createAlbum(album)
                .subscribeOn(WorkerSchedulers.background())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCreateAlbumResult, this::onCreateAlbumError);
    }

    private Disposable createAlbumWithContent(CreateAlbumRequest request) {
        return api.createAlbumAndAddContent(request)
                .subscribeOn(WorkerSchedulers.background())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCreateWithContentResult, this::onCreateWithContentError);
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The loading overlay is dismissed first in every branch. On success the data is cast to
     * Album2 and posted with this object's hash code, so listeners can tell which dialog instance
     * made it. Only success closes the dialog, so a server error leaves the form open for another
     * try.
     */
    private void onCreateAlbumResult(ApiResponse baseApiEntry) throws Throwable {
        dismissLoading();
        if (baseApiEntry.isSuccess()) {
            Album2 data = ((Album2) baseApiEntry.getData());
            EventBus.getInstance().post(new AlbumCreatedEvent(hashCode(),data));
            ToastUtils.showToast("收藏夹创建成功");
            dismiss();
        } else {
            ToastUtils.showToast(baseApiEntry.getError());
        }
    }

    private void onCreateAlbumError(Throwable throwable) throws Throwable {
        dismissLoading();
        ToastUtils.showToast("收藏夹创建失败");
    }

    /**
     * Handled the same way as the plain-album result, for the request that also adds content.
     */
    private void onCreateWithContentResult(ApiResponse baseApiEntry) throws Throwable {
        dismissLoading();
        if (baseApiEntry.isSuccess()) {
            Album2 data = ((Album2) baseApiEntry.getData());
            EventBus.getInstance().post(new AlbumCreatedEvent(hashCode(),data));
            ToastUtils.showToast("收藏夹创建成功");
            dismiss();
        } else {
            ToastUtils.showToast(baseApiEntry.getError());
        }
    }

    private void onCreateWithContentError(Throwable throwable) throws Throwable {
        dismissLoading();
        ToastUtils.showToast("收藏夹创建失败");
    }

    /**
     * Disposing pending subscriptions stops their callbacks from running after the dialog has
     * closed.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        disposables.clear();
    }

    private void onConfirmClick(View v) {
        submit();
    }

    /**
     * Lets a tap anywhere on the row toggle the public checkbox.
     */
    private void onPublicRowClick(View v) {
        binding.cbPublic.toggle();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    private void submit() {
        String name = binding.etName.getText() != null ? binding.etName.getText().toString() : null;
        // An empty name returns before any overlay or request; the text watcher also keeps the
        // button disabled in that case.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        showLoading();
        if (api == null) api = UserApi.getInstance();
        Album2 album = new Album2();
        // The checkbox means public, so private is its inverse: checked gives private false.
        album.setPrivate(!binding.cbPublic.isChecked());
        album.setTitle(name);
        CreateAlbumRequest request = new CreateAlbumRequest();

        if(content!=null){
            request.album = album;
            request.content = content;
            disposables.add(createAlbumWithContent(request));
        }else{
            disposables.add(createAlbum(album));
        }

        // Registered after the request is added; a dismissal before any submit finds this listener
        // unset.
        dialog.setOnDismissListener(this::onDialogDismissed);
    }

    private void initView() {
        binding = PopLayoutCreateFavoritesBinding.inflate(LayoutInflater.from(context));
        // Caps the name at 30 characters; longer input, including pasted text, is truncated by the
        // filter.
        binding.etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        binding.etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables confirm for any non-empty text; a name of spaces passes here and also
                // passes the empty check in submit.
                binding.btnCreate.setEnabled(s.length() > 0);
            }
        });
        // Starts disabled because the field is empty until the user types.
        binding.btnCreate.setEnabled(false);
        binding.btnCreate.setOnClickListener(this::onConfirmClick);
        binding.etName.requestFocus();
        binding.cbPublic.setChecked(false);
        binding.layoutPublic.setOnClickListener(this::onPublicRowClick);
        binding.btnCancel.setOnClickListener(this::onCancelClick);
        dialog = new Dialog(context, R.style.DialogStyle);
        dialog.setCancelable(true);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // dialog takes 80% of the screen width
            params.width = (int) (0.8 * wm.getDefaultDisplay().getWidth());
            // For example, a display 1080 pixels wide gives the dialog a width of 864.
            window.setAttributes(params);
            // adjust pan, keyboard always visible
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void showLoading() {
        if (loadingDialog == null) {
            // Built once and reused by later submits; it cannot be cancelled, so the user cannot
            // close it while a request runs.
            loadingDialog = new LoadingDialog(context, R.style.LoadingDialogTheme) {
                @Override
                public void onStop() {
                    // Clears the message again each time the dialog stops so the overlay never shows
                    // leftover text.
                    super.onStop();
                    loadingDialog.setMessage(null);
                    loadingDialog.refreshView();
                }
            };
            loadingDialog.setMessage(null);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.refreshView();
        }
        loadingDialog.show();
    }

    /**
     * Closing fires the dismiss listener once a submit has set it, which clears pending requests.
     */
    public void dismiss(){
        dialog.dismiss();
    }

    public void show(){
        dialog.show();
    }

}
