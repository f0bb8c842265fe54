package de.telsalia.free.activity;

import aglibs.loading.skeleton.layout.SkeletonRelativeLayout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.play.core.install.model.AppUpdateType;
import com.sanojpunchihewa.updatemanager.UpdateManager;
import com.sanojpunchihewa.updatemanager.UpdateFlowStarter;
import com.sanojpunchihewa.updatemanager.UpdateResultForwarder;

import core.ConnectionStopper;
import core.CryptoUtils;

import de.blinkt.openvpn.core.OpenVPNService;
import de.dynofreevpn.app.R;
import de.telsalia.free.Api.ConnectionState;
import de.telsalia.free.App;
import de.telsalia.free.Tool.ProtectDb;
import de.telsalia.free.Tool.WireguardService;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

import com.google.android.play.core.review.ReviewManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.listeners.MainActivityUpdateTask;
import app.proxy.ProxyServer;
import app.vpn.VpnState;
import util.VpnHelper;

import com.bumptech.glide.Glide;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.DelayedActionRunnable;

import app.ads.OpenUrlClickListener;

import app.listeners.AdsLinkClickListener;
import app.listeners.AdsLinkClickListener2;
import app.listeners.ConnectClickListener;
import app.listeners.ConsumeLongClickListener;
import app.listeners.ConnectifyCheckTask;
import app.listeners.MainRatingListener;
import app.listeners.MainInterstitialLoadCallback;
import app.listeners.DelayedServerLoader;
import app.listeners.VibrateToastTask;
import app.listeners.DismissDialogTask;
import app.listeners.StartV2RayTask;
import app.listeners.DialogOrStartRunnable;
import app.listeners.MultiActionClickListener;
import app.listeners.NativeAdLoadedCallback;
import app.listeners.ShareOrServersClickListener;
import app.listeners.DismissDialogClickListener2;
import app.listeners.RestartActivityClickListener;
import app.listeners.ShareOrProxyClickListener;
import app.listeners.AdStateLogger;

import ads.AdManager;
import utils.AppUtils;

import de.blinkt.openvpn.OpenVpnApi;

public class MainActivity extends AppCompatActivity {
    public final ConnectionState connectionState = new ConnectionState();
    public static MainActivity instance;
    public static MainActivity otherInstance;
    public static boolean suppressSwitch;
    public static boolean foreground = false;
    public UpdateManager updateManager;
    public InterstitialAd interstitialAd;
    public CountDownTimer countDownTimer;
    public boolean countdownRunning = false;
    public static ProgressDialog connectDialog;
    public static ProgressDialog serverProgressDialog;
    public SkeletonRelativeLayout adSkeleton;
    public LinearLayout refreshButton;
    public LinearLayout connectButtonLayout;
    public LottieAnimationView powerAnimation;
    public LottieAnimationView foxAnimation;
    public TextView downloadText;
    public TextView uploadText;
    public TextView centerText;
    public RelativeLayout splashLayout;
    public RelativeLayout quickDialog;
    public LinearLayout quickDialogArrow;
    public ImageView foxImage;
    public ImageView spacemanImage;
    public View lineCountry;
    public ImageView countryFlag;
    public RelativeLayout countryLayout;
    public RelativeLayout shareLayout;
    public RelativeLayout mainLayout;
    public TextView cityNameText;
    public String cityName = "NULL";
    public String countryCode = "NULL";
    public AnimatorSet animatorSet;
    public ObjectAnimator fadeAnimator, slideAnimator;
    public ReviewManager reviewManager;
    public ScheduledExecutorService scheduler;
    public RatingBar ratingBar;
    public NativeAd nativeAd;
    public ConnectionReceiver connectionReceiver = new ConnectionReceiver();
    public V2rayStateReceiver v2rayReceiver = new V2rayStateReceiver();
    public HydraStateReceiver hydraReceiver = new HydraStateReceiver();

    public class ConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String byteIn = "";
            String byteOut = "";
            try {
                updateConnectionStatus(intent.getStringExtra("state"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                byteIn = intent.getStringExtra("byteIn");
                byteOut = intent.getStringExtra("byteOut");
                updateTraffic(false, byteOut, byteIn);
            } catch (Exception e) {
                updateTraffic(true, byteOut, byteIn);
                e.printStackTrace();
            }
        }
    }

    public final void startCountdown(int val) {
        ProtectDb prefs = AppUtils.db;
        if (!countdownRunning && !isOpenVpnConnected()) {
            countDownTimer = new CountDownTimer(val, 1000) {
                @Override
                public void onFinish() {
                    countdownRunning = false;
                    if (isAnyVpnRunning()) {
                        return;
                    }
                    try {
                        disconnectAll();
                        String name = cityNameText.getText().toString().trim();
                        ProtectDb prefs = AppUtils.db;
                        prefs.putInt(name, prefs.getInt(name) + 1);
                        Toast.makeText(MainActivity.this, R.string.change_server_auto2, Toast.LENGTH_SHORT).show();
                        saveServerPrefs();
                        refreshServerInfo();
                        if (AppUtils.isOpenVpnProtocol()) {
                            App app = App.instance;
                            VpnHelper.stop(app);
                        }
                        if (AppUtils.isWireguardProtocol()) {
                            AppUtils.stopWireguard();
                        }
                        if (AppUtils.isTunnelProtocol()) {
                            ProxyServer.stop();
                        }
                        showConnecting(false);
                        new Handler().postDelayed(new MainActivityUpdateTask(MainActivity.this), 2000L);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void onTick(long millisUntilFinished) {
                    if (val == 13000) {
                        if (!VpnState.isConnected()) {
                            applyOpenVpnConfig();
                        }
                    }
                    countdownRunning = true;
                    if (isAnyVpnRunning()) {
                        quickDialog.setVisibility(View.GONE);
                        quickDialogArrow.setVisibility(View.GONE);
                        countdownRunning = false;
                        cancel();
                        return;
                    }
                    if (powerAnimation != null && powerAnimation.getVisibility() != View.VISIBLE) {
                        showConnecting(false);
                    }
                    if (AppUtils.isV2rayEngine()) {
                        countdownRunning = false;
                        if (VpnState.isConnected()) {
                            OpenVPNService.stop(App.instance);
                        }
                        cancel();
                    }
                    if (!foreground) {
                        cancel();
                        stopVpnWithFeedback();
                    }
                }
            }.start();
        } else {
            quickDialog.setVisibility(View.GONE);
            quickDialogArrow.setVisibility(View.GONE);
        }
    }

    public final void sendConfigEmail() {
        try {
            SharedPreferences networkPrefs = getSharedPreferences("bmV0d29ya3M=", MODE_PRIVATE);
            int i = Integer.parseInt(networkPrefs.getString("aWQ=", "0"));
            String config = String.valueOf(CryptoUtils.decrypt(AppUtils.keys.getKey(2), networkPrefs.getString("ZmlsZQ==", "")));
            String city = CryptoUtils.decode(networkPrefs.getString("Y291bnRyeQ==", "VVNB"));
            AppUtils.vibrateOnConnect = true;
            String user = String.valueOf(CryptoUtils.decrypt(AppUtils.keys.getKey(1), networkPrefs.getString("dXNlcm5hbWU=", "")));
            String pass = String.valueOf(CryptoUtils.decrypt(AppUtils.keys.getKey(1), networkPrefs.getString("cGFzc3dvcmQ=", "")));
            String servers = String.valueOf(CryptoUtils.decrypt(AppUtils.keys.getKey(1), networkPrefs.getString("c2VydmVycw==", "")));
            if (config.length() <= 20) {
                config = String.valueOf(CryptoUtils.decrypt(AppUtils.keys.getKey(2), CryptoUtils.decode(config)));
            }
            if (AppUtils.isOpenVpnProtocol()) {
                config = config + "\n" + CryptoUtils.decrypt(AppUtils.keys.getKey(1), "YjA1ZjY1N2FiY2Y5ZTQ5M+2kmKugTYSX9fCVzQm+TM47OCkBT1o+Kg3xDAtGxs3h").value.replace("XXX", " ")
                        + " " + AppUtils.db.getInt("bG9jYWxwb3J0");
            }
            OpenVpnApi.startVpn(this, servers + "\n" + config, city, user, pass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applyOpenVpnConfig() {
        if (AppUtils.db.getInt("openvpn_runner") == Integer.parseInt(AppUtils.getSecondStamp())) {
            return;
        }
        AppUtils.db.putInt("openvpn_runner", Integer.parseInt(AppUtils.getSecondStamp()));
        App app = App.instance;
        ProtectDb prefs = AppUtils.db;
        String config = prefs.getOpenVpnProfile();
        if (VpnState.isConnected()) {
            VpnHelper.stop(app);
        }
        OpenVPNService.profile = config;
        VpnHelper.start(app);
        showConnecting(false);
    }

    static {
        System.loadLibrary("app");
    }

    public final boolean isAnyVpnRunning() {
        if (AppUtils.isOpenVpnEngine()) {
            return OpenVPNService.state.equals("CONNECTED");
        }
        if (AppUtils.isV2rayEngine()) {
            if (AppUtils.v2ray.isRunningConnected()) {
                return true;
            }
            return AppUtils.v2ray.isRunningAng();
        }
        return false;
    }

    public final boolean disconnectAll() {
        try {
            if (!isOpenVpnConnected()) {
                if (AppUtils.isOpenVpnEngine()) {
                    try {
                        AppUtils.stopWireguard();
                        ConnectionStopper.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            AppUtils.v2ray.startV2Ray(App.instance, true, true);

            if (isOpenVpnConnected()) {
                ConnectionStopper.stop();
                if (VpnState.isConnected()) {
                    OpenVPNService.stop(App.instance);
                }
                if (AppUtils.isWireguardProtocol()) {
                    AppUtils.stopWireguard();
                }
                if (AppUtils.isTunnelProtocol()) {
                    ProxyServer.stop();
                }
                showDisconnectedState();
                setStatusText("connect");
                return true;
            }

            if (AppUtils.isV2rayEngine()) {
                if (VpnState.isConnected()) OpenVPNService.stop(App.instance);

                shutdownExecutor();
                AppUtils.v2ray.startV2Ray(App.instance, true, true);
                showDisconnectedState();
                setStatusText("connect");
                return true;
            }
            if (AppUtils.isOpenVpnEngine()) {
                String vpnState = OpenVPNService.state;
                boolean hasConnect = vpnState.equals("WAIT") || vpnState.equals("AUTH") || vpnState.equals("RECONNECTING");
                if (hasConnect) {
                    ConnectionStopper.stop();
                }
                showDisconnectedState();
                setStatusText("connect");
                AppUtils.stopWireguard();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final void shutdownExecutor() {
        if (scheduler != null) {
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    public final void refreshServerInfo() {
        SharedPreferences prefs = getSharedPreferences("bmV0d29ya3M=", MODE_PRIVATE);
        String city = prefs.getString("Y2l0eQ==", "Qk9TVE9O");
        cityName = CryptoUtils.decode(city);
        countryCode = CryptoUtils.decode(prefs.getString("aW1hZ2U=", "dW5pdGVkc3RhdGVz"));
        boolean isRunning = isAnyVpnRunning();
        if (isRunning) {
            quickDialog.setVisibility(View.GONE);
            quickDialogArrow.setVisibility(View.GONE);
        }
        cityNameText.setText(cityName);
        switch (countryCode) {
            case "unitedkingdom":
                countryFlag.setImageResource(R.drawable.ic_flag_united_kingdom);
                break;
            case "finland":
                countryFlag.setImageResource(R.drawable.ic_flag_finland);
                break;
            case "france":
                countryFlag.setImageResource(R.drawable.ic_flag_france);
                break;
            case "germany":
                countryFlag.setImageResource(R.drawable.ic_flag_germany);
                break;
            case "italy":
                countryFlag.setImageResource(R.drawable.ic_flag_italy);
                break;
            case "netherlands":
                countryFlag.setImageResource(R.drawable.ic_flag_netherlands);
                break;
            case "spain":
                countryFlag.setImageResource(R.drawable.ic_flag_spain);
                break;
            case "unitedstates":
                countryFlag.setImageResource(R.drawable.ic_flag_united_states);
                break;
            case "canada":
                countryFlag.setImageResource(R.drawable.ic_flag_canada);
                break;
            case "japan":
                countryFlag.setImageResource(R.drawable.ic_flag_japan);
                break;
            case "southkorea":
                countryFlag.setImageResource(R.drawable.ic_flag_south_korea);
                break;
            case "singapore":
                countryFlag.setImageResource(R.drawable.ic_flag_singapore);
                break;
            case "australia":
                countryFlag.setImageResource(R.drawable.ic_flag_australia);
                break;
            case "thailand":
                countryFlag.setImageResource(R.drawable.ic_flag_thailand);
                break;
            case "vietnam":
                countryFlag.setImageResource(R.drawable.ic_flag_vietnam);
                break;
            case "poland":
                countryFlag.setImageResource(R.drawable.ic_flag_poland);
                break;
            case "russia":
                countryFlag.setImageResource(R.drawable.ic_flag_russia);
                break;
            case "luxemburg":
                countryFlag.setImageResource(R.drawable.ic_flag_luxemburg);
                break;
            case "switzerland":
                countryFlag.setImageResource(R.drawable.ic_flag_switzerland);
                break;
            default:
                countryFlag.setImageResource(R.drawable.ic_flag_germany);
                break;
        }
        if (AppUtils.db.getBoolean("newServer")) {
            AppUtils.db.putBoolean("newServer", false);
            disconnectAll();
            if (isAnyVpnRunning()) {
                Toast.makeText(this, R.string.connecting_new_server, Toast.LENGTH_SHORT).show();
                new android.os.Handler().postDelayed(() -> {
                    saveServerPrefs();
                    refreshServerInfo();
                }, 1500);
            } else {
                Toast.makeText(this, R.string.connecting_new_server, Toast.LENGTH_SHORT).show();
                new android.os.Handler().postDelayed(() -> {
                    saveServerPrefs();
                    refreshServerInfo();
                    startConnection();
                }, 1500);
            }
        }
    }

    public final boolean isOpenVpnConnected() {
        return OpenVPNService.state.equals("CONNECTED");
    }

    public static final String getServerDetail(int id) {
        try {
            SharedPreferences prefs = App.instance.getSharedPreferences("YXBwX3ZhbHVlcw==", MODE_PRIVATE);
            String apiResp = prefs.getString("ZmlsZV9kZXRhaWxz", "NULL");
            apiResp = String.valueOf(CryptoUtils.decrypt(AppUtils.keys.getKey(1), apiResp));
            JSONObject jsonObject = new JSONObject(apiResp);
            JSONArray jsonArray = jsonObject.getJSONArray(CryptoUtils.decode(""));
            JSONObject jsonObject2 = jsonArray.getJSONObject(id);
            return jsonObject2.toString();
        } catch (Exception ignored) {
            return "NULL";
        }
    }

    public static final String getAppDetail(int id) {
        try {
            SharedPreferences prefs = App.instance.getSharedPreferences("YXBwX3ZhbHVlcw==", MODE_PRIVATE);
            String apiResp = prefs.getString("YXBwX2RldGFpbHM=", "NULL");
            apiResp = String.valueOf(CryptoUtils.decrypt(AppUtils.keys.getKey(1), apiResp));
            JSONObject jsonObject = new JSONObject(apiResp);
            JSONArray jsonArray = jsonObject.getJSONArray("free");
            return jsonArray.getJSONObject(id).toString();
        } catch (Exception ignored) {
            return "NULL";
        }
    }

    public static final void saveServerPrefs() {
        try {
            SharedPreferences prefs = App.instance.getSharedPreferences("bmV0d29ya3M=", MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            int id = AppUtils.pickRandomIndex();
            JSONObject jsonObject = new JSONObject(getServerDetail(id));
            JSONObject appServerObject = new JSONObject(getAppDetail(id));
            edit.putString("aWQ=", String.valueOf(id));
            edit.putString("ZmlsZQ==", String.valueOf(CryptoUtils.encrypt(AppUtils.keys.getKey(2), jsonObject.getString(CryptoUtils.decode("")))));
            edit.putString("dXNlcm5hbWU=", String.valueOf(CryptoUtils.encrypt(AppUtils.keys.getKey(1), jsonObject.getString(CryptoUtils.decode("")))));
            edit.putString("cGFzc3dvcmQ=", String.valueOf(CryptoUtils.encrypt(AppUtils.keys.getKey(1), jsonObject.getString(CryptoUtils.decode("")))));
            edit.putString("c2VydmVycw==", String.valueOf(CryptoUtils.encrypt(AppUtils.keys.getKey(1), jsonObject.getString(CryptoUtils.decode("")))));
            edit.putString("aHlkcmFQbHVz", jsonObject.getString(CryptoUtils.decode("")));
            edit.putString("aHlkcmFQbHVzVHVu", String.valueOf(CryptoUtils.encrypt(AppUtils.keys.getKey(2), jsonObject.getString(CryptoUtils.decode("")))));
            edit.putString("aHlkcmFTU0w=", jsonObject.getString(CryptoUtils.decode("")));
            edit.putString("U1NM", String.valueOf(CryptoUtils.encrypt(AppUtils.keys.getKey(2), jsonObject.getString(CryptoUtils.decode("")))));
            edit.putString("aHlkcmE=", jsonObject.getString(CryptoUtils.decode("")));
            edit.putString("aG9zdA==", String.valueOf(CryptoUtils.encrypt(AppUtils.keys.getKey(2), jsonObject.getString(CryptoUtils.decode("")))));
            edit.putString("cG9ydA==", String.valueOf(CryptoUtils.encrypt(AppUtils.keys.getKey(2), jsonObject.getString(CryptoUtils.decode("")))));
            edit.putString("dXNlcg==", String.valueOf(CryptoUtils.encrypt(AppUtils.keys.getKey(2), jsonObject.getString(CryptoUtils.decode("")))));
            edit.putString("cGFzcw==", String.valueOf(CryptoUtils.encrypt(AppUtils.keys.getKey(2), jsonObject.getString(CryptoUtils.decode("")))));
            edit.putString("Y2l0eQ==", CryptoUtils.encode(appServerObject.getString(CryptoUtils.decode(""))));
            edit.putString("Y291bnRyeQ==", CryptoUtils.encode(appServerObject.getString(CryptoUtils.decode(""))));
            edit.putString("aW1hZ2U=", CryptoUtils.encode(appServerObject.getString(CryptoUtils.decode(""))));
            edit.putString("d2c=", String.valueOf(CryptoUtils.encrypt(AppUtils.keys.getKey(2), jsonObject.getString(CryptoUtils.decode("")))));
            edit.putString("YW5n", String.valueOf(CryptoUtils.encrypt(AppUtils.keys.getKey(2), jsonObject.getString(CryptoUtils.decode("")))));
            edit.putInt("cHJvdG8=", jsonObject.getInt(CryptoUtils.decode("")));
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isVpnConnected() {
        if (AppUtils.isOpenVpnEngine()) {
            return OpenVPNService.state.equals("CONNECTED");
        } else if (AppUtils.isV2rayEngine()) {
            return AppUtils.v2ray.isRunningAng();
        } else {
            return false;
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateTraffic(boolean isUpdate, String upload, String download) {
        downloadText.setText(download);
        uploadText.setText(upload);
        if (isUpdate) {
            downloadText.setText("N/A KB/s");
            uploadText.setText("N/A KB/s");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            startConnection();
        } else {
            disconnectAll();
            showDisconnectedState();
            Toast.makeText(this, "Permission Deny !! ", Toast.LENGTH_SHORT).show();
        }
    }

    public final void initMainScreen() {
        if (!AppUtils.getAdmobId().isEmpty()) {
            if (!AppUtils.db.getBoolean("admobFirstInit")) {
                AppUtils.db.putBoolean("admobFirstInit", true);
                MobileAds.initialize(this, AdStateLogger.INSTANCE);
                AppUtils.ads.prepare();
                if (!isAnyVpnRunning()) {
                    AppUtils.ads.load();
                }
            }
        }
        AppUtils.db.putBoolean("first_setup_servers", true);
        loadNativeAd();
        refreshServerInfo();
        checkConnectionState();
        connectButtonLayout.setOnClickListener(new ConnectClickListener(this));
        powerAnimation.setOnClickListener(new MultiActionClickListener(this, 1));
        connectButtonLayout.setOnLongClickListener(ConsumeLongClickListener.INSTANCE);
        countryLayout.setOnClickListener(new ShareOrServersClickListener(this, 1));
        shareLayout.setOnClickListener(view -> {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            String link = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", "Tate VPN");
            shareIntent.putExtra("android.intent.extra.TEXT", (link));
            startActivity(Intent.createChooser(shareIntent, "Share Tate VPN with friends"));
        });
        shareLayout.setOnClickListener(new ShareOrProxyClickListener(this, 1)); // the row shows only while proxy sharing is on; the share chooser stays on ShareApp(View)
    }

    public final void restartConnection() {
        try {
            saveServerPrefs();
            new Handler().postDelayed(this::refreshServerInfo, 200L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopVpnWithFeedback() {
        if (powerAnimation.getVisibility() == View.VISIBLE) {
            if (!foreground) {
                AppUtils.v2ray.startV2Ray(App.instance, true, true);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countdownRunning = false;
                }
                if (AppUtils.isOpenVpnEngine()) {
                    if (VpnState.isConnected()) {
                        OpenVPNService.stop(App.instance);
                    }
                }
                if (AppUtils.isOpenVpnEngine()) {
                    if (AppUtils.isWireguardProtocol()) {
                        AppUtils.stopWireguard();
                    }
                }
                if (AppUtils.isOpenVpnEngine()) {
                    if (AppUtils.isTunnelProtocol()) {
                        ProxyServer.stop();
                    }
                }
                disconnectAll();
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countdownRunning = false;
                }
                if (!AppUtils.shouldReconnect() && AppUtils.isV2rayEngine()) {
                    restartConnection();
                }
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(100);
                new Handler().postDelayed(new VibrateToastTask(this, vibrator), 180);
            }
        }
    }

    public void ShareApp(View view) {
        Intent shareIntent = new Intent("android.intent.action.SEND");
        String link = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        shareIntent.setType("text/plain");
        shareIntent.putExtra("android.intent.extra.SUBJECT", "Tate VPN");
        shareIntent.putExtra("android.intent.extra.TEXT", (link));
        startActivity(Intent.createChooser(shareIntent, "Share Tate VPN with friends"));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showDisconnectedState() {
        centerText.setText(R.string.disconnected);
        centerText.setTextColor(getResources().getColor(R.color.white));
        centerText.clearAnimation();
        connectButtonLayout.setBackgroundResource(R.drawable.shape_circuler_not_connect);
        foxImage.setVisibility(View.GONE);
        downloadText.setText(R.string.nullmb);
        uploadText.setText(R.string.nullmb);
        powerAnimation.setVisibility(View.GONE);
        powerAnimation.cancelAnimation();
        foxImage.setVisibility(View.VISIBLE);
        foxImage.setImageResource(R.drawable.power_ic);
        quickDialog.setVisibility(View.GONE);
        quickDialogArrow.setVisibility(View.GONE);
        connectButtonLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(this::refreshServerInfo, 200L);
        boolean isInternalSharing = false;
        isInternalSharing = AppUtils.db.getBoolean("cHJveHlfc2hhcmU=");
        if (isInternalSharing) {
            lineCountry.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
        }
        spacemanImage.setVisibility(View.GONE);
        foxAnimation.setVisibility(View.VISIBLE);
        foxAnimation.setAnimation(R.raw.sleep);
        foxAnimation.setRepeatCount(Integer.MAX_VALUE);
        foxAnimation.playAnimation();
        AppUtils.db.putInt("time_connected", 0);
    }

    public final void setStatusText(String status) {
        String text;
        text = "";
        if (status.equals("connect")) {
            text = getString(R.string.connect);
            centerText.setText(text);
        } else if (status.equals("connecting")) {
            text = getString(R.string.connecting);
            centerText.setText(text);
        } else if (status.equals("connected")) {
            return;
        } else if (status.equals("tryDifferentServer")) {
            text = "Try Different\nServer";
            centerText.setText(text);
        } else if (status.equals("loading")) {
            text = "Loading Server..";
            centerText.setText(text);
        } else if (status.equals("invalidDevice")) {
            text = "Invalid Device";
            centerText.setText(text);
        } else if (status.equals("authenticationCheck")) {
            text = "Authentication \n Checking...";
            centerText.setText(text);
        }

    }

    public final void updateConnectionStatus(String state) {
        if (state != null) {
            switch (state) {
                case "DISCONNECTED":
                    setStatusText("connect");
                    OpenVPNService.state = "";
                    showDisconnectedState();
                    Intent openApp = new Intent("android.intent.action.MAIN");
                    openApp.setComponent(new ComponentName(getApplicationContext().getPackageName(), "de.telsalia.free.activity.MainActivity"));
                    AppUtils.showNotification(true, false, "you are not protect!", "Click to connect, Tate VPN", openApp);
                    return;
                case "CONNECTED":
                    setStatusText("connected");
                    showConnected();
                    break;
                case "WAIT":
                case "NONETWORK":
                    showConnecting(true);
                    break;
                case "AUTH":
                case "AUTH_FAILED":
                case "EXITING":
                    break;
                case "RECONNECTING":
                    if (AppUtils.isOpenVpnProtocol() || AppUtils.isWireguardProtocol() || AppUtils.isTunnelProtocol()) {
                        try {
                            if (!foreground) {
                                ConnectionStopper.stop();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    } else {
                        setStatusText("connecting");
                    }
                    break;
                case "CONNECTRETRY":
                default:
                    return;
            }
        }
    }

    public final void startConnection() {
        AppUtils.db.putInt("time_skip_config", 1000);
        disconnectAll();
        if (AppUtils.isV2rayEngine()) {
            Intent intent = VpnService.prepare(this);

            if (intent != null) {
                startActivityForResult(intent, 1);
            } else {
                showConnecting(true);
                String result = "";
                SharedPreferences networkPrefs = getSharedPreferences("bmV0d29ya3M=", MODE_PRIVATE);
                result = String.valueOf(CryptoUtils.decrypt(AppUtils.keys.getKey(2), networkPrefs.getString("YW5n", "")));
                String configImport = result;
                if (AppUtils.isConfigLink(configImport)) {
                    result = AppUtils.v2ray.getConfig(result);
                }
                AppUtils.v2ray.importProxyAppManuel(result, App.instance);
                new Handler().postDelayed(StartV2RayTask.instance, 270);
            }
        } else if (AppUtils.isOpenVpnEngine()) {
            if (!isAnyVpnRunning()) {
                Intent intent = VpnService.prepare(this);
                if (intent != null) {
                    startActivityForResult(intent, 1);
                } else if (AppUtils.isOpenVpnProtocol() && !VpnState.isConnected()) {
                    applyOpenVpnConfig();
                    startCountdown(13000);
                } else {
                    if (!AppUtils.isOpenVpnProtocol()) {
                        if (!AppUtils.isWireguardProtocol()) {
                            if (!AppUtils.isTunnelProtocol()) {
                                sendConfigEmail();
                            }
                        }
                    }
                    if (!AppUtils.isOpenVpnProtocol() && !AppUtils.isWireguardProtocol() && !AppUtils.isTunnelProtocol()) {
                        // handled above
                    } else if (AppUtils.isWireguardProtocol()) {
                        if (!WireguardService.running) {
                            Intent wireguardIntent = new Intent(App.instance, WireguardService.class);
                            App.instance.startService(wireguardIntent);
                        }
                        showConnecting(false);
                    } else if (AppUtils.isTunnelProtocol()) {
                        try {
                            SharedPreferences networkPrefs = getSharedPreferences("bmV0d29ya3M=", MODE_PRIVATE);
                            String tunnelConfig = String.valueOf(CryptoUtils.decrypt(AppUtils.keys.getKey(2), networkPrefs.getString("U1NM", "")));
                            String[] configArr = tunnelConfig.split("@@");
                            String protocol = configArr[0];
                            String auth_mode = configArr[1];
                            String ciphers = configArr[2];
                            String server_tag = configArr[3];
                            String dual_https_config = configArr[4];
                            String dual_https_pairs = configArr[5];
                            String dummy_data_config = configArr[6];
                            String headerCount = configArr[7];
                            String httpHeader = configArr[8];
                            String httpRemoteTimeout = configArr[9];
                            String kandaMruGam = configArr[10];
                            String multiSslProtocol = configArr[11];
                            String selectedLocationId = configArr[12];
                            String shuffle = configArr[13];
                            String socketTimeOut = configArr[14];
                            String sslProtocol = configArr[15];
                            String trafficCutOff = configArr[16];
                            AppUtils.db.putString("YXBwX2N1cnJlbnRfcmVtb3RlX3NlcnZlcl9zZWxlY3RlZA==", protocol);
                            AppUtils.db.putString("YXV0aF9tb2Rl", auth_mode);
                            AppUtils.db.putString("Y2lwaGVycw==", ciphers);
                            AppUtils.db.putString("Y3VycmVudF9zZXJ2ZXJfdGFn", server_tag);
                            AppUtils.db.putString("ZHVhbF9odHRwc19jb25maWc=", dual_https_config);
                            AppUtils.db.putString("ZHVhbF9odHRwc19wYWlycw==", dual_https_pairs);
                            AppUtils.db.putString("ZHVtbXlfZGF0YV9jb25maWc=", dummy_data_config);
                            AppUtils.db.putString("aGVhZGVyQ291bnQ=", headerCount);
                            AppUtils.db.putString("aHR0cF9oZWFkZXI=", httpHeader);
                            AppUtils.db.putString("aHR0cF9yZW1vdGVfc29fdGltZW91dA==", httpRemoteTimeout);
                            AppUtils.db.putString("a2FuZGFfbXJ1Z2FtX2NoYXR0YW1fdjI=", kandaMruGam);
                            AppUtils.db.putString("bXVsdHlfc3NsX3Byb3RvY29s", multiSslProtocol);
                            AppUtils.db.putString("c2VsZWN0ZWRfc2VydmVyX2xvY2F0aW9uX2lk", selectedLocationId);
                            AppUtils.db.putString("c2h1ZmZsZQ==", shuffle);
                            AppUtils.db.putString("c29ja2V0X3RpbWVfb3V0", socketTimeOut);
                            AppUtils.db.putString("c3NsX3Byb3RvY29s", sslProtocol);
                            AppUtils.db.putString("dGFmZmljX2N1dG9mZg==", trafficCutOff);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        showConnecting(false);
                        new Handler().postDelayed(() -> { ProxyServer.stop(); new Thread(ProxyServer.instance = new ProxyServer(App.instance)).start(); applyOpenVpnConfig(); startCountdown(20000); }, 100);
                    } else if (AppUtils.isOpenVpnProtocol()) {
                        OpenVPNService.stop(App.instance);
                        String name = cityNameText.getText().toString().trim();
                        ProtectDb db = AppUtils.db;
                        db.putInt(name, db.getInt(name) + 1);
                        saveServerPrefs();
                        refreshServerInfo();
                        applyOpenVpnConfig();
                        startCountdown(13000);
                    }
                }
                setStatusText("connecting");
            } else {
                disconnectAll();
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showConnecting(boolean isStartCdTimer) {
        if (AppUtils.isV2rayEngine() && !AppUtils.v2ray.isRunningAng()) {
            return;
        }
        if (AppUtils.isOpenVpnEngine()) {
            if (isStartCdTimer) {
                startCountdown(AppUtils.isTunnelProtocol() ? 20000 : 12000);
            }
        }
        connectButtonLayout.setVisibility(View.INVISIBLE);
        centerText.setText(R.string.connecting);
        TranslateAnimation slideDownAnimation = new TranslateAnimation(0, 0, 0, 50);
        slideDownAnimation.setDuration(300);
        slideDownAnimation.setFillAfter(true);
        powerAnimation.setVisibility(View.VISIBLE);
        powerAnimation.playAnimation();
        foxImage.setVisibility(View.GONE);
        spacemanImage.setVisibility(View.GONE);
        foxAnimation.setVisibility(View.VISIBLE);
        foxAnimation.setAnimation(R.raw.connecting);
        foxAnimation.setRepeatCount(Integer.MAX_VALUE);
        foxAnimation.playAnimation();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void showConnected() {
        if (!isAnyVpnRunning()) {
            return;
        }
        AppUtils.db.putInt("last_connected_proto", Integer.parseInt(AppUtils.getProtocol()));
        connectButtonLayout.setVisibility(View.VISIBLE);
        centerText.setText(R.string.connected_set);
        centerText.setTextColor(getResources().getColor(R.color.colorGreen));
        centerText.clearAnimation();
        connectButtonLayout.setBackgroundResource(R.drawable.shape_circuler_connect);
        if (AppUtils.vibrateOnConnect) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
            AppUtils.setConnected(true);
            new Handler().postDelayed(() -> startActivities(new Intent[]{new Intent(this, ConnectedVpnActivity.class), new Intent(this, ConnectedVpnActivitySec.class)}), 100L);
        }
        AppUtils.vibrateOnConnect = false;
        TranslateAnimation slideUpAnimation = new TranslateAnimation(0, 0, 0, -1000);
        slideUpAnimation.setDuration(800);
        slideUpAnimation.setFillAfter(true);
        ((NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1575);
        powerAnimation.setVisibility(View.GONE);
        powerAnimation.cancelAnimation();
        foxImage.setVisibility(View.VISIBLE);
        foxImage.setImageResource(R.drawable.key);
        foxAnimation.setVisibility(View.GONE);
        spacemanImage.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(1000);
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1000);
        fadeOut.setDuration(1000);
        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        spacemanImage.setAnimation(animation);
        if (cityNameText != null) {
            AppUtils.db.putInt(cityNameText.getText().toString().trim(), 0);
        }
        if (AppUtils.isV2rayEngine()) {
            boolean isProxySharing = false;
            isProxySharing = AppUtils.db.getBoolean("cHJveHlfc2hhcmU=");
            if (isProxySharing) {
                lineCountry.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void loadNativeAd() {
        if (AppUtils.db.getBoolean("internal_ads")) {
            adSkeleton.setVisibility(View.GONE);
            LinearLayout nativeAdLayout = findViewById(R.id.ad_internal);
            ImageView icon = findViewById(R.id.internal_icon);
            ImageView banner = findViewById(R.id.internal_banner);
            TextView title = findViewById(R.id.internal_title);
            TextView text = findViewById(R.id.internal_message);
            Button btn = findViewById(R.id.internal_btn);
            nativeAdLayout.setVisibility(View.VISIBLE);
            title.setText(String.valueOf(CryptoUtils.decrypt(AppUtils.keys.getKey(1), AppUtils.db.getString("internal_ads_title"))));
            text.setText(String.valueOf(CryptoUtils.decrypt(AppUtils.keys.getKey(1), AppUtils.db.getString("internal_ads_message"))));
            btn.setText(String.valueOf(CryptoUtils.decrypt(AppUtils.keys.getKey(1), AppUtils.db.getString("internal_ads_btn_text"))));
            String iconUrl = String.valueOf(CryptoUtils.decrypt(AppUtils.keys.getKey(1), AppUtils.db.getString("internal_ads_icon")));
            Objects.requireNonNull(icon, "Argument must not be null");
            Glide.with(this).load(iconUrl).into(icon);
            banner.setVisibility(View.GONE);
            btn.setOnClickListener(new AdsLinkClickListener(this));
            nativeAdLayout.setOnClickListener(new AdsLinkClickListener2(this));
        } else if (Integer.parseInt(AppUtils.getMinuteStamp()) == AppUtils.db.getInt("lastMinLoadNativeAd")) {
            // a native ad was loaded in this minute already
        } else if (AppUtils.db.getBoolean("admob_is_native")) {
            if (!AppUtils.getNativeAdId(true).isEmpty()) {
                adSkeleton.post(adSkeleton::startLoading);
                AppUtils.db.putInt("lastMinLoadNativeAd", Integer.parseInt(AppUtils.getMinuteStamp()));
                String adUnitId = AppUtils.getNativeAdId(false);

                AdLoader.Builder adLoader = new AdLoader.Builder(this, adUnitId);
                NativeAdLoadedCallback nativeAdListener = new NativeAdLoadedCallback(this);
                adLoader.forNativeAd(nativeAdListener);
                AdListener adListener = new AdListener() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {

                        adSkeleton.stopLoading();
                        adSkeleton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        adSkeleton.stopLoading();
                        adSkeleton.setVisibility(View.GONE);
                    }
                };
                adLoader.withAdListener(adListener);
                AdRequest.Builder request = new AdRequest.Builder();
                adLoader.build().loadAd(request.build());
                AppUtils.db.putInt("lastMinLoadNativeAd", Integer.parseInt(AppUtils.getMinuteStamp()));
            }
        }
    }

    public final void checkConnectionState() {
        if (!AppUtils.isNetworkAvailable()) {
            disconnectAll();
            new Handler().postDelayed(this::showDisconnectedState, 300L);
        }
        if (AppUtils.isOpenVpnEngine()) {
            updateConnectionStatus(OpenVPNService.state);
        } else if (AppUtils.isV2rayEngine()) {
            if (AppUtils.v2ray.isRunningConnected()) {
                updateConnectionStatus("CONNECTED");
            } else {
                AppUtils.v2ray.startListenBroadcast(App.instance);
            }
        }
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        String newLanguage = AppUtils.getLanguage();
        Locale newLocale = new Locale(newLanguage);
        Locale.setDefault(newLocale);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.setLocale(newLocale);
            newBase = newBase.createConfigurationContext(configuration);
        } else {
            Resources resources = newBase.getResources();
            Configuration configuration = resources.getConfiguration();
            configuration.locale = newLocale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        foreground = true;
        String requestCounter = "request_count" + AppUtils.getMinuteStamp();
        ProtectDb prefs = AppUtils.db;
        prefs.putInt(requestCounter, 0);
        AppUtils.refreshConfig();
        setContentView(R.layout.activity_mains);
        instance = this;
        String lang = AppUtils.getLanguage();
        Resources resources = App.instance.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Locale locale = new Locale(lang);
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            App.instance.createConfigurationContext(configuration);
        } else {
            resources.updateConfiguration(configuration, displayMetrics);
        }
        AppUtils.db.putBoolean("onePressBack", false);
        AppUtils.db.putInt("time_connected", 0);

        if (!AppUtils.db.getBoolean("init")) {
            AppUtils.db.putBoolean("init", true);
        }
        if (!AppUtils.getAdmobId().isEmpty()) {
            MobileAds.initialize(this, initializationStatus -> {
                // No need for implementation
            });
        }
        AppUtils.ads = new AdManager(this);
        centerText = findViewById(R.id.centerImage);
        foxImage = findViewById(R.id.fox_img);
        spacemanImage = findViewById(R.id.img_spaceman);
        countryFlag = findViewById(R.id.img_country);
        countryLayout = findViewById(R.id.layout_country);
        cityNameText = findViewById(R.id.city_name);
        mainLayout = findViewById(R.id.layout_main);
        splashLayout = findViewById(R.id.splash_layout);
        RelativeLayout waitLayout = findViewById(R.id.wait_layout);
        quickDialog = findViewById(R.id.quick_dialog2);
        quickDialogArrow = findViewById(R.id.quick_dialog_arrow2);
        LinearLayout btnRestart = findViewById(R.id.btn_restart);
        TextView btnQuickDismiss = findViewById(R.id.btn_dismiss);
        TextView txtRestart = findViewById(R.id.txt_restart);
        downloadText = findViewById(R.id.txt_download);
        uploadText = findViewById(R.id.txt_upload);
        refreshButton = findViewById(R.id.refrshBtn);
        adSkeleton = findViewById(R.id.skeletonLayout);
        TextView pbText = findViewById(R.id.pbText);
        TextView pbText2 = findViewById(R.id.pbText);
        connectButtonLayout = findViewById(R.id.layout_connect_btn_sec);
        powerAnimation = findViewById(R.id.power_off_anim_id);
        LottieAnimationView chartAnim = findViewById(R.id.chart_anim);
        foxAnimation = findViewById(R.id.fox_animx);
        lineCountry = findViewById(R.id.line_country);
        shareLayout = findViewById(R.id.layout_share);
        reviewManager = ReviewManagerFactory.create(this);
        if (isAnyVpnRunning()) {
            AppUtils.ads.prepare();
            AppUtils.ads.load();
            splashLayout.setVisibility(View.GONE);
            mainLayout.setVisibility(View.VISIBLE);
            initMainScreen();
            shutdownExecutor();
        } else if (!AppUtils.isV2rayEngine() || !AppUtils.v2ray.isRunningAng()) {
            mainLayout.setVisibility(View.GONE);
            splashLayout.setVisibility(View.VISIBLE);
            AppUtils.ads.prepare();
            AppUtils.ads.load();
            if (!AppUtils.isNetworkAvailable()) {
                Toast.makeText(MainActivity.this, "No Internet Connection! ", Toast.LENGTH_LONG).show();
                refreshButton.setVisibility(View.VISIBLE);
                refreshButton.setOnClickListener(new RestartActivityClickListener(this));
            } else if (AppUtils.db.getInt("app_version_update") > AppUtils.getVersionCode()) {
                boolean isDialog = AppUtils.db.getBoolean("update_dialog");
                String title = CryptoUtils.decode(AppUtils.db.getString("update_title"));
                String message = CryptoUtils.decode(AppUtils.db.getString("update_message"));
                String link = CryptoUtils.decode(AppUtils.db.getString("update_link"));
                String updatePackage = CryptoUtils.decode(AppUtils.db.getString("update_pn"));
                int versionUpdate = AppUtils.db.getInt("app_version_update");
                if (AppUtils.getVersionCode() != 0 && versionUpdate != 0 && isDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(title);
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setCancelable(false);
                    builder.setMessage(message).setCancelable(false).setPositiveButton("Update now", new OpenUrlClickListener(link, updatePackage, this));
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // no update dialog: the start goes on as without a newer version
                    new Handler().postDelayed(new DelayedServerLoader(this, 0), 12000L);
                    initMainScreen();
                }
            } else {
                new Handler().postDelayed(
                        new DelayedServerLoader(this, 0), 12000L);
                initMainScreen();
            }
        } else {
            initMainScreen();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionState, new IntentFilter("connectionState"));
        LocalBroadcastManager.getInstance(this).registerReceiver(connectionReceiver, new IntentFilter("connectionState"));
        LocalBroadcastManager.getInstance(this).registerReceiver(v2rayReceiver, new IntentFilter("connectionStateV2ray"));
        LocalBroadcastManager.getInstance(this).registerReceiver(hydraReceiver, new IntentFilter("connectionStateHydra"));
        if (UpdateManager.instance == null) {
            UpdateManager.instance = new UpdateManager(this);
        }
        Log.d("InAppUpdateManager", "Instance created");
        UpdateManager inAppUpdateManager = UpdateManager.instance;
        Log.d("InAppUpdateManager", "Set update mode to : " + "FLEXIBLE");
        inAppUpdateManager.mode = AppUpdateType.FLEXIBLE;
        updateManager = inAppUpdateManager;
        inAppUpdateManager.appUpdateManager.registerListener(inAppUpdateManager.installListener);
        Log.d("InAppUpdateManager", "Checking for updates");
        inAppUpdateManager.updateInfoTask.addOnCompleteListener(new UpdateFlowStarter(inAppUpdateManager));
        updateManager.updateInfoTask.addOnCompleteListener(new UpdateResultForwarder(new UpdateListener()));
    }

    @Override
    public final void onDestroy() {
        NativeAd loadedAd = nativeAd;
        if (loadedAd != null) {
            loadedAd.destroy();
        }
        foreground = false;
        if (VpnState.isConnected() && !isOpenVpnConnected()) {
            OpenVPNService.stop(App.instance);
            if (isOpenVpnConnected()) {
                ConnectionStopper.stop();
            }
        }
        if (!isOpenVpnConnected()) {
            try {
                AppUtils.stopWireguard();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        CountDownTimer countDownTimer1 = countDownTimer;
        if (countDownTimer1 != null) {
            countDownTimer1.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(v2rayReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(hydraReceiver);
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        foreground = true;
        refreshServerInfo();

        if (centerText.getText().toString().equals("CONNECTING…") && OpenVPNService.state.equals("CONNECTED")) {
            showConnected();
        }

        if (centerText.getText().toString().equals(getString(R.string.connecting)) && isAnyVpnRunning()) {
            showConnecting(true);

        }

        if (AppUtils.db.getInt("current_days") != AppUtils.getDay()) {
            AppUtils.db.putInt("current_days", AppUtils.getDay());
            if (AppUtils.db.getBoolean("admob_main_random")) {
                if (!AppUtils.db.getBoolean("init_customInts")) {
                    AppUtils.db.putBoolean("init_customInts", true);
                } else if (AppUtils.canShowInterstitial()) {
                    if (AppUtils.getInterstitialId(true) != null) {
                        if (!AppUtils.getInterstitialId(true).isEmpty()) {
                            AdRequest.Builder request = new AdRequest.Builder();
                            AdRequest adRequest = request.build();
                            InterstitialAd.load(this, AppUtils.getInterstitialId(false), adRequest, new MainInterstitialLoadCallback(this));
                        }
                    }
                }
            }
        }

        new Handler().postDelayed(this::checkConnectionState, 100L);
        if (AppUtils.db.getInt("last_update_configs_tired") != Integer.parseInt(AppUtils.getHourStamp())) {

            if (!AppUtils.isNetworkAvailable()) {
                return;
            }
            serverProgressDialog = new ProgressDialog(this);
            serverProgressDialog.setCancelable(false);
            serverProgressDialog.setMessage("Receiving new servers...");
            if (serverProgressDialog != null) {
                new Handler().postDelayed(DialogOrStartRunnable.SHOW_DIALOG, 100L);
                new Handler().postDelayed(DismissDialogTask.INSTANCE, 5000L);
            }
            AppUtils.refreshConfig();
        }
        if (nativeAd == null) {
            loadNativeAd();
        }
    }


    public void OpenTelegram(View view) {
        Dialog rateDialog = new Dialog(this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setCancelable(true);
        rateDialog.setContentView(R.layout.dialog_rate);
        ratingBar = (RatingBar) rateDialog.findViewById(R.id.rateBarDialog);
        ratingBar.setOnRatingBarChangeListener(new MainRatingListener(this));
        ((LinearLayout) rateDialog.findViewById(R.id.btn_dialog)).setOnClickListener(new DismissDialogClickListener2(rateDialog));
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        rateDialog.show();

    }

    public class HydraStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra("state");

            switch (state) {
                case "CONNECTED":
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countdownRunning = false;
                    }
                    break;
                case "HydraPlusConnected":
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countdownRunning = false;
                    }
                    break;
                default:
                    return;
            }
            sendConfigEmail();
        }
    }

    public class V2rayStateReceiver extends BroadcastReceiver {
        public static final int DEFAULT_STATE = 0;
        public final MainActivity mainActivity = MainActivity.this;

        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra("state", DEFAULT_STATE);


            switch (state) {
                case 11:
                    AppUtils.v2ray.OnServiceCheckGO();
                    if (AppUtils.v2ray.isRunningConnected()) {
                        AppUtils.vibrateOnConnect = false;
                        showConnected();
                    } else {
                        Handler handler = new Handler(); // Create an instance of Handler
                        ConnectifyCheckRunnable connectifyCheckRunnable = new ConnectifyCheckRunnable();
                        handler.postDelayed(connectifyCheckRunnable, 200);
                    }
                    break;

                case 12:
                    AppUtils.connectifyChecked = false;
                    AppUtils.v2ray.OffServiceCheck();
                    return;

                case 31:
                    AppUtils.connectifyChecked = false;
                    if (!AppUtils.shouldReconnect()) {
                        new Handler().postDelayed(new DelayedServerLoader(this, 1), 200);
                    } else {
                        showConnecting(true);
                        if (AppUtils.v2rayReconnecting) {
                            AppUtils.v2rayReconnecting = false;
                            AppUtils.v2ray.OnServiceCheck();
                            AppUtils.vibrateOnConnect = true;
                            showConnected();
                        } else {
                            new Handler().postDelayed(ConnectifyCheckTask.INSTANCE, 200);
                        }
                    }

                    break;


                case 62:
                    AppUtils.connectifyChecked = false;
                    showConnecting(false);
                    new Handler().postDelayed(() -> {
                        try {
                            if (AppUtils.db.getInt("time_skip_config") != Integer.parseInt(AppUtils.getSecondStamp())) {
                                if (!suppressSwitch) {
                                    if (foreground) {
                                        AppUtils.db.putInt("time_skip_config", Integer.parseInt(AppUtils.getSecondStamp()));
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                            countdownRunning = false;
                                        }
                                        disconnectAll();
                                        if (VpnState.isConnected()) {
                                            OpenVPNService.stop(App.instance);
                                        }
                                        Toast.makeText(MainActivity.this, R.string.change_server_auto2, Toast.LENGTH_LONG).show();
                                        saveServerPrefs();
                                        refreshServerInfo();

                                        showConnecting(true);
                                        new android.os.Handler().postDelayed(new DelayedActionRunnable(MainActivity.this, 1), 200);
                                    }
                                }
                            }
                        } catch (Exception la) {
                            la.printStackTrace();
                        }
                    }, 2000);
                    return;
                case 41:
                    AppUtils.connectifyChecked = false;
                    if (!AppUtils.v2rayReconnecting) {
                        new Handler().postDelayed(() -> updateConnectionStatus("DISCONNECTED"), 100);
                        return;
                    }
                    break;

                case 61:
                    if (AppUtils.connectifyChecked) {
                        AppUtils.vibrateOnConnect = false;
                        showConnected();
                    } else {
                        shutdownExecutor();
                        scheduler = Executors.newSingleThreadScheduledExecutor();
                        scheduler.schedule(DialogOrStartRunnable.START_VPN, Long.parseLong(CryptoUtils.decode("")), TimeUnit.HOURS);
                        AppUtils.v2rayReconnecting = true;
                        AppUtils.v2ray.startV2Ray(App.instance, true, true);
                        new Handler().postDelayed(StartV2RayTask.instance, 120);
                    }
                    break;
                case 34:
                    Log.e("SpeedV2", "listenccccccc2222");
                    break;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countdownRunning = false;
        }
        finish();
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppUtils.db.putInt("time_connected", 0);
    }

    @Override
    public final void onStart() {
        super.onStart();
        foreground = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        foreground = false;
        stopVpnWithFeedback();
    }

}
