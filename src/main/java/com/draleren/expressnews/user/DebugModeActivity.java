/*
 * Debug settings screen that shows and toggles logging flags, the chosen city, a share id, the FCM
 * token and the package name, and opens the server, scheme, system-config, app-info and city-list
 * screens. onClick either starts another activity or writes a setting through AppSettings and then
 * redraws the matching label from App's static flags. The share id is edited in a
 * SetShareSValueDialog, whose save callback checks the text against two patterns before storing
 * it. Uploading slow-call records brackets the request with waitNet and a resumeNet in the
 * callback tagged EXTRA_OVERTIME.
 */
package com.draleren.expressnews.user;

import com.draleren.expressnews.more.set.AppSettings;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.OtherApi;
import model.CommandInfo;
import callback.ResponseCallback;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import ca.com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.dmdialog.SetShareSValueDialog;
import com.mb.library.utils.file.OverTimeUtil;
import com.draleren.expressnews.more.EnvModeClickListener;
import com.draleren.expressnews.more.debug.SchemeManagerActivity;
import com.draleren.expressnews.more.debug.ServerManagerActivity;
import com.draleren.expressnews.more.debug.SysConfigManagerActivity;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.more.debug.AppInfoTestActivity;
import com.draleren.expressnews.push.MyFirebaseMessagingService;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DebugModeActivity extends SlideBackAppCompatActivity implements EnvModeClickListener, SetShareSValueDialog.ISaveSValueListener {

    /**
     * Tag passed as the request extra, so the response and error callbacks can tell the slow-log
     * upload apart from other responses.
     */
    private final static String EXTRA_OVERTIME = "extra.overtime";

    // 切换城市
    private TextView cityName;
    private RelativeLayout mLayoutTurnOffDebugMode;
    // 打印开关设置
    private TextView mTextSysoutPrintf;
    private Button mBtnSysoutPrintf;
    // toast开关设置
    private TextView mTextToast;
    private Button mBtnToast;
    /**
     * Shows the stored share id and also supplies the dialog's starting value when the row is
     * tapped.
     */
    private TextView mShareWechatId;
    // 分享id设置
    private SetShareSValueDialog mSetShareSValueDialog;
    // 包名配置
    private TextView mAppPkgInfo;
    /**
     * Filled with the FCM token once in setupView and not refreshed after that.
     */
    private TextView mTvGetuiClientId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_mode_layout);

        initViews(0);

        // Both label refreshes write to views looked up in setupView, so they must run after
        // initViews.
        checkPrintfSysoutInfo();
        checkToastEnableInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both branches set the same texts; running them in onResume makes a city picked in
        // AllCityListActivity appear when the user returns.
        if (AppSettings.isNewsChannelEnabled(DebugModeActivity.this)) {
            setCh();
        } else {
            setEn();
        }
    }

    @Override
    protected void setupView() {
        findViewById(R.id.cityName_Layout).setOnClickListener(this);
        cityName = (TextView) findViewById(R.id.cityName);
        mLayoutTurnOffDebugMode = (RelativeLayout) findViewById(R.id.app_turn_off_debug_layout);
        mLayoutTurnOffDebugMode.setOnClickListener(this);

        mTextSysoutPrintf = (TextView) findViewById(R.id.tv_app_debug_sysout_printf);
        mBtnSysoutPrintf = (Button) findViewById(R.id.btn_app_debug_sysout);
        mBtnSysoutPrintf.setOnClickListener(this);

        // This row's text is fixed to "Server", and tapping it opens ServerManagerActivity.
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.app_env_mode_select_layout);
        rl.setOnClickListener(this);

        TextView high = (TextView) rl.findViewById(R.id.tv_app_env_mode_info);
        high.setText("Server");
        rl.findViewById(R.id.item_iv_right).setVisibility(View.VISIBLE);

        mTextToast = (TextView) findViewById(R.id.tv_app_debug_toast);
        mBtnToast = (Button) findViewById(R.id.btn_app_toast);
        mBtnToast.setOnClickListener(this);

        findViewById(R.id.layout_debug_mode_share_wechat_id).setOnClickListener(this);
        mShareWechatId = (TextView) findViewById(R.id.share_wechat_id);
        mSetShareSValueDialog = new SetShareSValueDialog(this);
        mSetShareSValueDialog.setCanceledOnTouchOutside(false);
        mSetShareSValueDialog.setISaveSValueListener(this);

        findViewById(R.id.app_scheme_manager_layout).setOnClickListener(this);
        findViewById(R.id.app_sysconfig_manager_layout).setOnClickListener(this);

        TextView mTvGetuiClient = (TextView) findViewById(R.id.tv_set_getui_clientid);
        mTvGetuiClientId = (TextView) findViewById(R.id.tv_set_getui_clientid_value);
        mTvGetuiClient.setText("FCM Token: ");
        mTvGetuiClientId.setText(SetUtils.getFirebaseToken());

        // Copies the token using the clipboard class that matches the SDK level; an empty token
        // copies nothing. Returning false leaves the long click unconsumed.
        findViewById(R.id.set_getui_layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String getuiClientId = SetUtils.getFirebaseToken();
                if (!TextUtils.isEmpty(getuiClientId)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager cmb = (ClipboardManager) DebugModeActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(getuiClientId);
                    } else {
                        android.text.ClipboardManager cmb = (android.text.ClipboardManager) DebugModeActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(getuiClientId);
                    }
                    Toast.makeText(DebugModeActivity.this.getApplicationContext(), "复制成功\n" + getuiClientId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        findViewById(R.id.set_notify_refresh_layout).setOnClickListener(this);

        findViewById(R.id.set_overtime_layout).setOnClickListener(this);

        mAppPkgInfo = (TextView) findViewById(R.id.tv_set_pkg_name);
        try {
            // Looks up this app's own package; on failure the stack trace is printed and the label
            // keeps its layout text.
            PackageInfo pkgInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (pkgInfo != null) {
                mAppPkgInfo.setText(pkgInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        View testView = findViewById(R.id.more_app_test_layout);
        // The test-screen row is forced visible regardless of the layout's default.
        testView.setVisibility(View.VISIBLE);
        testView.setOnClickListener(this);
    }

    @Override
    protected void setCh() {

        mTopTitleView.setCenterText("Debug Menu");
        cityName.setText("All City");
        // Falls back to "All City" when no city is saved or the saved city has an empty name.
        LocalCity city = AppSettings.getUserSetCity(getApplicationContext());
        if (city != null) {
            String name = city.getName();
            if (!TextUtils.isEmpty(name)) {
                cityName.setText(name);
            }
        }

        mShareWechatId.setText(AppSettings.getWechatShareId(this));
    }

    @Override
    protected void setEn() {

        mTopTitleView.setCenterText("Debug Menu");
        cityName.setText("All City");
        LocalCity city = AppSettings.getUserSetCity(getApplicationContext());
        if (city != null) {
            String name = city.getName();
            if (!TextUtils.isEmpty(name)) {
                cityName.setText(name);
            }
        }

        mShareWechatId.setText(AppSettings.getWechatShareId(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_env_mode_select_layout:
                Intent intent = new Intent(this, ServerManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.cityName_Layout:
                // 进入到城市列表
                Intent intentzone = new Intent(this, AllCityListActivity.class);
                startActivity(intentzone);
                break;
            case R.id.app_scheme_manager_layout:
                intent = new Intent(this, SchemeManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.app_sysconfig_manager_layout:
                intent = new Intent(this, SysConfigManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_debug_mode_share_wechat_id:
                // 使用dialog来获取信息
                mSetShareSValueDialog.setDialogType(0);
                mSetShareSValueDialog.setDialogSValue(mShareWechatId.getText().toString().trim());
                mSetShareSValueDialog.show();
                break;
            case R.id.set_notify_refresh_layout:
                updataNotifyToken();
                break;
            case R.id.set_overtime_layout:
                doOvertimeDatas();
                break;
            case R.id.app_turn_off_debug_layout:
                // The global environment is set before setEnvMode persists it; debug support and
                // both logging flags are then turned off and their labels redrawn before the
                // screen closes.
                App.currentEnvironment = config.BuildConfig.BuildType.RELEASE;
                AppSettings.setEnvMode(this, App.currentEnvironment);
                AppSettings.setDebugSupported(this, false);
                AppSettings.setPrintfSystemOutLogEnabled(this, false);
                checkPrintfSysoutInfo();
                AppSettings.setToastLogEnabled(this, false);
                checkToastEnableInfo();
                finish();
                break;
            case R.id.btn_app_debug_sysout:
                // The toggle reads App's static flag, and checkPrintfSysoutInfo reads that flag
                // again, so the label shows whatever value the setter leaves in it.
                if (App.printfSysoutLogEnable == true) {
                    AppSettings.setPrintfSystemOutLogEnabled(this, false);
                } else {
                    AppSettings.setPrintfSystemOutLogEnabled(this, true);
                }
                checkPrintfSysoutInfo();
                break;
            case R.id.btn_app_toast:
                if (App.toastLogEnabled) {
                    AppSettings.setToastLogEnabled(this, false);
                } else {
                    AppSettings.setToastLogEnabled(this, true);
                }
                checkToastEnableInfo();
                break;
            case R.id.more_app_test_layout:
                Intent it = new Intent(this, AppInfoTestActivity.class);
                startActivity(it);
                break;

            default:
                break;
        }
    }

    /**
     * The label gets an on or off suffix, and the button shows the opposite action.
     */
    private void checkPrintfSysoutInfo() {
        if (App.printfSysoutLogEnable) {
            mTextSysoutPrintf.setText(getResources().getString(R.string.str_belvonor_settings_sysout_printf) + "  已开启");
            mBtnSysoutPrintf.setText("关闭");
        } else {
            mTextSysoutPrintf.setText(getResources().getString(R.string.str_belvonor_settings_sysout_printf) + "  已关闭");
            mBtnSysoutPrintf.setText("开启");
        }
    }

    @Override
    public void OnSaveListener(int type, String wechatId) {
        // Empty input becomes the literal "null", which passes the second pattern and so is stored
        // as the id.
        if (TextUtils.isEmpty(wechatId)) {
            wechatId = "null";
        }
        switch (type) {
            case 0:
                try {
                    // 简单的正则表达式：x=x 或 x，仅支持字母、数字及=
                    String regex_string = "[A-Za-z][A-Za-z\\d]*=[A-Za-z\\d]+";
                    Pattern p = Pattern.compile(regex_string);
                    Matcher m = p.matcher(wechatId);

                    String regex_string_s = "[A-Za-z\\d]+";
                    Pattern p_s = Pattern.compile(regex_string_s);
                    Matcher m_s = p_s.matcher(wechatId);

                    if (m.matches() || m_s.matches()) {
                        mShareWechatId.setText(wechatId);
                        AppSettings.setWechatShareId(this, wechatId);
                    } else {
                        Toast.makeText(getApplicationContext(), "参数不合法", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void checkToastEnableInfo() {
        if (App.toastLogEnabled) {
            mTextToast.setText(getResources().getString(R.string.str_belvonor_settings_toast) + "  已开启");
            mBtnToast.setText("关闭");
        } else {
            mTextToast.setText(getResources().getString(R.string.str_belvonor_settings_toast) + "  已关闭");
            mBtnToast.setText("开启");
        }
    }

    /**
     * Only the back icon is set here; a tap on it is handled by onLeftTitleClick.
     */
    @Override
    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onEnvModeClickListener(UrlDef.AppEnvMode mode) {
        Intent intent = new Intent(this, ServerManagerActivity.class);
        startActivity(intent);
    }

    /**
     * Builds one row view for an environment mode and reports clicks, with that mode, to the
     * listener given at construction; setSelected toggles the row's selection icon.
     */
    class EnvModeItem {
        public View childView;
        public Context mContext;
        public RelativeLayout mLayout;
        public ImageView mImgSecect;
        public ImageView mImgIcon;
        public TextView mUrlInfo;
        public ImageView mImgRightArraw;

        private UrlDef.AppEnvMode mode;

        EnvModeClickListener envModeClickListener;

        /**
         * Views are inflated in the constructor, so the getters return a ready view right after
         * construction.
         */
        public EnvModeItem(Context context, UrlDef.AppEnvMode envMode, EnvModeClickListener envModeClickListener) {
            mContext = context;
            this.mode = envMode;
            this.envModeClickListener = envModeClickListener;

            initView();
        }

        public void initView() {
            childView = View.inflate(mContext, R.layout.belvonor_app_env_mode_item, null);
            mLayout = (RelativeLayout) childView.findViewById(R.id.app_env_mode_select_layout);
            mImgIcon = (ImageView) childView.findViewById(R.id.imgv_app_debugmode);
            mImgRightArraw = (ImageView) childView.findViewById(R.id.item_iv_right);
            mImgSecect = (ImageView) childView.findViewById(R.id.item_env_select);
            mUrlInfo = (TextView) childView.findViewById(R.id.tv_app_env_mode_info);

            mLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With a null listener, clicks on the row do nothing.
                    if (envModeClickListener != null)
                        envModeClickListener.onEnvModeClickListener(mode);
                }
            });

            // RELEASE shows one address, while DEBUG and TEST share another; any other mode keeps
            // the layout's default text.
            if (UrlDef.AppEnvMode.RELEASE == mode) {
                mUrlInfo.setText("http://api.release.example");
            } else if (UrlDef.AppEnvMode.DEBUG == mode) {
                mUrlInfo.setText("http://api.test.example");
            } else if (UrlDef.AppEnvMode.TEST == mode) {
                mUrlInfo.setText("http://api.test.example");
            }
        }

        public View getEnvModeItemView() {
            return childView;
        }

        public UrlDef.AppEnvMode getMode() {
            return mode;
        }

        public void setSelected(boolean selected) {
            mImgSecect.setSelected(selected);
        }
    }

    private void doOvertimeDatas() {
        // The upload starts only when isNet() returns false; waitNet is matched by resumeNet in
        // the empty branch here, or in the success or error callback tagged EXTRA_OVERTIME.
        if (!isNet()) {
            waitNet();
            ArrayList<CommandInfo> overDatas = OverTimeUtil.getOverTimeDatas();
            if (overDatas != null && overDatas.size() > 0) {
                OtherApi api = new OtherApi(getApplicationContext());
                api.uploadPerformanceBatch(overDatas, new ResponseCallback() {
                    @Override
                    public void onResponse(Object result, Object tag) {
                        // The response is moved to the UI thread before it updates settings and
                        // shows toasts; errors are handled on the thread the callback runs on.
                        runOnUiThread(() -> onProtocalSuccessUI(result, tag));
                    }

                    @Override
                    public void onError(Object code, Object tag) {
                        onProtocalError(code, tag);
                    }
                }, EXTRA_OVERTIME);
            } else {
                resumeNet();
                // With no pending records, the wait state is released at once and nothing is sent.
                Toast.makeText(getApplicationContext(), "暂无需要提交的数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onProtocalSuccessUI(Object obj, Object extra) {
        if (EXTRA_OVERTIME.equals(extra)) {
            resumeNet();
            if (obj instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) obj;
                // A result code of 0 records now as the last logging time and clears the pending
                // records, so a second tap finds nothing to send; any other code shows the
                // server's tips.
                if (baseBean != null && baseBean.getResultCode() == 0) {
                    AppSettings.setLastPointLoggingTime(getApplicationContext(), System.currentTimeMillis());
                    OverTimeUtil.clearOverTimeDatas();
                    Toast.makeText(getApplicationContext(), "慢日志数据提交成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), baseBean.getTips(), Toast.LENGTH_SHORT).show();
                }
            }
        } else if ("UPDATA_FCM_TOKEN".equals(extra)) {
            if (obj instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) obj;
                if (baseBean != null && baseBean.getResultCode() == 0) {
                    Toast.makeText(getApplicationContext(), "更新成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onProtocalError(Object errorCode, Object extra) {
        // On an upload error only the wait state is released; the pending records are kept for a
        // later attempt.
        if (EXTRA_OVERTIME.equals(extra)) {
            resumeNet();
        }
    }

    private void updataNotifyToken() {
        String fcmToken = SetUtils.getFirebaseToken();
        // An empty token sends nothing; otherwise the token is sent with platform "FCM" through a
        // new MyFirebaseMessagingService instance.
        if (!TextUtils.isEmpty(fcmToken)) {
            java.util.Map<String, String> params = new java.util.HashMap<>();
            params.put("pushPlatform", "FCM");
            params.put("deviceToken", fcmToken);
            new MyFirebaseMessagingService().sendRegIDToServer(params);
        }
    }
}
