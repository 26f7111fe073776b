/*
 * Shows a launch splash screen: it asks for privacy consent once, then tries to fill the screen
 * with a third-party ad before opening MainMainActivity. On first launch a non-cancelable dialog
 * gates SDK setup; after consent is stored in SPUtil, later launches skip straight to SDK init and
 * showAdvertise. Ads come from two SDKs: the CSJ loader in loadSplashAd and the GDT SplashAD
 * fetched through fetchSplashAD, whose callbacks this activity receives as SplashADListener.
 * onNoAD chains GDT retries into the CSJ path. The isPaused, canJump, hasAd and isGoingToMain
 * flags are shared across callbacks and lifecycle methods so that leaving for the main screen
 * waits until the activity is in the foreground.
 */
package com.ixleto.spiritlevel;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.ixleto.spiritlevel.csj.TTAdManagerHolder;
import com.ixleto.spiritlevel.utils.AlertDialog;
import com.ixleto.spiritlevel.utils.SPUtil;
import com.ixleto.spiritlevel.utils.Utils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySplashActivity extends Activity implements SplashADListener {

    private ViewGroup container;
    private ImageView splashHolder;
    /**
     * Handoff flag read by next() and onResume(): onPause clears it, onResume sets it after its
     * own check, and next() either launches the main screen when it is already true or sets it so
     * the following call does.
     */
    public boolean canJump = false;
    private int minSplashTimeWhenNoAD = 2000;
    private long fetchSplashADTime = 0;

    SPUtil spUtil;

    Handler handler = null;

    /**
     * Counts onNoAD failures: at 0 and 1 the GDT ad is fetched again, at 2 the flow switches to
     * the CSJ loader, and any later failure opens the main screen.
     */
    private int noAdCount = 0;

    /**
     * Set by either SDK's show callback so that the no-ad runnable does nothing once an ad is on
     * screen.
     */
    private boolean hasAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        container = this.findViewById(R.id.splash_container);

        splashHolder = findViewById(R.id.splash_holder);
        // The extra defaults to true, so the logo is hidden only when a caller passes
        // need_logo=false explicitly.
        if (!getIntent().getBooleanExtra("need_logo", true)) {
            findViewById(R.id.app_logo).setVisibility(View.GONE);
        }

        handler = new Handler();

        spUtil = new SPUtil(this, "spiritlevel");

        // Each of the three device identifiers is marked false and handed to the GDT global
        // setting before GDTAdSdk.init runs in either branch below.
        Map<String, Boolean> config = new HashMap<>();
        config.put("mac_address", false);
        config.put("android_id", false);
        config.put("device_id", false);

        GlobalSetting.setAgreeReadPrivacyInfo(config);

        if(!spUtil.isAgreePrivacy()) {
            new AlertDialog(this).builder()
                    .setCancelable(false)
                    .setTitle("服务条款和隐私政策提示")
                    .setMsg("欢迎使用本软件！\n" +
                            "在您使用本软件前，请您认真阅读并了解相应的隐私政策和服务协议，以了解我们的服务内容和对您相关个人信息的处理规则。我们将严格的按照隐私政策和服务协议为您提供服务，保护您的个人信息。\n" +
                            "另外为了更好地使用产品功能，需征求您的允许，获得以下权限：\n" +
                            "手机设备信息。记录用户装机量，匿名的行为数据，便于优化产品体验。\n")
                    .setPositiveButton("同意", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both SDKs are set up only after the user accepts, and the consent
                            // flag is saved before any ad is requested, so later launches take the
                            // else branch.
                            GDTAdSdk.init(MySplashActivity.this, "YOUR_GDT_APP_ID");

                            initCsj();

                            spUtil.setIsAgreePrivacy(true);

                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                checkAndRequestPermission();
                            }
                            else {
                                showAdvertise();
                            }
                        }
                    })
                    .setNegativeButton("不同意并退出>>", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Declining closes the splash without initializing any SDK or opening
                            // the main screen.
                            finish();
                        }
                    }).show();
        }
        else {
            GDTAdSdk.init(this, "YOUR_GDT_APP_ID");

            initCsj();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermission();
            }
            else {
                showAdvertise();
            }
        }
    }

    /**
     * mTTAdNative stays null until this runs, so it must come before any loadSplashAd call,
     * including the one reached from onNoAD.
     */
    private void initCsj() {
        TTAdManagerHolder.init(this);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // This is the no-ad fallback. Once an ad has shown, hasAd makes it do nothing; both
            // show callbacks also remove it from the handler. isGoingToMain stops a later onADDismissed
            // from launching the main screen a second time. While the activity is paused, the
            // launch is deferred through canJump to onResume.
            if(!hasAd) {
                if(handler != null) {
                    handler.removeCallbacks(runnable);
                    handler = null;
                }

                isGoingToMain = true;

                if(!isPaused) {
                    startActivity(new Intent(MySplashActivity.this, MainMainActivity.class));
                    finish();
                }
                else {
                    canJump = true;
                }
            }
        }

    };

    /**
     * CSJ ad loader created by initCsj and used only by loadSplashAd.
     */
    TTAdNative mTTAdNative;

    /**
     * Requests a CSJ splash ad that leaves room for the logo strip: for example a 1080×2340 px
     * screen with a 300 px logo area asks for a 1080×2040 image, and the express size is worked
     * out the same way in dp. The load waits at most AD_TIME_OUT (3000 ms).
     */
    private void loadSplashAd() {
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_CODE_ID")
                .setImageAcceptedSize(Utils.getScreenWidthPx(this),Utils.getScreenHeightPx(this) - Utils.getSplashLogoPx(this))
                .setExpressViewAcceptedSize(Utils.getScreenWidthDp(this),Utils.getScreenHeightDp(this) - Utils.getSplashLogoDp(this))
                .build();
        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mSplashContainer = findViewById(R.id.splash_container);

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            /**
             * 请求失败回调
             * @param csjAdError
             */
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // A failed request or a failed render sends the user straight to the main screen.
                goToMainActivity();
            }

            /**
             * 请求成功回调
             */
            @Override
            public void onSplashLoadSuccess() {

            }

            /**
             * 渲染失败回调
             * @param csjAdError
             */
            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                goToMainActivity();
            }

            /**
             * 渲染成功回调
             * @param csjSplashAd
             */
            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                if(csjSplashAd == null){
                    return;
                }
                //获取SplashView
                View view = csjSplashAd.getSplashView();
                //把SplashView 添加到ViewGroup中
                if(mSplashContainer!=null && !MySplashActivity.this.isFinishing()){
                    mSplashContainer.setVisibility(View.VISIBLE);
                    mSplashContainer.removeAllViews();
                    mSplashContainer.addView(view);
                }else{
                    goToMainActivity();
                }
                //设置SplashView的交互监听器
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    /**
                     * 开屏广告展示
                     * @param csjSplashAd
                     */
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        // Same handling as onADPresent: mark the ad as shown, cancel the fallback
                        // runnable, and hide the placeholder image so the ad is visible.
                        hasAd = true;
                        if(handler != null) {
                            handler.removeCallbacks(runnable);
                            handler = null;
                        }
                        splashHolder.setVisibility(View.INVISIBLE);
                    }

                    /**
                     * 开屏广告点击
                     * @param csjSplashAd
                     */
                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {

                    }

                    /**
                     * 开屏广告关闭
                     * @param csjSplashAd
                     * @param closeType
                     */
                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        // Closing or skipping the CSJ ad always continues to the main screen,
                        // without the canJump checks used for GDT.
                        goToMainActivity();
                    }
                });
                //判断SplashView的交互类型是否为下载类型，如果是下载类型则设置下载监听器
                if(csjSplashAd.getInteractionType() == 4){
                    csjSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // hasShow flips to true on the first progress callback, so any later
                            // progress callback skips this block.
                            if(!hasShow){

                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }

    /**
     * Starts MainMainActivity and finishes this one, so pressing back from the main screen does
     * not return to the splash.
     */
    private void goToMainActivity(){
        startActivity(new Intent(MySplashActivity.this, MainMainActivity.class));
        finish();
    }

    private void showToast(String msg){
        Utils.popShortShow(getApplicationContext(), msg);
    }

    /** -----穿山甲相关参数------*/
    private FrameLayout mSplashContainer;
    private static final String SKIP_TEXT = "点击跳过 %d";
    private static final int AD_TIME_OUT = 3000;

    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // When no permission is listed, the ad flow starts at once; otherwise the missing ones are
        // requested with code 1024 and onRequestPermissionsResult picks up from there.
        List<String> lackedPermission = new ArrayList<String>();

        // 如果需要的权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            showAdvertise();
        } else {
            // 请求所缺少的权限，在onRequestPermissionsResult中再调用SDK
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    /**
     * Returns false at the first denied result; an empty array yields true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues to the ad flow for any requestCode and any grant results.
        showAdvertise();
    }

    private SplashAD splashAD;

    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, String posId, SplashADListener adListener, int fetchDelay) {
        // Records when the fetch started, then creates the SplashAD with this activity as listener
        // and lets the SDK place the ad in the given container.
        fetchSplashADTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public void onADPresent() {
        // Marks the ad as shown and removes the pending fallback runnable; handler is set to null
        // so the runnable's own cleanup and the CSJ show callback skip it.
        hasAd = true;

        if(handler != null) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
        splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long millisUntilFinished) {

    }

    private boolean isGoingToMain = false;
    private boolean isPaused = false;
    private boolean isADDismissed = false;
    @Override
    public void onADDismissed() {
        // If the fallback runnable has already started leaving, a later dismissal does nothing, so
        // the main screen is not launched twice.
        if(!isGoingToMain) {
            isADDismissed = true;
            next();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Worked path: the first two failures (count 0, then 1) fetch GDT again; the third (count
        // 2) raises the count to 3 and loads CSJ; a fourth goes to the main screen.
        if(noAdCount <= 1) {
            noAdCount++;

            fetchSplashAD(this, container, getPosId(), this, 0);
        }
        else {
            if(noAdCount == 2) {
                noAdCount++;

                loadSplashAd();
            }
            else {
                goToMainActivity();
            }
        }
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {

    }

    /**
     * 设置一个变量来控制当前开屏页面是否可以跳转，当开屏广告为普链类广告时，点击会打开一个广告落地页，此时开发者还不能打开自己的App主页。当从广告落地页返回以后，
     * 才可以跳转到开发者自己的App主页；当开屏广告是App类广告时只会下载App。
     */
    private void next() {
        // Two steps are needed before leaving: for example, after an ad click opens a landing
        // page, onPause clears canJump, the dismissal here only sets it, and onResume then calls
        // next again to launch. When paused with canJump already true, nothing happens and
        // onResume handles it.
        if (canJump) {
            if(!isPaused) {
                startActivity(new Intent(MySplashActivity.this, MainMainActivity.class));
                finish();
            }
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing canJump makes the next call to next() only re-arm the flag instead of leaving
        // while another screen is in front.
        isPaused = true;
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Completes a jump requested while the activity was in the background; the flag is then
        // set to true so that a dismissal arriving during normal foreground use leaves on its
        // first next() call.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes these keys, so back cannot close the splash screen while an ad
        // is pending.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 开屏展示逻辑
     */
    private void showAdvertise() {
        // Inside the time window checked by Utils under the "splash" key, no ad is loaded and the
        // main screen opens at once; outside it, the CSJ splash ad is requested.
        if(!Utils.isDuringSpecificTime(spUtil, "splash")) {
            loadSplashAd();
        }
        else {
            startActivity(new Intent(MySplashActivity.this, MainMainActivity.class));
            finish();
        }
    }

    /**
     * 获取广告ID
     *
     * @return
     */
    private String getPosId() {
        // Placement ID passed to each GDT fetch started from onNoAD.
        return "YOUR_GDT_POS_ID"; // 开屏
    }
}
