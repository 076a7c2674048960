/*
 * Runs the TV home screen. It loads the "tv" category list through the view model, then builds a
 * ViewPager with one HomeFragment_Free per category and a tab grid that adds three extra tabs. A
 * fragment's start request stores the chosen game and asks the server for open info; the answer
 * comes back on hmOpenEvent and goes through startGame, a phone-state permission check and
 * HmCloudMainActivity. A main-thread handler runs delayed steps such as video start, the merchant
 * popup, menu refresh and a category retry. A Timer checks a stored last-activity time and logs
 * out and kills the process after 20 idle minutes.
 */
package com.brivofen.tuleyou.function.maintable.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.limelight.utils.VersionUtils;
import com.lxj.xpopup.XPopup;
import com.brivofen.tuleyou.R;
import com.brivofen.tuleyou.app.base.App;
import com.brivofen.tuleyou.app.base.AppBaseActivity;
import com.brivofen.tuleyou.app.base.AppViewModelFactory;
import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.data.bean.HmOpenGameBean;
import com.brivofen.tuleyou.data.bean.HomeCategoryInfo;
import com.brivofen.tuleyou.data.bean.StartConnectBean;
import com.brivofen.tuleyou.data.bean.TVHomePageBean;
import com.brivofen.tuleyou.databinding.ActivityMainTvBinding;
import com.brivofen.tuleyou.function.hmcloud.HmCloudMainActivity;
import com.brivofen.tuleyou.function.login.view.LoginActivity;
import com.brivofen.tuleyou.function.maintable.StartGameHelper;
import com.brivofen.tuleyou.function.maintable.adapter.MainMenuAdapter;
import com.brivofen.tuleyou.function.maintable.adapter.MainTVAdapter;
import com.brivofen.tuleyou.function.maintable.model.MainTVViewModel;
import com.brivofen.tuleyou.function.pup.CallBack1;
import com.brivofen.tuleyou.function.pup.MerchantPopup;
import com.brivofen.tuleyou.function.pup.RedemptionCodePup;
import com.brivofen.tuleyou.pup.ProgressBarPopupView;
import com.brivofen.tuleyou.pup.UpdatePopupView;
import com.brivofen.tuleyou.utils.SpUtil;
import com.brivofen.tuleyou.utils.Tools;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.goldze.mvvmhabit.utils.ToastUtils;

public class MainTVActivity extends AppBaseActivity<ActivityMainTvBinding, MainTVViewModel> implements RedemptionCodePup.RmCallback {
    /**
     * Request code checked in onActivityResult; on RESULT_OK it refreshes user info and may resume
     * a pending game start.
     */
    public static final int REQUEST_CODE = 108;
    public static final int RUNMACHINE_CODE = 109;
    /**
     * Request code whose RESULT_OK result shows the recharge-success dialog.
     */
    public static final int REQUEST_CODE_TOMINE = 110;
    // 商家cd key窗口
    public static final int MERCHANT_CODE = 111;
    /**
     * The codes from here down to DATA_CODE are Message.what values for the handler below, not
     * request codes.
     */
    public static final int EXOPLAYER_CODE = 1111;
    public static final int DATA_CODE = 2222;
    public static final int FRAGMENT_CODE = 3333;
    /**
     * Extra key read from a REQUEST_CODE result; a non-zero int means the pending game start
     * should go on.
     */
    public static final String TOLOGINACTIVITYTYPE = "type";

    /**
     * Holds the permission-request subscription from startGame so onDestroy can dispose it.
     */
    private Disposable disposable;
    private final String TAG = this.getClass().getSimpleName();

    @Override
    public MainTVViewModel initViewModel() {
        //使用自定义的ViewModelFactory来完成ViewModel的创建
        return ViewModelProviders.of(this, AppViewModelFactory.getInstance(this)).get(MainTVViewModel.class);
    }

    @Override
    public void initData() {
        // User info is fetched only when a token is stored; with no token the screen loads without
        // it.
        if (!TextUtils.isEmpty(SpUtil.readString("token", ""))) {
            viewModel.userInfo();
        }
        viewModel.getAppVersion();
        initCDKey();

        // The background video starts 300 ms later through EXOPLAYER_CODE rather than inline.
        handler.sendEmptyMessageDelayed(EXOPLAYER_CODE, 300);
    }

    public StartConnectBean getComputerItem() {
        return computerItem;
    }

    public StartConnectBean computerItem;
    public boolean pairSuccess, inForeground, runningPair, runningPolling;
    public String check;
    /**
     * Index of the selected pager page, used to pick the matching tab child for focus and
     * highlight.
     */
    private int currentIndex = 0;
    private MainTVAdapter adapter;
    private MediaPlayer mPlayer;
    private List<HomeFragment_Free> fragmentList;
    // <tab> title
    private MainMenuAdapter mainMenuAdapter;
    /**
     * Set by the StartGameHelper callback before the open-info request, and read later by
     * startGame and intoGameActivity, so a game must be chosen before hmOpenEvent delivers.
     */
    private TVHomePageBean currentStartGameBean;
    private RxPermissions rxPermissions;
    private RedemptionCodePup redemptionCodePup;

    private MerchantPopup merchantPopup;

    /**
     * Time of the last pager rebuild in onNewIntent, used to ignore repeats within 2 seconds.
     */
    private long lastInitTime;

    private Timer cTimer; // 设置一个定时器
    private TimerTask cTimerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleView();

        // If this load leaves the list null, the DATA_CODE message posted in onStart asks again
        // after 5 seconds.
        viewModel.tvHomePageCategory("tv");

        // 开启一个计时器，每 10秒检查 一次操作时间，如果最后操作时间距离当前时间超过一定时间，退出登录并结束进程
        startClickTimer();

        redemptionCodePup = new RedemptionCodePup(this, this);
    }

    /**
     * Creates the timer and task only when missing. onStop cancels both and sets them to null, and
     * onRestart calls this method again, so the idle check runs again after a stop.
     */
    private void startClickTimer() {
        if (cTimer == null) {
            cTimer = new Timer();
        }

        if (cTimerTask == null) {
            cTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread, not the main thread.
                    checkClickTime();
                }
            };
        }

        if (cTimer != null && cTimerTask != null) {
            //设置定时器，延迟10秒执行，每隔10000毫秒执行一次
            cTimer.schedule(cTimerTask, 10000, 10000);
        }
    }

    // 停止定时器
    private void stopClickTimer() {
        if (cTimer != null) {
            cTimer.cancel();
            cTimer = null;
        }
        if (cTimerTask != null) {
            cTimerTask.cancel();
            cTimerTask = null;
        }
        // 如果进入前后台，当更新最后操作时间
        SpUtil.writeString("USER_CLICK_LAST_TIME", System.currentTimeMillis() + "");
    }

    private void checkClickTime() {
        // A missing value is seeded with now and treated as 0, so that check returns early and
        // only the next check can time out.
        String lastClickTime = SpUtil.readString("USER_CLICK_LAST_TIME", "");
        if (lastClickTime.isEmpty()) {
            SpUtil.writeString("USER_CLICK_LAST_TIME", "" + System.currentTimeMillis());
            lastClickTime = "0";
        }
        long lastTime = Long.valueOf(lastClickTime);
        long currentTime = System.currentTimeMillis();
        if (lastTime == 0)
            return;

        // Example: last 1,000,000 and now 2,300,000 give 1,300,000, which is at least 1,200,000,
        // so the user is logged out and the process exits.
        boolean isTimeOut = currentTime - lastTime >= USER_TIME_OUT;

        if (isTimeOut) {
            Log.d("超时间未操作", "===");
            Tools.logout();
            System.exit(0);
        }
    }

    private void initTitleView() {
        try {
            // Below API 28 this removes the title and status bar and hides navigation; from 28 up
            // the window draws into the display cutout with a stable full-screen layout.
            if (Build.VERSION.SDK_INT < 28) {
                //去除标题栏
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                //去除状态栏，实现全屏
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                //隐藏虚拟键盘
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
            }
            // Whenever system UI visibility changes, for example when the bars are shown, the
            // listener applies the full-screen flags again so the bars hide again.
            getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            int i;
                            // API 19 and up uses immersive sticky; older versions fall back to low
                            // profile.
                            if (Build.VERSION.SDK_INT >= 19) {
                                // 4.4 及以上
                                i = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                            } else {
                                i = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                            }
                            getWindow().getDecorView().setSystemUiVisibility(i);
                        }
                    });
        } catch (Exception e) {
            Log.d("window set", e.toString());
        }
    }

    private void initPlayer() {
        try {
            SurfaceHolder surfaceHolder = binding.exoPlayView.getHolder();
            // Registers the callback that rebuilds the player on surfaceCreated and releases it on
            // surfaceDestroyed.
            surfaceHolder.addCallback(new SurfaceViewCallback());
            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setDisplay(surfaceHolder);
            }

            // Loads and starts the looping raw login_bg video only when it is not already playing.
            // prepare() is synchronous, and any exception is logged and swallowed.
            if (!mPlayer.isPlaying()) {
                // raw目录下的资源文件。
                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_bg);
                mPlayer.setDataSource(this, uri);
                mPlayer.setLooping(true);
                mPlayer.prepare();
                mPlayer.start();
            }
        } catch (Exception ex) {
            Log.d("player", ex.toString());
        }
    }

    /**
     * 20 × 60000 = 1,200,000 ms, the idle limit used by checkClickTime.
     */
    private int USER_TIME_OUT = 20 * 60000;

    public void initCDKey() {
        // Outside the special channel, fixed device type, channel code and priority 0 are set and
        // the merchant key flow is skipped.
        if (!AppConstant.DeviceType.IS_SPECIAL_CHANNEL) {
            AppConstant.DeviceType.DEVICE_TYPE = "tuleAndroid";
            AppConstant.DeviceType.CHANNEL_CODE = "30101";
            AppConstant.HmCloudConstant.PRIORITY = 0;
            return;
        }

        // The merchant popup's callback passes the entered key to initParm, which binds it.
        merchantPopup = new MerchantPopup(this, new CallBack1<String>() {
            @Override
            public void call(String t) {
                initParm(t);
            }
        });

        String cdKey = SpUtil.readString("CDKEY", "");
        // With no stored key the popup opens after 800 ms; with a stored key it is checked first,
        // and verificationCdKeyEvent reopens the popup after clearing the key.
        if (TextUtils.isEmpty(cdKey)) {
            handler.sendEmptyMessageDelayed(MERCHANT_CODE, 800);
        } else {
            viewModel.verificationCdKey(cdKey);
        }
    }

    private void initVp(List<HomeCategoryInfo> categoryInfoList) {

        // Fragments call this with their chosen game; the open-info reply returns on hmOpenEvent
        // and goes to startGame.
        StartGameHelper startGameHelper = bean -> {
            currentStartGameBean = bean;
            viewModel.getUserOpenInfo(bean.getGameName(), bean.getPackageName());
        };

        fragmentList = new ArrayList<>();
        for (int i = 0; i < categoryInfoList.size(); i++) {
            // One fragment per category, passing its id; only the first fragment gets true as the
            // third argument.
            fragmentList.add(new HomeFragment_Free(startGameHelper, categoryInfoList.get(i).getId(), i == 0));
        }

        adapter = new MainTVAdapter(getSupportFragmentManager(), fragmentList, categoryInfoList);
        binding.vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("select position", position + "");
                currentIndex = position;
                try {
                    // Each selection asks the fragment to fetch data, then focuses, colors and
                    // animates the tab at the same index. Errors such as a missing child are only
                    // logged.
                    HomeFragment_Free homeFragment = adapter.getCurrentFragment(position);
                    homeFragment.tryGetData();
                    View child = binding.tabLayout.getChildAt(currentIndex);
                    child.requestFocus();
                    child.setBackgroundColor(Color.parseColor("#FF7B44"));
                    Tools.animateView(true, child);
                } catch (Exception e) {
                    Log.d("err", e.toString());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.vp.setAdapter(adapter);

        List<String> headerList = new ArrayList<>();
        for (int i = 0; i < categoryInfoList.size(); i++) {
            headerList.add(categoryInfoList.get(i).getFurnishName());
        }
        // The tab list is the categories plus three fixed tabs, so 4 categories give 7 headers.
        headerList.add("更多游戏");
        headerList.add("智能客服");
        headerList.add("个人中心");

        int width = (int) getResources().getDimension(R.dimen.dp_60);
        int height = (int) getResources().getDimension(R.dimen.dp_26);
        // The tab bar is one dp_60 per header wide, so 7 headers give 7 × dp_60, and it is
        // centered in its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width * headerList.size(), height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        binding.tabLl.setLayoutParams(layoutParams);

        mainMenuAdapter = new MainMenuAdapter(this, binding.vp, headerList, binding.getRoot().getRootView());
        // Column count equals header count, so all tabs sit in one row.
        binding.tabLayout.setNumColumns(headerList.size());
        binding.tabLayout.setAdapter(mainMenuAdapter);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.getUserInfoEvent.observe(this, s -> {
            // After user info loads, the menu is redrawn and the pager goes back to the first
            // page. Skipped until initVp has built the menu adapter.
            if (mainMenuAdapter == null) return;
            mainMenuAdapter.notifyDataSetChanged();
            binding.vp.setCurrentItem(0);
        });

        viewModel.loginOutSuccessEvent.observe(this, s -> {
            // Clears the session and the stored open time, records the logout time, refreshes the
            // menu after 200 ms and opens login with request code 123.
            ToastUtils.showLong("登录已失效,请再次尝试!");
            Tools.logout();
            SpUtil.removeSp("userOpenTime");
            SpUtil.writeString("userLoginOutTime", String.valueOf(System.currentTimeMillis()));
            handler.sendEmptyMessageDelayed(RUNMACHINE_CODE, 200);
            startActivityForResult(new Intent(MainTVActivity.this, LoginActivity.class), 123);
        });

        viewModel.verificationCdKeyEvent.observe(this, s -> {
            SpUtil.removeSp("CDKEY");
            handler.sendEmptyMessageDelayed(MERCHANT_CODE, 800);
        });

        viewModel.bindCdKeyEvent.observe(this, s -> {
            ToastUtils.showShort("激活码绑定成功");
            merchantPopup.dismiss();
        });

        /**
         * 更新状态
         */
        viewModel.getAppVersionEvent.observe(this, appVersionBean -> {
            // A version string with no dot is ignored. Otherwise dots and V/v are stripped and the
            // digits read as an int, so "V1.2.3" becomes 123 and is compared with the installed
            // version the same way.
            if (!appVersionBean.getNewVersion().contains(".")) return;
            int serviceVersion = Integer.parseInt(appVersionBean.getNewVersion().replace(".", "").replace("V", "").replace("v", ""));

            int cuVersion = Integer.parseInt(VersionUtils.getVersionName(this).replace(".", "").replace("V", "").replace("v", ""));
            Log.e(TAG, "========serviceVersion==" + serviceVersion + "=====cuVersion==" + cuVersion);
            if (serviceVersion > cuVersion) {
                // The update popup shows at most once per App instance. Confirming it opens a
                // progress popup given the APK URL, and neither popup can be dismissed by touching
                // outside.
                if (App.getInstance().isFirstUpdata()) {
                    App.getInstance().setFirstUpdata(false);
                    new XPopup.Builder(this)
                            .dismissOnTouchOutside(false)
                            .dismissOnBackPressed(false)
                            .asCustom(new UpdatePopupView(this, appVersionBean, () -> {
                                new XPopup.Builder(this)
                                        .dismissOnTouchOutside(false)
                                        .asCustom(new ProgressBarPopupView(this, appVersionBean.getApkUrl()))
                                        .show();
                            })).show();
                }
            }
        });

        viewModel.hmOpenEvent.observe(this, this::startGame);

        viewModel.homeCategoryList.observe(this, categoryInfoList -> {
            // A null or empty list leaves the pager unbuilt; the DATA_CODE retry only runs while
            // the list is null.
            if (categoryInfoList == null || categoryInfoList.isEmpty()) return;
            initVp(categoryInfoList);
        });

        viewModel.needLogin.observe(this, aVoid -> {
            startActivityForResult(new Intent(MainTVActivity.this, LoginActivity.class), 123);
        });

        viewModel.dhmEvent.observe(this, minutes -> {
            // The value "0" closes the redemption popup; any other value shows it centered.
            if (minutes.equals("0")) {
                redemptionCodePup.dismiss();
                return;
            }
            redemptionCodePup.showAtLocation(binding.getRoot().getRootView(), Gravity.CENTER, 0, 0);
        });
    }

    private void startGame(HmOpenGameBean hmOpenGameBean) {
        Log.d("游戏时长", hmOpenGameBean.getRemainingDuration() + "");
        // Only a remaining duration above 10 starts the game; 10 or less sends a redemption
        // request with a fixed code and the current channel code.
        if (hmOpenGameBean.getRemainingDuration() > 10) {
            // A game with no package name or no channel is refused with a toast.
            if (TextUtils.isEmpty(currentStartGameBean.getPackageName()) || TextUtils.isEmpty(currentStartGameBean.getGameChannel())) {
                ToastUtils.showShort("暂不支持该游戏");
                return;
            }

            rxPermissions = new RxPermissions(this);
            //申请读取手机状态权限
            disposable = rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                    .subscribe(granted -> {
                        // The game opens only if READ_PHONE_STATE is granted; a denial just shows
                        // a toast.
                        if (granted) {
                            intoGameActivity(hmOpenGameBean);
                        } else {
                            //权限被拒绝
                            ToastUtils.showShort("权限被拒绝");
                        }
                    });
        } else {
            viewModel.redemptionCode("888", AppConstant.DeviceType.CHANNEL_CODE);
        }
    }

    private void intoGameActivity(HmOpenGameBean hmOpenGameBean) {
        // Takes the game type, package and channel from the stored selection and the remaining
        // duration, user id and ctoken from the server reply, with the current channel code.
        HmOpenGameBean openGameBean = new HmOpenGameBean(currentStartGameBean.getHaiMaGameType(),
                currentStartGameBean.getPackageName(), hmOpenGameBean.getRemainingDuration(), false, currentStartGameBean.getGameChannel()
                , hmOpenGameBean.getUserID(), AppConstant.DeviceType.CHANNEL_CODE, hmOpenGameBean.getCtoken());
        HmCloudMainActivity.jumpActivity(this, openGameBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled results do nothing.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 123:  //登录
                        viewModel.userInfo();
                        break;
                    case REQUEST_CODE_TOMINE:   //充值成功
                        showCustomDialog("充值成功");
                        break;
                    case REQUEST_CODE:
                        viewModel.userInfo();
                        if (data == null) return;
                        //开启游戏
                        int type = data.getIntExtra(TOLOGINACTIVITYTYPE, 0);
                        if (type == 0) return;
                        // Resumes with the last open-info reply held by hmOpenEvent, if there is
                        // one.
                        HmOpenGameBean hmOpenGameBean = viewModel.hmOpenEvent.getValue();
                        if (hmOpenGameBean != null)
                            startGame(hmOpenGameBean);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resets the idle clock on every start so time in the background does not count as idle.
        SpUtil.writeString("USER_CLICK_LAST_TIME", System.currentTimeMillis() + "");
        // After 5 s, DATA_CODE reloads categories if the first load left them null.
        handler.sendEmptyMessageDelayed(DATA_CODE, 5000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // After 2 s the menu is redrawn and the pager returns to page 0.
        handler.sendEmptyMessageDelayed(RUNMACHINE_CODE, 2000);
        // onStop stopped the idle timer; it runs again while the activity is back.
        startClickTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("onPause", "onPause");
        // Only pauses; the player is released in onDestroy or when the surface is destroyed.
        if (mPlayer != null)
            mPlayer.pause();
    }


    @Override
    protected void onStop() {
        super.onStop();
        stopClickTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (disposable != null)
            disposable.dispose();

        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }

        stopClickTimer();
        handler.removeCallbacksAndMessages(null);
    }

    private void showCustomDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("LZzz!", "MainTVActivity被重建了...");
        long now = System.currentTimeMillis();
        // Example: intents at 1000 ms and 2500 ms are 1500 ms apart, which is under 2000, so the
        // second is ignored.
        if (now - lastInitTime < 2000) {
            return;
        }
        lastInitTime = now;
        List<HomeCategoryInfo> categoryInfoList = viewModel.homeCategoryList.getValue();
        if (categoryInfoList == null)
            return;
        // Rebuilds the pager from the cached category list; nothing happens if none has loaded.
        initVp(categoryInfoList);
    }

    @Override
    public void exchange(String cdKey) {
        viewModel.redemptionCode(cdKey, AppConstant.DeviceType.CHANNEL_CODE);
    }

    private void initParm(String cdKey) {
        // For the special channel the device type takes the channel code and the priority becomes
        // 101 before the key is bound; bindCdKeyEvent then closes the popup.
        AppConstant.DeviceType.DEVICE_TYPE = AppConstant.DeviceType.CHANNEL_CODE;
        AppConstant.HmCloudConstant.PRIORITY = 101;
        viewModel.bindCdKey(cdKey);
    }

    @Override
    public int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_main_tv;
    }

    @Override
    public int initVariableId() {
        return 1;
    }

    /**
     * Keeps the video tied to the surface's life, so a player released when the surface is
     * destroyed is rebuilt when a new surface appears.
     */
    class SurfaceViewCallback implements SurfaceHolder.Callback {
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Builds a player only if none exists, scaled to fill the view with cropping,
                // looping, and bound to this holder.
                if (mPlayer == null) {
                    mPlayer = new MediaPlayer();
                    mPlayer.setDataSource(getBaseContext(), Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_bg));
                    mPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    mPlayer.setLooping(true);
                    mPlayer.setDisplay(holder);
                    mPlayer.prepare();
                    mPlayer.start();

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            // Surface被销毁后释放player
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    /**
     * Bound to the main looper, so every delayed step below runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == RUNMACHINE_CODE) {
                // Skipped until initVp has built the menu adapter.
                if (mainMenuAdapter != null) {
                    mainMenuAdapter.notifyDataSetChanged();
                    binding.vp.setCurrentItem(0);
                }
            } else if (msg.what == MERCHANT_CODE) {
                // MERCHANT_CODE is only posted from the special-channel path, which is where
                // merchantPopup gets created.
                merchantPopup.showAtLocation(binding.getRoot().getRootView(), Gravity.CENTER, 0, 0);
            } else if (msg.what == EXOPLAYER_CODE) {
                initPlayer();
            } else if (msg.what == DATA_CODE) {
                // A list that has already loaded stops the retry.
                if (viewModel.homeCategoryList.getValue() != null) {
                    return;
                }
                viewModel.tvHomePageCategory("tv");
            }
        }
    };
}
