/*
 * Shows a full-screen splash while it fetches two server flags and makes sure the local database
 * is installed, then opens MainActivity and finishes. onCreate queues two Volley GETs keyed by the
 * app's versionCode, and their replies are written into AppSettings without anything waiting on
 * them. It then checks for the database file. If the file exists, a Timer runs switchTask, which
 * installs the database again, pauses and starts MainActivity. If the file is missing, onCreate
 * shows a loading dialog and a Timer runs initTask, which installs on a further thread and opens
 * MainActivity only when DsProvider.dictionary is set. onDestroy cancels whichever timers and
 * tasks exist.
 */
package net.cymero.dailysentence.acts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import net.cymero.common.network.GsonRequest;
import net.cymero.common.network.RequestQueueHolder;
import net.cymero.dailysentence.R;
import net.cymero.dailysentence.api.GameAdResponse;
import net.cymero.dailysentence.api.LoadModeResponse;
import net.cymero.dailysentence.custom.LoadingDialog;
import net.cymero.dailysentence.database.DsProvider;
import net.cymero.dailysentence.settings.AppSettings;

public class SplashActivity extends Activity {
    /**
     * onCreate schedules only one of the two timer/task pairs, but onDestroy cancels both, and its
     * null checks cover the pair that never started.
     */
    private Timer switchTimer;
    /**
     * With a delay of zero, the chosen task starts as soon as its Timer's own thread picks it up.
     */
    private final long startDelay = 0;

    private TimerTask switchTask;
    private Timer initTimer;
    private TimerTask initTask;
    /**
     * Message 0 builds and shows the loading dialog and message 1 the update dialog. Both are
     * built on the main thread, because the Handler is created in onCreate.
     */
    private Handler dialogHandler;
    private Activity activity;
    private String manufacturer = "";
    /**
     * The tasks check these two dialogs for null and for being shown before they dismiss them,
     * since only some paths create them.
     */
    ProgressDialog progressDialog = null;
    ProgressDialog updateDialog = null;
    PackageInfo packageInfo;
    /**
     * This default stays only if the versionName lookup below throws.
     */
    String currentVersion = "1.0.000000";

    /**
     * Tests only that a file with this name exists in the app's database directory, not its
     * content. onCreate uses the result to choose between switchTask and initTask.
     */
    private boolean checkDatabase2() {
        String path = this.getApplicationContext().getDatabasePath("daily_sentence_v12.sqlite").getAbsolutePath();
        File f = new File(path);
        return f.exists();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("SplashActivity", "onCreate()");

        // requestFeature must run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 隐藏应用程序标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏状态栏
        setContentView(R.layout.activity_splash);
        activity = this;

        dialogHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        progressDialog = LoadingDialog.show(SplashActivity.this, getResources().getString(R.string.splash_progress_dialog_title), getResources().getString(R.string.splash_progress_dialog_content));
                        progressDialog.show();
                        break;
                    case 1:
                        updateDialog = LoadingDialog.show(SplashActivity.this, getResources().getString(R.string.splash_progress_dialog_update_title), getResources().getString(R.string.splash_progress_dialog_update_content));
                        updateDialog.show();
                        break;
                }
            }
        };

        manufacturer = Build.MANUFACTURER;
        //通过PackageManager获取VersionCode
        PackageManager pm = getPackageManager();
        try {
            // The numeric versionCode becomes the last path segment of both URLs, so code 12
            // requests ".../ds_loadmode/12" and ".../ds_load_game_ad/12".
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            String version = String.valueOf(info.versionCode);

            //判断当前版本是否需要加载图片
            RequestQueueHolder.getInstance(getApplicationContext()).getRequestQueue();

            Log.d("SplashActivity", "onCreate() versionCode:" + version);
            String url = "http://api.server.example:5566/api/ds_loadmode/" + version;
            GsonRequest request = new GsonRequest<LoadModeResponse>(
                    Request.Method.GET,
                    url,
                    LoadModeResponse.class,
                    new Response.Listener<LoadModeResponse>() {
                        @Override
                        public void onResponse(LoadModeResponse
                                                       response) {
                            // A null reply leaves the stored image mode as it was.
                            if (response != null) {
                                Log.d("SplashActivity", "onCreate() response:" + response);
                                AppSettings.setLoadImageMode(activity, response.isLoadImageMode());
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("SplashActivity", "onCreate() onErrorResponse:" + error);
                }
            }

            );
            //设置这个请求的tag
            request.setTag("request");
            //设置超时信息
            //超过请求超过15s和最大请求次数2次后，走onErrorResponse
            request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 2, 1.0f));

            String gameUrl = "http://api.server.example:5566/api/ds_load_game_ad/" + version;
            GsonRequest gameRequest = new GsonRequest<GameAdResponse>(
                    Request.Method.GET,
                    gameUrl,
                    GameAdResponse.class,
                    new Response.Listener<GameAdResponse>() {
                        @Override
                        public void onResponse(GameAdResponse
                                                       response) {
                            // A null reply leaves every stored ad setting unchanged.
                            if (response != null) {
                                Log.d("SplashActivity", "onCreate() gameRequest response:" + response);
                                AppSettings.setLoadGameAdMode(activity, response.isLoadGameAdMode());
                                AppSettings.setGameAdImageUrl(activity, response.getGameAdImageUrl());
                                AppSettings.setGameAdTitle(activity, response.getGameAdTitle());
                                AppSettings.setGameAdNote(activity, response.getGameAdNote());
                                AppSettings.setGameAdClickUrl(activity, response.getGameAdClickUrl());
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("SplashActivity", "onCreate() onErrorResponse:" + error);
                    // Only the ad flag is cleared on failure, so the stored image URL, title, note
                    // and click URL keep their earlier values while the ad is off.
                    AppSettings.setLoadGameAdMode(activity, false);
                }
            }

            );
            //设置这个请求的tag
            gameRequest.setTag("gameRequest");
            //设置超时信息
            //超过请求超过15s和最大请求次数2次后，走onErrorResponse
            gameRequest.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 2, 1.0f));

            // Both requests are queued only after the package lookup succeeds. A
            // NameNotFoundException skips them, and AppSettings then keeps its earlier values.
            RequestQueueHolder.getInstance(getApplicationContext()).getRequestQueue().add(request);
            RequestQueueHolder.getInstance(getApplicationContext()).getRequestQueue().add(gameRequest);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //检查是否已加载词库
        switchTask = new TimerTask() {
            @Override
            public void run() {
                // A Timer thread has no Looper, and preparing one lets code on this thread create
                // Handlers. Looper.prepare throws if it is called twice on one thread, which holds
                // here because each Timer runs this task once.
                Looper.prepare();
                Log.d("SplashActivity", "switchTask:start ");
                //总是重新加载最新的db
                Log.d("SplashActivity", "if(checkDatabase()): true");
                // This runs even though the file was found, so the database is installed again on
                // every launch that takes this path.
                DsProvider.initDatabase(getApplicationContext());
                Log.d("SplashActivity", "if(checkDatabase()): true done");
                try {
                    // The pause keeps the splash on screen for at least 1.5 s after the install
                    // before switching.
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // On this path onCreate never shows progressDialog, so it is non-null here only if
                // dialogHandler built it.
                if(progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                Intent intent = new Intent().setClass(SplashActivity.this, MainActivity.class);

                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
                Log.d("SplashActivity", "switchTask:end ");
                // Quit first, so loop() runs what is queued and returns. The task then ends, and
                // onDestroy's cancel can stop the timer's thread.
                Looper.myLooper().quitSafely();
                Looper.loop();
            }
        };

        // The task only starts another thread, so the Timer thread returns at once while the
        // install runs elsewhere.
        initTask = new TimerTask() {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Log.d("SplashActivity", "if(runOnUiThread()):start initDictionaryDatabase");
                            DsProvider.initDatabase(getApplicationContext());
                            Log.d("SplashActivity", "if(runOnUiThread()):end initDictionaryDatabase");
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The dismiss needs no null check: onCreate shows progressDialog
                            // before it schedules this task, and nothing else clears it.
                            progressDialog.dismiss();
                            // The main screen needs the database, so a failed install goes no further.
                            if (DsProvider.dictionary != null) {
                                Intent intent = new Intent().setClass(SplashActivity.this, MainActivity.class);
                                SplashActivity.this.startActivity(intent);
                            }
                            // finish runs on success and on failure alike, so a failed install
                            // closes the splash without opening the main screen.
                            SplashActivity.this.finish();
                        }
                    }
                }.start();
            }
        };

        try {
            // This second lookup reads versionName (for example "1.2.3"), not the numeric code
            // used in the URLs, and stores it for update checks.
            packageInfo = getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            currentVersion = packageInfo.versionName;
            AppSettings.setCurrentVersionForUpdate(getApplicationContext(), currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // lastVersion is read here but only logged.
        String lastVersion = AppSettings.getLastVersionForUpdate(getApplicationContext());
        Log.d("SplashActivity", "currentVersion: " + currentVersion);
        Log.d("SplashActivity", "lastVersion: " + lastVersion);

        // The database file decides the path. When it exists, no dialog is shown and switchTask
        // runs. When it is missing, the loading dialog is shown on the main thread first, and then
        // initTask starts.
        if (checkDatabase2()) {
            switchTimer = new Timer();
            switchTimer.schedule(switchTask, startDelay);
        } else {
            progressDialog = LoadingDialog.show(SplashActivity.this, getResources().getString(R.string.splash_progress_dialog_title), getResources().getString(R.string.splash_progress_dialog_content));
            progressDialog.show();
            Log.d("SplashActivity", "if(checkDatabase()): false");
            initTimer = new Timer();
            initTimer.schedule(initTask, startDelay);
        }
    }

    @Override
    protected void onDestroy() {
        // Timer.cancel drops scheduled tasks but does not interrupt one already running, so a task
        // in progress still finishes, and may start MainActivity after this activity is destroyed.
        if (switchTimer != null) {
            switchTimer.cancel();
            switchTimer = null;
        }
        if (initTimer != null) {
            initTimer.cancel();
            initTimer = null;
        }
        if (initTask != null) {
            initTask.cancel();
            initTask = null;
        }
        if (switchTask != null) {
            switchTask.cancel();
            switchTask = null;
        }
        super.onDestroy();
    }
}
