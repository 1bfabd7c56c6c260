/*
 * Debug settings screen: it sets up rows for the server, scheme and sysconfig managers, the city,
 * push ID, share ID, logs and several flag switches, and routes most row clicks through onClick.
 * Switch and toggle changes are written straight to AppSettings. The toggle labels are then
 * rebuilt from App.toastLogEnabled, App.printfSysoutLogEnable or miniProgramMode. The slow-log
 * upload goes through OtherApi with this activity as the callback, and onRequestSuccess and
 * onRequestError pick out its reply by the rawData tag "extra.overtime". Turning debug off resets
 * the environment to RELEASE, clears the log flags and closes the screen.
 */
package com.draleren.expressnews.more.debug;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import ca.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Other.OtherApi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalCity;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ClipboardHelper;
import com.mb.library.utils.LogUtils;
import com.mb.library.utils.ScreenUtils;
import com.draleren.expressnews.more.set.AppSettings;
import com.draleren.expressnews.push.PushHelper;
import com.draleren.expressnews.utils.ToastUtils;

import net.ApiCallback;
import config.BuildConfig;
import callback.ResponseCallback;

import com.mb.library.utils.file.OverTimeUtil;

import model.CommandInfo;
import com.draleren.expressnews.user.AllCityListActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dialog.WechatIdDialog;

/**
 * Implements the dialog listener so that onInputResult receives the text entered in shareDialog.
 */
public class DebugModeActivity extends SlideBackAppCompatActivity implements WechatIdDialog.WechatIdListener {

    private TextView wechatIdText;
    /**
     * Created once in initView and reused for every edit; the type and the current text are set
     * again before each show.
     */
    private WechatIdDialog shareDialog;

    private TextView toastStatusText;

    private TextView cityNameText;

    private Button toastButton;

    private TextView sysoutStatusText;
    private Button sysoutButton;

    private Button miniProgramButton;
    private TextView miniProgramText;
    /**
     * The mini program mode as last stored; only 0 and 2 are written here.
     * refreshMiniProgramState(true, false) loads it from AppSettings in onCreate.
     */
    private int miniProgramMode = 0;


    /**
     * Read once in initView; the shown text and the clipboard copy both use this cached value, so
     * a push ID stored later is not seen until initView runs again.
     */
    private String pushId;

    @Override
    protected void initTitleView() {
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void initView() {
        findViewById(R.id.cityName_Layout).setOnClickListener(this);
        cityNameText = (TextView) findViewById(R.id.cityName);

        RelativeLayout turnOffLayout = (RelativeLayout) findViewById(R.id.app_turn_off_debug_layout);
        turnOffLayout.setOnClickListener(this);

        sysoutStatusText = (TextView) findViewById(R.id.tv_app_debug_sysout_printf);
        sysoutButton = (Button) findViewById(R.id.btn_app_debug_sysout);
        sysoutButton.setOnClickListener(this);

        miniProgramText = (TextView) findViewById(R.id.tv_set_min_program);
        miniProgramButton = (Button) findViewById(R.id.btn_set_min_program);
        miniProgramButton.setOnClickListener(this);

        RelativeLayout appServerSelectLayout = (RelativeLayout) findViewById(R.id.app_env_mode_select_layout);
        appServerSelectLayout.setOnClickListener(this);
        TextView modeInfo = (TextView) appServerSelectLayout.findViewById(R.id.tv_app_env_mode_info);
        modeInfo.setText("Server");
        appServerSelectLayout.findViewById(R.id.item_iv_right).setVisibility(View.VISIBLE);

        toastStatusText = (TextView) findViewById(R.id.tv_app_debug_toast);
        toastButton = (Button) findViewById(R.id.btn_app_toast);
        toastButton.setOnClickListener(this);

        findViewById(R.id.layout_debug_mode_share_wechat_id).setOnClickListener(this);
        wechatIdText = (TextView)findViewById(R.id.share_wechat_id);

        shareDialog = new WechatIdDialog(this);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.setListener(this);

        findViewById(R.id.debug_mode_uuid).setOnClickListener(this);

        TextView pushNameText = (TextView) findViewById(R.id.txt_jpush_title);
        TextView pushIdText = (TextView) findViewById(R.id.txt_jpush);
        pushIdText.setOnClickListener(this);

        // The label follows the push checks in order: checkPushAvailable first, then
        // isXiaomiPushEnabled, else the remaining label. The ID shown below always comes from
        // AppSettings.getJpushId, whatever the label says.
        if (PushHelper.checkPushAvailable(this, true)) {
            pushNameText.setText("FCM token：");
        } else if (PushHelper.isXiaomiPushEnabled(this)) {
            pushNameText.setText("小米推送ID：");
        } else {
            pushNameText.setText("极光推送ID：");
        }

        pushId = AppSettings.getJpushId();
        pushIdText.setText(pushId);

        findViewById(R.id.app_scheme_manager_layout).setOnClickListener(this);

        findViewById(R.id.app_sysconfig_manager_layout).setOnClickListener(this);

        //https开关
        Switch httpsSwitch = (Switch) findViewById(R.id.switch_disable_https);
        // Each switch is set from its stored value before its listener is attached, so this first
        // setChecked does not write the setting back.
        httpsSwitch.setChecked(AppSettings.isDebugHttpsDisabled());
        httpsSwitch.setOnCheckedChangeListener((v, isChecked) -> onHttpsSwitchChanged(v, isChecked));

        //用户被邀请人开关
        Switch userInviteSwitch = (Switch) findViewById(R.id.switch_disable_user_invite);
        userInviteSwitch.setChecked(AppSettings.isDebugSupportUserInvite());
        userInviteSwitch.setOnCheckedChangeListener((v, isChecked) -> onUserInviteSwitchChanged(v, isChecked));

        // 长按展示图片地址开关
        Switch longClickImageUrlSwitch = (Switch) findViewById(R.id.switch_enable_long_click_view_image_url);
        longClickImageUrlSwitch.setChecked(AppSettings.isDebugLongClickViewImage());
        longClickImageUrlSwitch.setOnCheckedChangeListener((v, isChecked) -> onLongClickImageUrlSwitchChanged(v, isChecked));

        // 在线js开关
        Switch onlineEditorJsSwitch = (Switch) findViewById(R.id.switch_enable_online_editor_js);
        onlineEditorJsSwitch.setChecked(AppSettings.isUseOnlineEditorJs());
        onlineEditorJsSwitch.setOnCheckedChangeListener((v, isChecked) -> onOnlineEditorJsSwitchChanged(v, isChecked));

        //上报慢日志
        findViewById(R.id.set_overtime_layout).setOnClickListener(this);

        TextView pkgNameText = (TextView)findViewById(R.id.tv_set_pkg_name);
        // If the package lookup throws, the stack trace is printed and the package-name text keeps
        // its layout default.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null){
                pkgNameText.setText(packageInfo.packageName);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        findViewById(R.id.cdn_edge_server_layout).setOnClickListener(v -> openCdnEdgeServer(v));
        View testLayout = findViewById(R.id.more_app_test_layout);
        // The test row is made visible here, so its visibility in the layout file has no effect.
        testLayout.setVisibility(View.VISIBLE);
        testLayout.setOnClickListener(this);

        findViewById(R.id.ga_log_layout).setOnClickListener(v -> openLog(v));
    }

    private void openLog(View view) {
        startActivity(new Intent(this, LogActivity.class));
    }

    private void openCdnEdgeServer(View view) {
        startActivity(new Intent(this, CdnEdgeServerActivity.class));
    }

    private void onOnlineEditorJsSwitchChanged(CompoundButton v, boolean isChecked) {
        AppSettings.setUseOnlineEditorJs(this, isChecked);
    }

    private void onUserInviteSwitchChanged(CompoundButton v, boolean isChecked) {
        AppSettings.setDebugSupportUserInvite(this, isChecked);
    }

    private void onLongClickImageUrlSwitchChanged(CompoundButton v, boolean isChecked) {
        AppSettings.setDebugLongClickViewImage(this, isChecked);
    }

    private void onHttpsSwitchChanged(CompoundButton v, boolean isChecked) {
        AppSettings.setDebugHttpsDisabled(this, isChecked);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // Most rows open another debug screen; the toggles store a new value and then rebuild
        // their own label.
        if (viewId == R.id.app_env_mode_select_layout) {
            startActivity(new Intent(this, ServerManagerActivity.class));
        } else if (viewId == R.id.app_turn_off_debug_layout) {

            // Turning debug off asks for confirmation first; only the positive button leads to
            // resetDebugSettings, and the negative one just dismisses.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.Custom_AlertDialog_Light_Theme);
            dialog.setMessage("确定关闭Debug模式？");
            dialog.setPositiveButton("关闭", (dialog1, which) -> onTurnOffConfirmed(dialog1, which));
            dialog.setNegativeButton("取消", (dialog1, which) -> dismissDialog(dialog1, which));
            dialog.create().show();
        } else if (viewId == R.id.btn_app_toast) {

            // Reads the current App.toastLogEnabled and stores the opposite; refreshToastState
            // then rebuilds the label from that same field.
            if (App.toastLogEnabled) {
                AppSettings.setToastLogEnabled(this, false);
            } else {
                AppSettings.setToastLogEnabled(this, true);
            }

            refreshToastState();
        } else if (viewId == R.id.btn_app_debug_sysout) {

            // The flag is flipped from App.printfSysoutLogEnable, the same field
            // refreshSysoutState reads to build the label.
            if (App.printfSysoutLogEnable) {
                AppSettings.setPrintfSystemOutLogEnabled(this, false);
            } else {
                AppSettings.setPrintfSystemOutLogEnabled(this, true);
            }
            refreshSysoutState();
        } else if (viewId == R.id.app_scheme_manager_layout) {
            startActivity(new Intent(this, SchemeManagerActivity.class));

        } else if (viewId == R.id.app_sysconfig_manager_layout) {
            startActivity(new Intent(this, SysConfigManagerActivity.class));

        } else if (viewId == R.id.set_overtime_layout) {
            uploadOvertimeLogs();

        } else if (viewId == R.id.cityName_Layout) {

            startActivity(new Intent(this, AllCityListActivity.class));

        } else if (viewId == R.id.btn_set_min_program) {

            // Advances the mode from the value kept in miniProgramMode since onCreate, without
            // rereading storage.
            refreshMiniProgramState(false, true);
        } else if (viewId == R.id.more_app_test_layout) {

            startActivity(new Intent(this, AppInfoTestActivity.class));
        }
        else if(viewId == R.id.layout_debug_mode_share_wechat_id){
            // The dialog is prefilled with the trimmed share ID currently on screen; the entered
            // value comes back through onInputResult.
            shareDialog.setType(0);
            String wechatId = wechatIdText.getText().toString().trim();
            shareDialog.setInputText(wechatId);
            shareDialog.show();
        }
        else if (viewId == R.id.txt_jpush) {
            // Copies the cached pushId with a "copied" toast, then writes the same value back to
            // AppSettings.
            ClipboardHelper.copyText(DebugModeActivity.this, pushId, "复制成功");
            AppSettings.setJpushId(pushId);
        } else if (viewId == R.id.debug_mode_uuid) {
            startActivity(new Intent(this, DebugModeIdActivity.class));
        }

    }

    private void uploadOvertimeLogs() {
        // Returns while the loading dialog is showing, so repeated taps cannot start a second
        // upload before a reply dismisses it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        showLoadingDialog();
        ArrayList<CommandInfo> list = OverTimeUtil.getOverTimeDatas();
        if (list != null && list.size() > 0) {
            OtherApi api = new OtherApi(getApplicationContext());
            // The callbacks dismiss the loading dialog only when rawData equals "extra.overtime",
            // so this tag and those checks have to match.
            api.uploadPerformanceBatch(list, this, "extra.overtime");
        } else {
            // With null or empty data there is nothing to send: the dialog is dismissed at once
            // and a "no data to submit" toast is shown.
            dismissLoadingDialog();

            ToastUtils.showToast("暂无需要提交的数据");
        }
    }

    // 重置掉Debug模式
    private void onTurnOffConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        resetDebugSettings();
    }

    /**
     * Static because it uses only the dialog passed in.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void resetDebugSettings() {
        // 关闭Debug模式，Server为正式Server
        App.currentEnvironment = BuildConfig.BuildType.RELEASE;
        AppSettings.setEnvMode(this, App.currentEnvironment);
        AppSettings.setDebugSupported(this, false);

        // 重置调试开关
        AppSettings.setPrintfSystemOutLogEnabled(this, false);
        // Each debug flag is stored as false and its label rebuilt before finish() closes the
        // screen.
        refreshSysoutState();

        AppSettings.setToastLogEnabled(this, false);
        refreshToastState();

        finish();
    }

    /**
     * init reloads the mode from AppSettings. toNext flips 0 to 2 and any other value to 0, then
     * stores it; for example, a stored 1 with toNext becomes 0 and shows the "off" label. Mode 2
     * shows the enabled text with a "turn off" button, and every other value shows the disabled
     * text with "turn on".
     */
    private void refreshMiniProgramState(boolean init, boolean toNext){
        if (init) {
            miniProgramMode = AppSettings.getMinProgramMode();
        }

        if (toNext) {
            if (miniProgramMode == 0) {
                miniProgramMode = 2;
            } else  {
                miniProgramMode = 0;
            }
            AppSettings.setMinProgramMode(this, miniProgramMode);
        }

        if (miniProgramMode == 2) {
            miniProgramText.setText(getResources().getString(R.string.str_belvonor_settings_mini_program_mode) + "  已开启");
            miniProgramButton.setText("关闭");
        } else {
            miniProgramText.setText(getResources().getString(R.string.str_belvonor_settings_mini_program_mode) + "  已关闭");
            miniProgramButton.setText("开启");
        }
    }

    /**
     * The label is the settings string plus "enabled" or "disabled", and the button offers the
     * opposite action; only App.printfSysoutLogEnable decides which.
     */
    private void refreshSysoutState() {
        if (App.printfSysoutLogEnable) {
            sysoutStatusText.setText(getResources().getString(R.string.str_belvonor_settings_sysout_printf) + "  已开启");
            sysoutButton.setText("关闭");
        } else {
            sysoutStatusText.setText(getResources().getString(R.string.str_belvonor_settings_sysout_printf) + "  已关闭");
            sysoutButton.setText("开启");
        }
    }

    /**
     * Same pattern as refreshSysoutState, driven by App.toastLogEnabled.
     */
    private void refreshToastState() {
        if (App.toastLogEnabled) {
            toastStatusText.setText(getResources().getString(R.string.str_belvonor_settings_toast) + "  已开启");
            toastButton.setText("关闭");
        } else {
            toastStatusText.setText(getResources().getString(R.string.str_belvonor_settings_toast) + "  已关闭");
            toastButton.setText("开启");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.debug_mode_layout);

        // When the status bar has a height, the title layout grows by it and is padded down by it.
        // For example, a 24 px status bar and a 48 px title bar give a 72 px layout with 24 px top
        // padding.
        if (ScreenUtils.hasStatusBarHeight(this)) {
            View titleLayout = findViewById(R.id.top_title_layout);
            ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

        initPage(0);

        // These refreshes use views assigned in initView, so they must run after it. The mini
        // program call loads the stored mode with init true and does not advance it.
        refreshSysoutState();
        refreshToastState();

        refreshMiniProgramState(true, false);
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 获得城市参数
        if (AppSettings.isNewsChannelEnabled(this)) {
            setChineseTexts();
        } else {
            setEnglishTexts();
        }
    }

    @Override
    public void onRequestError(Object response, Object rawData) {
        // On error only the slow-log request is handled: the dialog is dismissed and no toast is
        // shown.
        if( "extra.overtime".equals( rawData )) {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onRequestSuccess(Object response, Object rawData) {
        if ("extra.overtime".equals(rawData)) {
            dismissLoadingDialog();
            if (response instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) response;
                // Result code 0 means success: the upload time is saved, the stored slow-log data
                // is cleared so it is not sent again, and a success toast is shown. Any other code
                // shows the server's tips.
                if (baseBean != null && baseBean.getResultCode() == 0) {
                    AppSettings.setLastPointLoggingTime(getApplicationContext(), System.currentTimeMillis());

                    OverTimeUtil.clearOverTimeDatas();

                    ToastUtils.showToast("慢日志数据提交成功");

                    return;
                }

                ToastUtils.showToast(baseBean.getTips());
            }
        }
        else if ("UPDATA_FCM_TOKEN".equals(rawData)){
            if(response!=null && response instanceof BaseBean) {
                BaseBean baseBean = (BaseBean) response;
                if (baseBean != null && baseBean.getResultCode() == 0) {
                    ToastUtils.showToast("更新成功");
                }
            }
        }
    }

    @Override
    protected void setChineseTexts() {
        titleBar.setCenterText("Debug Menu");
        LocalCity localCity = AppSettings.getUserSetCity(getApplicationContext());
        // "All City" stays as the fallback when no city is stored or its name is empty.
        cityNameText.setText("All City");

        if (localCity != null) {
            String name = localCity.getName();
            if(!TextUtils.isEmpty(name))
                cityNameText.setText(name);
        }
        wechatIdText.setText(AppSettings.getWechatShareId(this));
    }


    @Override
    protected void setEnglishTexts() {
        titleBar.setCenterText("Debug Menu");
        LocalCity localCity = AppSettings.getUserSetCity(getApplicationContext());
        cityNameText.setText("All City");

        if (localCity != null) {
            String name = localCity.getName();
            if(!TextUtils.isEmpty(name))
                cityNameText.setText(name);
        }
        wechatIdText.setText(AppSettings.getWechatShareId(this));
    }



    private ApiCallback registerListener = new ResponseCallback() {

        @Override
        public void onError(Object response, Object rawData){

            LogUtils.log("ID  注册失败");
            ToastUtils.showToast("注册失败");
        }

        @Override
        public void onResponse(Object response, Object rawData){

        }

        @Override
        public void onResult(Object response, Object rawData){
            super.onResult(response,rawData);
            if ("request_fcm_token_register".equals(rawData)) {
                if (response instanceof BaseBean) {
                    if (((BaseBean) response).isSuccess()) {
                        LogUtils.log("ID  注册成功");
                        ToastUtils.showToast("注册成功");
                    }
                }
            }
        }
    };

    @Override
    public void onInputResult(int resultCode, String id) {
        if (TextUtils.isEmpty(id)) {
            id = "null";
        }
        if (resultCode == 0) {
            // 只接受纯字母数字，或字母开头的 key=字母数字 形式
            try {
                Pattern keyValuePattern = Pattern.compile("[A-Za-z][A-Za-z\\d]*=[A-Za-z\\d]+");
                Matcher keyValueMatcher = keyValuePattern.matcher(id);
                Pattern alphanumericPattern = Pattern.compile("[A-Za-z\\d]+");
                Matcher alphanumericMatcher = alphanumericPattern.matcher(id);
                if (keyValueMatcher.matches() || alphanumericMatcher.matches()) {
                    wechatIdText.setText(id);
                    AppSettings.setWechatShareId(this, id);
                } else {
                    ToastUtils.showToast("参数不合法");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
