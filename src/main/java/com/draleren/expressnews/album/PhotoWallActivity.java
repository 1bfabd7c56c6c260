/*
 * Lets the user pick images from the device's albums or take a photo, then returns the chosen
 * paths to the calling screen. The ALBUM extra picks the mode: original, square crop, system crop
 * for avatar or custom size, in-app crop, or multi-select. Folder entries come from MediaStore and
 * fill aPhotoUrllist, while file listings of those folders fill mWallList behind the grid; the
 * popup list switches between folders. Grid taps arrive through onClick(int), and camera and crop
 * results return through onActivityResult using mCameraImageUri, mOriginalImagePath and
 * mCropImagePath, which onSaveInstanceState keeps across recreation. For some caller tags in
 * actionFrom, images are compressed on a worker thread before setResult and finish.
 */
package com.draleren.expressnews.album;

import com.draleren.expressnews.more.set.AppSettings;
import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import ca.com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.core.internal.DMAdapterDataChangedCallback;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.utils.AppPermissionUtil;
import storage.FileUtils;
import com.mb.library.utils.graphic.BitmapUtils;
import com.draleren.expressnews.album.adapter.PhotoAlbumLVAdapter;
import com.draleren.expressnews.album.adapter.PhotoWallAdapter;
import com.draleren.expressnews.album.model.PhotoAlbumLVItem;
import com.draleren.expressnews.album.model.PhotoItem;
import com.draleren.expressnews.album.utils.ComparatorPhoto;
import com.draleren.expressnews.album.utils.ScreenUtils;
import com.draleren.expressnews.album.utils.Utility;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.pribenex.compose.clipimage.ClipImageActivity;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip;
import app.search.SearchCondition;
import com.draleren.expressnews.more.set.SetUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import net.bither.util.NativeUtil;

/**
 * The adapter reports grid taps back through onClick(int) (ReplyCallback) and the multi-select
 * count through onDataChangedCallback. onClick(View) serves the header, OK button and popup
 * background, which all register this activity as their listener.
 */
public class PhotoWallActivity extends SlideBackAppCompatActivity implements ReplyCallback, DMAdapterDataChangedCallback {
    /**
     * Request codes shared with callers; the switch in onActivityResult handles REQ_CODE_CAMERA
     * and REQ_CODE_PHOTO_CROP.
     */
    public static final int REQ_CODE_GALLERY = 102;
    public static final int REQ_CODE_PHOTO_CROP = 201;
    public static final int REQ_CODE_CAMERA = 101;
    public static final int REQ_CODE_GALLERY_AFTER_KITKAT = 103;
    /**
     * Result extra key. Its value is a single String in the original, square-crop and system-crop
     * paths, and an ArrayList<String> in multi-select and some camera paths (see doOriginalTake).
     */
    public static final String IMGPATH = "imagepath";
    /**
     * FINISH and UPDATE are the local broadcast actions MyBroadcastReceiver listens for: FINISH
     * closes this screen, UPDATE reloads the grid through init().
     */
    public static final String FINISH = "finish_photo";
    public static final String UPDATE = "update_photo";
    /**
     * ALBUM is the key of both the launch extra and the saved-state entry that hold the mode,
     * while ACTION_ALBUM is one mode value with the same text.
     */
    public static final String ALBUM = "album";
    public static final String ACTION_ALBUM = "album";
    public static final String ACTION_ORIGINAL = "original";
    public static final String ACTION_CROP = "crop";
    public static final String ACTION_CUSTOMER_CROP = "customer_crop";
    public static final String ACTION_AVATAR = "avatar";
    public static final String ACTION_SQUARE_CROP = "square_crop";
    public static final String ACTION_SELECT_MORE = "select_more";
    /**
     * Key of the extra that tags the opening screen; the tag stored in actionFrom selects
     * compression widths and result shapes.
     */
    public static String ACTION_FROM = "action_from";
    /**
     * PIC_WIDTH and PIC_HEIGHT size the custom-crop output, and clipPhoto uses 200 for either one
     * when it is 0 or less. PIC_SQUARE_SIZE sets the side for camera photos in square-crop mode.
     */
    public static final String PIC_WIDTH = "picwidth";
    public static final String PIC_HEIGHT = "picheight";
    public static final String PIC_SQUARE_SIZE = "picsqsize";
    /**
     * Maximum selection count; setupView turns on multi-selection only when this is greater than 1
     * and the mode is select_more.
     */
    public static final String PICK_NUM = "PICK_NUM";
    final boolean mIsKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    // 弹出挑选图片的容器
    LinearLayout mLinearLayout;
    // 弹出挑选图片的PopUpWindow
    protected PopupWindow mPopWin;
    // 背景图片显示
    ImageView mPhotoPopbg;
    private GridView mGridView;
    // 网格里面图片的容器
    private PhotoWallAdapter mPhotoWallAdapter;
    /**
     * Created anew on each showPopupWindow call. updateView notifies it, and updateView is reached
     * through the popup's item click, after this field has been set.
     */
    PhotoAlbumLVAdapter mPhotoadapter;
    // 网格图片的路径
    private ArrayList<PhotoItem> mWallList;
    // 获得的照片的路径
    final ArrayList<PhotoAlbumLVItem> aPhotoUrllist = new ArrayList<PhotoAlbumLVItem>();
    /**
     * The RE_ codes come back through onActivityResult after the settings dialog. The other codes
     * come back through onRequestPermissionsResult, with the GROUP code used by the request made
     * in onCreate.
     */
    private static final int RE_REQUEST_CODE_PERMISSION_CAMERA = 400;
    private static final int RE_REQUEST_CODE_PERMISSION_EXTSTORAGE = 401;
    private static final int REQUEST_CODE_PERMISSION_EXTSTORAGE = 21000;
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 21001;
    private static final int REQUEST_CODE_PERMISSION_GROUP = 21004;

    /**
     * Output target passed to the camera: a FileProvider content Uri on API 24 and up, a file Uri
     * below. It is kept in saved state so the crop after a camera shot still has it.
     */
    public Uri mCameraImageUri;
    /**
     * File the camera writes to, chosen in takePhoto. Camera results in select_more, square-crop,
     * crop and original modes read the photo from here.
     */
    public String mOriginalImagePath;
    /**
     * Output file of the system crop, chosen in clipPhoto and returned or forwarded once
     * REQ_CODE_PHOTO_CROP comes back.
     */
    public String mCropImagePath;
    private TextView centertext, lefttext;
    /**
     * Set near the end of onCreate; showPopupWindow reads it to avoid showing the window while the
     * activity is finishing.
     */
    private PhotoWallActivity instance;
    private TextView textImgNum;
    private ImageView mCenterIcon;
    private Button btnOk;
    private TextView btnDisOk;
    float aDensity;
    /**
     * 广播接收器
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    public int pickNum = 0;
    /**
     * Serializable condition from the "flagtagintent" extra, possibly null, passed on to the
     * follow-up activity that crop results open.
     */
    SearchCondition mActIntent;
    /**
     * 保存图片的list
     */
    public ArrayList<String> pickList = new ArrayList<String>();
    /**
     * 触发popwindow显示或者消失的各个handler
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mPhotoPopbg.setAnimation(AnimationUtils.loadAnimation(PhotoWallActivity.this, R.anim.alpha_in));
                    mPhotoPopbg.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // The dismissal waits for the delayed message so the alpha_out fade started in
                    // dismissPopupWindow can finish first.
                    mPopWin.dismiss();
                    break;
            }
        }
    };
    private String TAG = PhotoWallActivity.class.getSimpleName();
    /** The picking mode (extra ALBUM): album, avatar, crop, select_more... */
    private String action;
    /**
     * getStringExtra can overwrite this with null. Every comparison puts the constant first, so a
     * null tag simply matches no case.
     */
    private String actionFrom = "";
    /**
     * Passed to the adapter's setActionFrom when multi-select is enabled.
     */
    private boolean actimgsEnough = false;

    /**
     * The camera or cropper runs in another activity, so this one may be recreated before the
     * result arrives. Saving the mode, output paths and sizes lets onActivityResult still find the
     * files.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(ALBUM, action);
        outState.putString("originalImgPath", mOriginalImagePath);
        outState.putString("cropImgPath", mCropImagePath);
        outState.putInt("mCustomerWidth", mCustomerWidth);
        outState.putInt("mCustomerHeight", mCustomerHeight);
        outState.putInt("mSquareSize", mSquareSize);
        outState.putInt("pickNum", pickNum);
        outState.putString("actionFrom", actionFrom);
        outState.putBoolean("actimgsEnough", actimgsEnough);

        // Stored only when set; the restore in onCreate checks containsKey before reading it.
        if(mCameraImageUri!=null) {
            outState.putParcelable("camimgurl", mCameraImageUri);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.photo_wall);

        // Display density, read once here.
        aDensity = this.getResources().getDisplayMetrics().density;

        Intent intent = getIntent();
        mActIntent = (SearchCondition) intent.getSerializableExtra("flagtagintent");

        // A failure reading any extra is only printed; fields not yet assigned keep their defaults
        // of 0, null or "".
        try {
            if (intent.hasExtra(ALBUM)) {
                action = intent.getStringExtra(ALBUM);
            }
            // The 0 defaults mean "not given": clipPhoto falls back to 200, and a pickNum of 0
            // leaves the adapter in single-tap mode.
            mCustomerWidth = intent.getIntExtra(PIC_WIDTH, 0);
            mCustomerHeight = intent.getIntExtra(PIC_HEIGHT, 0);
            mSquareSize = intent.getIntExtra(PIC_SQUARE_SIZE, 0);
            pickNum = intent.getIntExtra(PICK_NUM, 0);
            actionFrom = intent.getStringExtra(ACTION_FROM);
            actimgsEnough = intent.getBooleanExtra("actimgsEnough", false);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Both values are handed on unchanged to the follow-up activity after an in-app crop.
        if (intent.hasExtra("key_passthrough_data")) {
            passthroughVar = intent.getBundleExtra("key_passthrough_data");
        }
        if (intent.hasExtra("bc.request.src.key")) {
            bcReqSrcKey = intent.getStringExtra("bc.request.src.key");
        }

        // Non-null only on recreation; the saved paths and sizes replace the launch values so a
        // pending camera or crop result stays usable.
        if(savedInstanceState!=null) {
            action = intent.getStringExtra(ALBUM);
            mOriginalImagePath = savedInstanceState.getString("originalImgPath");
            mCropImagePath = savedInstanceState.getString("cropImgPath");
            mCustomerWidth = savedInstanceState.getInt("mCustomerWidth", 0);
            mCustomerHeight = savedInstanceState.getInt("mCustomerHeight", 0);
            mSquareSize = savedInstanceState.getInt("mSquareSize", 0);
            pickNum = savedInstanceState.getInt("pickNum", 0);
            actionFrom = savedInstanceState.getString("actionFrom");
            actimgsEnough = savedInstanceState.getBoolean("actimgsEnough");
            if(savedInstanceState.containsKey("camimgurl")) {
                mCameraImageUri = savedInstanceState.getParcelable("camimgurl");
            }
        }

        // If the storage card check fails, the return ends onCreate here, so the views, data load,
        // receiver and permission request below are skipped.
        try {
            ScreenUtils.initScreen(this);
            if (false == (Utility.isSDcardOK())) {
                Utility.showToast(this, "SD卡不可用。");
                return;
            }
            // setupView must run before initDatas because it creates mWallList and the grid
            // adapter that initDatas fills.
            setupView();
            initTopTitle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initStateView();
        initLoadingDialog();
        initByLoginState();

        // Runs even before storage permission is granted; the permission result handlers call
        // initDatas again once access is granted.
        initDatas();

        instance = this;

        myBroadcastReceiver = new MyBroadcastReceiver();
        registerBoradcastReceiver();

        // Collects only the permissions still missing; the LinkedHashSet keeps insertion order for
        // the request array.
        LinkedHashSet<String> permissionGroup = new LinkedHashSet<>();
        if (!AppPermissionUtil.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionGroup.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!AppPermissionUtil.checkPermission(Manifest.permission.CAMERA)) {
            permissionGroup.add(Manifest.permission.CAMERA);
        }
        // Runtime requests exist only on API 23 and up; the answer arrives in
        // onRequestPermissionsResult under REQUEST_CODE_PERMISSION_GROUP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionGroup.isEmpty()) {
            String[] permissions = (String[]) permissionGroup.toArray(new String[]{});
            requestPermissions(permissions, REQUEST_CODE_PERMISSION_GROUP);
        }
    }

    /**
     * Builds the folder list, fills the grid with every image of every folder, then puts an
     * all-photos entry first, using the first grid image as its cover. Example: folders holding 3
     * and 5 images give 8 grid items and an entry count of 8. Any exception is printed, and steps
     * after the throwing one are skipped; with no images at all, the get(0) call throws and the
     * all-photos entry is not added.
     */
    private void initDatas() {
        try {
            aPhotoUrllist.clear();
            aPhotoUrllist.addAll(getImagePathsByContentProvider());
            // 初始化大图
            for (PhotoAlbumLVItem item : aPhotoUrllist) {
                mWallList.addAll(getAllImagePathsByFolder(item.getPathName(), false));
            }

            // Build.VERSION.SDK is the API level as a string. ComparatorPhoto sorts only below API
            // 26; on 26 and up the grid keeps the per-folder listing order, concatenated in folder
            // order.
            if (Integer.parseInt(Build.VERSION.SDK) < 26) {
                ComparatorPhoto aComparatorPhoto = new ComparatorPhoto();
                Collections.sort(mWallList, aComparatorPhoto);
            }

            mPhotoWallAdapter.notifyDataSetChanged();

            // The synthetic entry uses the label as its path name, which is how updateView
            // recognizes it.
            PhotoAlbumLVItem firstitem = new PhotoAlbumLVItem("全部图片", mWallList.size(), mWallList.get(0).getPathName());
            aPhotoUrllist.add(0, firstitem);

            List<PhotoAlbumLVItem> alist = getImagePathsByContentProvider();
            alist.add(0, firstitem);
            centertext.setText("全部图片");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化,获取大图
     */
    private void init() {
        mWallList.clear();
        ArrayList<PhotoAlbumLVItem> alist = new ArrayList<PhotoAlbumLVItem>();
        ArrayList<PhotoAlbumLVItem> albumItems = getImagePathsByContentProvider();
        // The provider helper returns null when there is no cursor or no rows, hence the guards.
        if (albumItems != null && albumItems.size() > 0) {
            alist.addAll(albumItems);
        }
        if (alist != null && alist.size() > 0) {
            ArrayList<PhotoItem> items = getAllImagePathsByFolder((alist.get(0).getPathName()), true);
            if (items != null) {
                mWallList.addAll(items);
            }
        }
        mPhotoWallAdapter.notifyDataSetChanged();

    }



    /*
     * 点击出现popupwindow后点击屏幕任何位置,对popupwindow进行消除处理
     */
    private void showPopupWindow(final View v) {

        // The window is rebuilt on every open, so its list adapter always reflects the current
        // aPhotoUrllist.
        View mPopView = LayoutInflater.from(this).inflate(R.layout.pop_album_layout, null);
        final ListView mListView = (ListView) mPopView.findViewById(R.id.pop_list);
        mPhotoPopbg = (ImageView) mPopView.findViewById(R.id.main_bg);
        // A tap on the dimmed background reaches onClick(View) as R.id.main_bg and closes the
        // popup.
        mPhotoPopbg.setOnClickListener(this);
        mPhotoPopbg.setVisibility(View.GONE);

        // The window is sized to the measured height of the grid container, so it only covers the
        // content below the header it drops from.
        mPopWin = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                mLinearLayout.getMeasuredHeight(), true);
        mPopWin.setFocusable(false);
        // pop中的图片展示
        mPhotoadapter = new PhotoAlbumLVAdapter(this, aPhotoUrllist);
        mListView.setAdapter(mPhotoadapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position代表相册的列表是第几项
                dismissPopupWindow();
                // Positions match aPhotoUrllist indexes because the adapter is built over that
                // same list; initGridView ignores a repeat of the current folder.
                initGridView(aPhotoUrllist.get(position).getPathName());

            }
        });

        /*
         * 给PopupWindow容器设置动画效果并显示
         */
        if (instance != null && instance.isFinishing() == false) {
            // Shown only while the activity is alive; the isShowing check below then decides
            // whether the header arrow turns down.
            mPopWin.setAnimationStyle(R.style.AnimTop);
            mPopWin.update();
            mPopWin.showAsDropDown(v, 0, 0);

        }
        mPopWin.setOutsideTouchable(false);

        // Whenever the window closes, the header arrow is turned back to its up state.
        mPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                System.out.println("mPopWin not showing");
                try {
                    AnimatorSet anim = (AnimatorSet) AnimatorInflater.loadAnimator(PhotoWallActivity.this, R.anim.rotate_in_down);
                    anim.setTarget(mCenterIcon);
                    anim.start();
                    mCenterIcon.setImageResource(R.drawable.compose_tab_triangle_up);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        if (mPopWin.isShowing()) {

            try {
                AnimatorSet anim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.rotate_in_up);
                anim.setTarget(mCenterIcon);
                anim.start();
                mCenterIcon.setImageResource(R.drawable.compose_tab_triangle_down);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }

        /*
         * 当PopupWindow容器中有数据之后,背景面板加入动画效果
         */
        ViewTreeObserver observer = mListView.getViewTreeObserver();
        // Waits until the list has laid out with a real height before the delayed background
        // fade-in. The listener then removes itself so the fade is posted only once; below API 16
        // only the older method name exists.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int h = mListView.getHeight();
                if (h > 0) {
                    mHandler.sendEmptyMessageDelayed(1, 400);

                    if (Build.VERSION.SDK_INT >= 16) {
                        mListView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }

            }
        });
    }

    /*
     * 相册选择内容消失
     */
    private void dismissPopupWindow() {
        // mPhotoPopbg is assigned in the same showPopupWindow call that sets mPopWin, so it is
        // non-null here. The actual dismissal follows 400 ms later through message 2.
        if (mPopWin != null) {
            mPhotoPopbg.setAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_out));
            mPhotoPopbg.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(2, 400);
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // PopupWindow点击消失事件
            case R.id.main_bg:
                dismissPopupWindow();
                break;
            // For the two tags below, the selection is compressed on a worker thread: 1080 px wide
            // for "articleedits", 800 for "replyComment". The button is made unclickable and the
            // dialog uncancelable so a second tap cannot start another run.
            case R.id.btn_ok:

                //处理话题等的情况
                if ("articleedits".equals(actionFrom)) {
                    showProgressDialog();
                    showLoadingMessage(AppSettings.isNewsChannelEnabled(this) ? "请稍等" : "Loading..");
                    setLoadingCancelable(false);
                    v.setClickable(false);
                    compressImage(1080);
                    break;
                }else if ("replyComment".equals(actionFrom)) {
                    showProgressDialog();
                    showLoadingMessage(AppSettings.isNewsChannelEnabled(this) ? "请稍等" : "Loading..");
                    setLoadingCancelable(false);
                    v.setClickable(false);
                    compressImage(800);
                    break;
                }

                // Other callers get the raw selected paths; with nothing selected the tap does
                // nothing.
                ArrayList<String> data = mPhotoWallAdapter.getSelected();
                if (data != null && data.size() > 0) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(IMGPATH, data);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            // The title and arrow toggle the album popup, but only once storage can be read;
            // otherwise storage access is requested first.
            case R.id.center_text:
            case R.id.center_icon:

                if (AppPermissionUtil.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (mPopWin != null && mPopWin.isShowing()) {
                        dismissPopupWindow();
                        break;
                    }
                    showPopupWindow(v);
                }else {
                    // On success the cache folders are created when storage was among the granted
                    // permissions, then the album data is reloaded. On failure a permanent denial
                    // opens the settings dialog, whose return lands in onActivityResult under
                    // RE_REQUEST_CODE_PERMISSION_EXTSTORAGE; any other denial only shows a toast.
                    AndPermission
                            .with(getApplicationContext())
                            .requestCode(100)
                            .permission(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .callback(new PermissionListener() {
                                @Override
                                public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                                    if (grantPermissions != null) {
                                        Iterator<String> it = grantPermissions.iterator();
                                        while (it.hasNext()) {
                                            String permission = it.next();
                                            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                                // 生成新的Cache文件夹
                                                FileUtils.initDirs();
                                            }
                                        }
                                    }
                                    initDatas();
                                }

                                @Override
                                public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                    String permissionTips = AppPermissionUtil.getPermissionsTips(deniedPermissions);
                                    boolean alwaysDenied = AndPermission.hasAlwaysDeniedPermission(PhotoWallActivity.this, deniedPermissions);
                                    if (alwaysDenied) {
                                        AndPermission.defaultSettingDialog(PhotoWallActivity.this, RE_REQUEST_CODE_PERMISSION_EXTSTORAGE)
                                                .setTitle("提示")
                                                .setMessage("请授予App所需的" + permissionTips + "\n是否重新设置权限？")
                                                .setPositiveButton("OK")
                                                .show();
                                    }else {
                                        Toast.makeText(getApplicationContext(), "请授予App所需的" + permissionTips, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .start();
                }
                break;
            case R.id.back_text:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Compresses url into FileUtils.IMAGE_DIR under a name not yet taken there and returns the new
     * path. If anything throws, the catch returns the input url unchanged.
     */
    public String compressImage(String url, String name, int maxWidth) {
        int i = 0;
        try {
            //判断文件是否存在，存在则后缀+i
            while (new File(FileUtils.IMAGE_DIR + name).exists()) {
                i++;
                name = name.substring(0, name.indexOf("."))+ i + name.substring(name.indexOf("."), name.length());
            }

            //压缩的图片
            url = NativeUtil.compressBitmap(url, name, FileUtils.IMAGE_DIR, maxWidth);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Runs on a new thread so that decoding and compressing several images does not block the UI
     * thread. setResult and finish are called from that thread.
     */
    private void compressImage(final int maxWidth) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<String> data = mPhotoWallAdapter.getSelected();
                    /**
                     * 设置返回压缩图片的list
                     */
                    ArrayList<String> urlList = new ArrayList<String>();
                    for (String imgUrl : data) {
                        // Empty paths and http URLs are skipped, so urlList keeps the selection
                        // order minus the skipped entries.
                        if (TextUtils.isEmpty(imgUrl) || imgUrl.startsWith("http")) {
                            continue;
                        }
                        /**
                         * 0.图片宽
                         * 1.图片高
                         */
                        int width = BitmapUtils.readPictureWidthHeight(imgUrl)[0];
                        //压缩图片
                        String comUrl = compressImage(imgUrl, imgUrl.substring(imgUrl.lastIndexOf("/") + 1), maxWidth);
                        urlList.add(comUrl);
                    }

                    // The result is sent only if at least one image was compressed.
                    if (urlList != null && urlList.size() > 0) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra(IMGPATH, urlList);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Language hooks called by the base class; the null checks allow these calls before setupView
     * has found the buttons.
     */
    @Override
    protected void setEn() {
        super.setEn();
        centertext.setText("Choose an album");
        lefttext.setText(String.format(" %s ", getString(R.string.lab_cancel)));
        if (btnOk != null) btnOk.setText("OK");
        if (btnDisOk != null) btnDisOk.setText("OK");
    }

    @Override
    protected void setCh() {
        super.setCh();
        lefttext.setText(String.format(" %s ", getString(R.string.pribenex_crop_cancel_text)));
        centertext.setText(" 选择相册 ");
        if (btnOk != null) btnOk.setText("确定");
        if (btnDisOk != null) btnDisOk.setText("确定");
    }

    @Override
    protected void setupView() {
        mLinearLayout = (LinearLayout) findViewById(R.id.photo_wall_layout);
        lefttext = (TextView) findViewById(R.id.back_text);
        centertext = (TextView) findViewById(R.id.center_text);
        mCenterIcon = (ImageView) findViewById(R.id.center_icon);
        textImgNum = (TextView) findViewById(R.id.text_img_num);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnDisOk = (TextView) findViewById(R.id.btn_disok);

        centertext.setOnClickListener(this);
        mCenterIcon.setOnClickListener(this);
        lefttext.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        mGridView = (GridView) findViewById(R.id.photo_wall_grid);
        mWallList = new ArrayList<PhotoItem>();
        mPhotoWallAdapter = new PhotoWallAdapter(this, mWallList, this);
        // Multi-selection and the count callback are enabled only in select_more mode with pickNum
        // above 1; otherwise taps go to onClick(int).
        if (ACTION_SELECT_MORE.equals(action) && pickNum > 1) {
            mPhotoWallAdapter.setActionFrom(actimgsEnough);
            mPhotoWallAdapter.setCanSelectMore(true, pickNum);
            mPhotoWallAdapter.setDataChangedCallback(this);
        }
        mGridView.setAdapter(mPhotoWallAdapter);

        btnOk.setVisibility(View.GONE);
        btnDisOk.setVisibility(View.GONE);
    }

    /**
     * 获得某个文件夹下的图片个数
     *
     * @param folder
     * @return int
     */
    private int getImageCount(File folder) {
        int count = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            // 统计文件夹下的图片数量
            for (File file : files) {
                if (Utility.isImage(file.getName())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Returns the last image in the listing order, used as the album cover. File.listFiles gives
     * no ordering guarantee, so the cover depends on the file system. It returns null when the
     * folder has files but none match.
     */
    private String getFirstImagePath(File folder) {
        File[] files = folder.listFiles();
        for (int i = files.length - 1; i >= 0; i--) {
            File file = files[i];
            if (Utility.isImage(file.getName())) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * 通过内容提供者获得手机中所有图片的路径
     */
    private ArrayList<PhotoAlbumLVItem> getImagePathsByContentProvider() {
        // 媒体库中的图片表
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String key_MIME_TYPE = MediaStore.Images.Media.MIME_TYPE;
        String key_DATA = MediaStore.Images.Media.DATA;
        ContentResolver mContentResolver = getContentResolver();
        // Selects the DATA column of JPEG and PNG rows, sorted by DATE_MODIFIED in ascending
        // order.
        Cursor cursor = mContentResolver.query(mImageUri, new String[]{key_DATA}, key_MIME_TYPE + "=? or "
                        + key_MIME_TYPE + "=? or " + key_MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        ArrayList<PhotoAlbumLVItem> list = null;
        if (cursor != null) {
            // Walking from the last row means folders are added in order of their newest image.
            // Example: rows /A/x (newest), /B/y, /A/z give the list [A, B].
            if (cursor.moveToLast()) {
                HashSet<String> cachePath = new HashSet<>();
                list = new ArrayList<>();
                do {
                    String imagePath = cursor.getString(0);
                    File parentFile = new File(imagePath).getParentFile();
                    String parentPath = parentFile.getAbsolutePath();

                    // The HashSet makes each parent folder appear once. A folder whose listing
                    // holds no image names is remembered too, so it is not counted again.
                    if (!cachePath.contains(parentPath)) {
                        int parentFileCount = getImageCount(parentFile);
                        if (parentFileCount > 0) {
                            list.add(new PhotoAlbumLVItem(parentPath, parentFileCount, getFirstImagePath(parentFile)));
                        }
                        cachePath.add(parentPath);
                    }

                } while (cursor.moveToPrevious());
            }
            cursor.close();
        }
        // null, not an empty list, when the query fails or returns no rows.
        return list;
    }

    /**
     * 获取指定文件夹下的所有图片路径
     *
     * @param folderPath
     * @return ArrayList<PhotoItem>
     */
    private ArrayList<PhotoItem> getAllImagePathsByFolder(String folderPath, boolean isSort) {
        File folder = new File(folderPath);
        String[] allFileNames = folder.list();
        if (allFileNames == null || allFileNames.length == 0) {
            return null;
        }
        ArrayList<PhotoItem> imageFilePaths = new ArrayList<PhotoItem>();
        for (int i = allFileNames.length - 1; i >= 0; i--) {
            if (Utility.isImage(allFileNames[i])) {
                File f = new File(folderPath + File.separator + allFileNames[i]);
                if (f.exists()) {
                    PhotoItem aPhotoItem = new PhotoItem();
                    aPhotoItem.setPathName(folderPath + File.separator + allFileNames[i]);
                    aPhotoItem.setLastModifiedTime(f.lastModified());
                    imageFilePaths.add(aPhotoItem);
                }
            }
        }

        // Sorting happens only on request and below API 26, so for all-photos the caller can sort
        // the combined list once instead.
        if (isSort) {
            if (Integer.parseInt(Build.VERSION.SDK) < 26) {
                ComparatorPhoto aComparatorPhoto = new ComparatorPhoto();
                Collections.sort(imageFilePaths, aComparatorPhoto);
            }
        }

        return imageFilePaths;
    }

    /**
     * 根据一个文件夹的路径，获得该文件夹下面的所有图片
     */
    private void initGridView(String folderPath) {
        if (folderPath == null) {
            return;
        }
        if (folderPath.equals(currentFolder)) {
            return;
        }
        currentFolder = folderPath;

        updateView(100, currentFolder);
        // The count text is cleared here because updateView has just cleared the adapter's
        // selection.
        textImgNum.setText("");
    }

    // 更新画廊区域
    private void updateView(int code, String folderPath) {

        // Clearing and notifying before the rebuild keeps the grid from showing stale items or
        // selections while folders are read.
        mWallList.clear();
        mPhotoWallAdapter.clearSelectionMap();
        mPhotoWallAdapter.notifyDataSetChanged();

        // 100 is the only code updateView acts on; any other code leaves the grid empty.
        if (code == 100) {

            try {
                // All-photos rescans every real folder, sorts the combined list, and writes the
                // new total into entry 0 so the popup count stays current.
                if ("全部图片".equals(folderPath)) {
                    centertext.setText("全部图片");

                    for (PhotoAlbumLVItem item : aPhotoUrllist) {
                        String fPath = item.getPathName();

                        // Skips the synthetic entry (and "belvonor_allpic") so that only real
                        // folders are scanned.
                        if ("全部图片".equals(fPath) || "belvonor_allpic".equals(fPath)) {
                            continue;
                        }

                        int lastSeparator = fPath.lastIndexOf(File.separator);
                        ArrayList<PhotoItem> folderItems = getAllImagePathsByFolder((fPath), false);
                        if (folderItems != null) {
                            mWallList.addAll(folderItems);
                        }
                    }

                    if (Integer.parseInt(Build.VERSION.SDK) < 26) {
                        ComparatorPhoto aComparatorPhoto = new ComparatorPhoto();
                        Collections.sort(mWallList, aComparatorPhoto);
                    }

                    aPhotoUrllist.get(0).setFileCount(mWallList.size());
                    mPhotoadapter.notifyDataSetChanged();

                } else {
                    // The title is the last path segment, for example "/sdcard/DCIM/Camera" shows
                    // "Camera".
                    int lastSeparator = folderPath.lastIndexOf(File.separator);
                    String folderName = folderPath.substring(lastSeparator + 1);
                    centertext.setText(folderName);
                    ArrayList<PhotoItem> folderItems = getAllImagePathsByFolder((folderPath), true);
                    if (folderItems != null) {
                        mWallList.addAll(folderItems);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        mPhotoWallAdapter.notifyDataSetChanged();
        // Returns to the top only when there is something to show.
        if (mWallList.size() > 0) {
            mGridView.smoothScrollToPosition(0);// 跳到顶部
        }

    }

    /**
     * Starts null, so the first popup choice always loads; initDatas does not set it.
     */
    private String currentFolder = null;

    @Override
    public void onClick(int index) {
        try {
            if (index == -1) {
                takePhoto();
            } else if (index > -1) {
                // 点击图片之后将路径传递到Activity
                String picpath = mWallList.get(index).getPathName();
                if (ACTION_AVATAR.equals(action) || ACTION_CUSTOMER_CROP.equals(action)) {
                    Uri contentUri;
                    // The system cropper gets a FileProvider content Uri on API 24 and up, using
                    // the authority formed from the package name plus ".fileProvider", and a file
                    // Uri below.
                    if(Build.VERSION.SDK_INT>=24) {
                        String provideName = getPackageName() + ".fileProvider";
                        contentUri = FileProvider.getUriForFile(getApplicationContext(), provideName, new File(picpath));
                    } else {
                        contentUri = Uri.fromFile(new File(picpath));
                    }
                    clipPhoto(contentUri);
                } else if (ACTION_SELECT_MORE.equals(action)) {
                    ArrayList<String> pData = new ArrayList<String>();
                    pData.add(picpath);
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(IMGPATH, pData);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                else if (ACTION_SQUARE_CROP.equals(action)) {
                    // A gallery pick is cropped on the UI thread to a fixed 400 px square at
                    // quality 95, unlike the camera path, which uses mSquareSize.
                    String resPath = BitmapUtils.centerSquareScalePic(picpath, 400, 95);
                    System.out.println("resPath " + resPath);

                    Intent intent = new Intent();
                    intent.putExtra(IMGPATH, resPath);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (ACTION_CROP.equals(action)) {
                    // The in-app cropper returns under REQ_CODE_PHOTO_CROP with a "crop_image"
                    // extra.
                    ClipImageActivity.startActivity(this, actionFrom, picpath, REQ_CODE_PHOTO_CROP);
                } else if (ACTION_ORIGINAL.equals(action)) {

                    //处理话题/分类的dealtalk情况下,图片的压缩
                    if ("disclosureedit".equals(actionFrom) || "articleedit".equals(actionFrom) || "replyComment".equals(actionFrom)) {
                        compressOriginalImage(picpath, "articleedit".equals(actionFrom)?1080:800);
                    } else {
                        doOriginal(picpath);
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 原图选择
     *
     * @param picpath
     */
    private void compressOriginalImage(final String picpath, final int maxWidth) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(picpath) && !picpath.startsWith("http")) {
                        String comUrl = compressImage(picpath, picpath.substring(picpath.lastIndexOf("/") + 1), maxWidth);
                        doOriginal(comUrl);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns one path as a plain String extra and closes.
     */
    private void doOriginal(String picpath) {
        Intent intent = new Intent();
        intent.putExtra(IMGPATH, picpath);
        setResult(RESULT_OK, intent);
        finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.d(TAG, "onActivityResult : " + resultCode + ", request : " + requestCode);
        if (resultCode == RESULT_OK) {
            // Refreshes the grid; any new camera file is picked up through the local UPDATE
            // broadcast below.
            mPhotoWallAdapter.notifyDataSetChanged();

            switch (requestCode) {
                case REQ_CODE_CAMERA: // 拍照

                    try {
                        // Announces the new photo. The broadcast reaches only receivers whose app
                        // holds the private permission. This activity's own receiver gets a local
                        // copy and reloads through init().
                        sendBroadcast(new Intent(UPDATE), "ca.com.belvonor.android.permission.PRIVATE_PERMISSION");
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(UPDATE));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    // These modes send the camera output Uri through the system cropper, which
                    // comes back as REQ_CODE_PHOTO_CROP.
                    if (ACTION_ALBUM.equals(action) || ACTION_AVATAR.equals(action) || ACTION_CUSTOMER_CROP.equals(action)) {
                        // 裁剪图片
                        System.out.println("mCameraImageUri is null? " + (mCameraImageUri == null));
                        clipPhoto(mCameraImageUri);

                    } else if (ACTION_SELECT_MORE.equals(action)) {
                        if (!TextUtils.isEmpty(mOriginalImagePath)) {
                            //处理话题/分类的dealtalk情况下,图片的压缩
                            if ("disclosureedit".equals(actionFrom) || "articleedits".equals(actionFrom)
                                    || "articleedit".equals(actionFrom) || "replyComment".equals(actionFrom)) {
                                // Unlike the gallery path, only "disclosureedit" gets 800 here and
                                // the other three tags get 1080. The result goes back as a
                                // one-item list through doOriginalTake.
                                compressOriImageToComment(mOriginalImagePath, "disclosureedit".equals(actionFrom)?800:1080);
                            } else {
                                ArrayList<String> pData = new ArrayList<String>();
                                pData.add(mOriginalImagePath);
                                Intent intent = new Intent();
                                intent.putStringArrayListExtra(IMGPATH, pData);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    } else if (ACTION_SQUARE_CROP.equals(action)) {
                        if (!TextUtils.isEmpty(mOriginalImagePath)) {
                            // Uses the size from PIC_SQUARE_SIZE, which is 0 when the caller did
                            // not pass it.
                            String resPath = BitmapUtils.centerSquareScalePic(mOriginalImagePath, mSquareSize, 95);
                            System.out.println("resPath " + resPath);

                            Intent intent = new Intent();
                            intent.putExtra(IMGPATH, resPath);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else if (ACTION_CROP.equals(action)) {
                        try {
                            String picpath = mOriginalImagePath;
                            ClipImageActivity.startActivity(this, actionFrom, picpath, REQ_CODE_PHOTO_CROP);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (ACTION_ORIGINAL.equals(action)) {
                        try {
                            //在相关发文的情况下，先压缩再返回
                            if ("disclosureedit".equals(actionFrom) || "articleedits".equals(actionFrom)
                                    || "articleedit".equals(actionFrom) || "replyComment".equals(actionFrom)) {
                                // Widths follow the same rule as the select_more branch above.
                                compressOriginalImageTake(mOriginalImagePath, "disclosureedit".equals(actionFrom)?800:1080);
                            } else {
                                doOriginalTake(mOriginalImagePath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case REQ_CODE_PHOTO_CROP: // 裁剪之后的图片
                    // The system crop wrote to mCropImagePath; these modes return that path as a
                    // String. resultCode is RESULT_OK at this point.
                    if (ACTION_ALBUM.equals(action) || ACTION_AVATAR.equals(action)) {

                        System.out.println("mCropImagePath is null? " + (mCropImagePath == null));
                        Intent intent = new Intent();
                        intent.putExtra(IMGPATH, mCropImagePath);
                        setResult(resultCode, intent);
                        finish();
                    } else if (ACTION_CUSTOMER_CROP.equals(action)) {

                        System.out.println("mCropImagePath is null? " + (mCropImagePath == null));
                        Intent intent = new Intent();
                        intent.putExtra(IMGPATH, mCropImagePath);
                        setResult(resultCode, intent);
                        finish();
                    } else if (ACTION_CROP.equals(action)) {
                        // In-app crop result. "articleedit" and "disclosureedit" get the cropped
                        // path back. Other tags open the follow-up activity with the passthrough
                        // data, and this activity stays open until something finishes it, such as
                        // the FINISH broadcast.
                        if (data != null && data.hasExtra("crop_image")) {
                            if ("articleedit".equals(actionFrom) || "disclosureedit".equals(actionFrom)) {
                                Intent intent = new Intent();
                                intent.putExtra(IMGPATH, data.getStringExtra("crop_image"));
                                setResult(resultCode, intent);
                                finish();
                            } else {
                                Intent intent = new Intent(this, ActivityPribeNexAddTip.class);
                                intent.putExtra("image_uri", data.getStringExtra("crop_image"));
                                intent.putExtra("flagtagintent", mActIntent);
                                if (passthroughVar != null) {
                                    intent.putExtra("key_passthrough_data", passthroughVar);
                                }
                                if (bcReqSrcKey != null) {
                                    intent.putExtra("bc.request.src.key", bcReqSrcKey);
                                }
                                startActivity(intent);
                            }
                        } else {
                            System.out.println("ERROR---");
                        }
                    } else {

                        // Any other mode opens the follow-up activity with the system crop output,
                        // without the passthrough or request-source extras.
                        Intent intent = new Intent(this, ActivityPribeNexAddTip.class);
                        intent.putExtra("image_uri", mCropImagePath);
                        intent.putExtra("flagtagintent", mActIntent);
                        startActivity(intent);
                    }
                    break;
            }
        }

        // Return from the settings dialog for the camera: if both permissions are now held, the
        // folders are created and the camera opens.
        if (requestCode == RE_REQUEST_CODE_PERMISSION_CAMERA) {
            if (AndPermission.hasPermission(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                FileUtils.initDirs();
                takePhoto();
            }
        } else if (requestCode == RE_REQUEST_CODE_PERMISSION_EXTSTORAGE) {
            if (AndPermission.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                FileUtils.initDirs();
                initDatas();
            }
        }

    }

    /**
     * 拍照后压缩原图并返回
     *
     * @param picpath
     */
    private void compressOriginalImageTake(final String picpath, final int maxWidth) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(picpath) && !picpath.startsWith("http")) {
                        String comUrl = compressImage(picpath, picpath.substring(picpath.lastIndexOf("/") + 1), maxWidth);
                        doOriginalTake(comUrl);
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 拍照后转换图片并返回
     *
     * @param picpath
     */
    private void compressOriImageToComment(final String picpath, final int maxWidth) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(picpath) && !picpath.startsWith("http")) {
                        String cachePath = FileUtils.cacheDir + "crop_cache/";
                        String comUrl = BitmapUtils.transImage(picpath, cachePath, "", maxWidth);
                        doOriginalTake(comUrl);
                    }

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 处理dealtalk的post版
     *
     * @param mOriginalImagePath
     */
    private void doOriginalTake(String mOriginalImagePath) {
        if (!TextUtils.isEmpty(mOriginalImagePath)) {
            System.out.println("File: " + mOriginalImagePath);
            Intent intent = new Intent();
            if ("articleedits".equals(actionFrom) || ACTION_SELECT_MORE.equals(action)) {
                if (!TextUtils.isEmpty(mOriginalImagePath)) {
                    ArrayList<String> imgsPath = new ArrayList<String>();
                    imgsPath.add(mOriginalImagePath);
                    intent.putExtra(IMGPATH, imgsPath);
                }
            } else {
                intent.putExtra(IMGPATH, mOriginalImagePath);
            }
            setResult(RESULT_OK, intent);
            finish();
        } else {
            System.out.println("mOriginalImagePath is null");
        }
    }

    /**
     * The file path and Uri are chosen before launch and saved in state, so the result handler
     * knows where the photo is. Without both permissions, the code asks for them and calls itself
     * again on success.
     */
    private void takePhoto() {
        if (AppPermissionUtil.checkPermission(Manifest.permission.CAMERA) &&
                AppPermissionUtil.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            mOriginalImagePath = FileUtils.createFilePath(FileUtils.IMAGE_DIR, "_photo.jpg", true);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 对目标应用临时授权该Uri所代表的文件
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    // The flags let the camera app write through the content Uri; file Uris below
                    // API 24 need no grant.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    String provideName = getPackageName() + ".fileProvider";
                    mCameraImageUri = FileProvider.getUriForFile(getApplicationContext(), provideName, new File(mOriginalImagePath));
                } else {
                    mCameraImageUri = Uri.fromFile(new File(mOriginalImagePath));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // With EXTRA_OUTPUT set, the camera writes the full image to the file instead of
            // returning a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
            startActivityForResult(intent, REQ_CODE_CAMERA);
        } else {
            AndPermission
                    .with(getApplicationContext())
                    .requestCode(100)
                    .permission(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            if (grantPermissions != null) {
                                Iterator<String> it = grantPermissions.iterator();
                                while (it.hasNext()) {
                                    String permission = it.next();
                                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                                        // 生成新的Cache文件夹
                                        FileUtils.initDirs();
                                    }
                                }
                            }
                            takePhoto();
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            String permissionTips = AppPermissionUtil.getPermissionsTips(deniedPermissions);
                            boolean alwaysDenied = AndPermission.hasAlwaysDeniedPermission(PhotoWallActivity.this, deniedPermissions);
                            if (alwaysDenied) {
                                // A permanent denial opens the settings dialog; its return under
                                // RE_REQUEST_CODE_PERMISSION_CAMERA retries takePhoto from
                                // onActivityResult.
                                AndPermission.defaultSettingDialog(PhotoWallActivity.this, RE_REQUEST_CODE_PERMISSION_CAMERA)
                                        .setTitle("提示")
                                        .setMessage("请授予App所需的" + permissionTips + "\n是否重新设置权限？")
                                        .setPositiveButton("OK")
                                        .show();
                            }else {
                                Toast.makeText(getApplicationContext(), "请授予App所需的" + permissionTips, Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .start();
        }
        // Runs in both branches; while a permission request is pending it logs the previous Uri,
        // possibly null.
        KLog.d(TAG, "mCameraImageUri:" + mCameraImageUri);
    }

    private int mCustomerWidth = 0;
    private int mCustomerHeight = 0;
    private int mSquareSize = 0;
    private Bundle passthroughVar = null;
    private String bcReqSrcKey = null;

    /**
     * Starts the system crop intent with a 1:1 aspect ratio. Avatar output is 80x80. Custom output
     * uses the caller's sizes with 200 as the fallback for each side, so width 0 and height 300
     * give 200x300. Album mode sets no output size.
     */
    private void clipPhoto(Uri uri) {
        KLog.d(TAG, "clipPhoto , uri : " + uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1); // 1:1
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        if (ACTION_AVATAR.equals(action)) {
            intent.putExtra("outputX", 80);
            intent.putExtra("outputY", 80);
            intent.putExtra("return-data", false);
        } else if (ACTION_CUSTOMER_CROP.equals(action)) {
            intent.putExtra("outputX", (mCustomerWidth > 0 ? mCustomerWidth : 200));
            intent.putExtra("outputY", (mCustomerHeight > 0 ? mCustomerHeight : 200));
            intent.putExtra("return-data", false);
        }
        // mCropImagePath is reset so a path from an earlier crop is never reused. It is set before
        // launch because the REQ_CODE_PHOTO_CROP handler reads the file from it.
        mCropImagePath = null;
        Uri cropImageUri;
        // On API 24 and up the output goes to the app's external cache folder, otherwise to
        // FileUtils.IMAGE_DIR; both cases pass a file Uri.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            mCropImagePath = FileUtils.createFilePath(getExternalCacheDir().toString(), "_crop.jpg", true);
            File f = new File(mCropImagePath);
            cropImageUri = Uri.fromFile(f);
        } else {
            mCropImagePath = FileUtils.createFilePath(FileUtils.IMAGE_DIR, "_crop.jpg", true);
            File f = new File(mCropImagePath);
            cropImageUri = Uri.fromFile(f);
        }
        KLog.d(TAG, "clipPhoto , mCropImagePath:" + mCropImagePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        startActivityForResult(intent, REQ_CODE_PHOTO_CROP);

    }

    /**
     * 注册广播接收器
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(FINISH);
        myIntentFilter.addAction(UPDATE);
        // 注册广播 (the post editor sends "finish_photo" through the local broadcast manager)
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    public void onDataChangedCallback(Object obj) {
        int num = (Integer) obj;
        if (num > 0) {
            textImgNum.setText("x" + num);
            btnOk.setEnabled(true);
            btnOk.setVisibility(View.VISIBLE);
            btnDisOk.setVisibility(View.GONE);
        } else {
            textImgNum.setText("");
            btnOk.setEnabled(false);
            btnDisOk.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.GONE);
        }
    }

    /**
     * The two action checks are independent, so each intent triggers at most the one matching
     * step.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (FINISH.equals(intent.getAction())) {
                finish();
            }
            if (UPDATE.equals(intent.getAction())) {
                init();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION_EXTSTORAGE) {
            if (grantResults[0] == 0) {
                // 生成新的Cache文件夹
                FileUtils.initDirs();
                initDatas();
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
        }
        else if (requestCode == REQUEST_CODE_PERMISSION_GROUP) {
            // Walks only as many pairs as both arrays hold, since either one can be empty when the
            // request is cancelled.
            int j = Math.min(permissions.length, grantResults.length);
            for (int i = 0; i<j; i++) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])) {
                    if (grantResults[i] == 0) {
                        // 生成新的Cache文件夹
                        FileUtils.initDirs();
                        initDatas();
                    }
                }
                else if (Manifest.permission.CAMERA.equals(permissions[i])) {
                    if (grantResults[i] == 0) {
                    }
                }
            }
        }

    }


}
