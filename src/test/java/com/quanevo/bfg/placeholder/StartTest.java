/*
 * Checks the app's start and lifecycle as seen from outside: views, counters in preferences,
 * analytics, billing and ads logs, and the lines the engine prints to standard output, captured
 * with engine(). Later tests cover the start counter and failed-start marker across restarts, the
 * once-per-process more-games panel, back and key routing, lifecycle fan-out to observers, exit
 * and permission results.
 */
package com.quanevo.bfg.placeholder;

import static com.quanevo.bfg.placeholder.Launch.engine;
import static com.quanevo.bfg.placeholder.Launch.logs;
import static com.quanevo.bfg.placeholder.Launch.messages;
import static com.quanevo.bfg.placeholder.Launch.start;
import static com.quanevo.bfg.placeholder.Launch.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.quanevo.bfg.placeholder.billing.ActivityObserver;
import com.quanevo.cc5.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartShowsTheGameAndStartsEveryService() throws Throwable {
        // The initialize counter is static, so it is zeroed before counting this start.
        MobileAds.initializeCount = 0;
        List<GameActivity> started = new ArrayList<>();
        // The activity is collected through a list because the lambda cannot assign a local
        // variable, while engine() captures what the start prints.
        String engine = engine(() -> started.add(start().get()));
        GameActivity activity = started.get(0);

        // After a first start the progress bar is gone, and both the game surface and the
        // more-games panel are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.glSurfaceView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.moreGamesFrag).getVisibility());
        assertEquals(1, GameActivity.m_SharedPreferences.getInt(GameActivity.m_StartCountID, 0));
        // The failed-start marker is 0 once the start reaches the game; the -1 default would
        // reveal it was never written.
        assertEquals(0, GameActivity.m_SharedPreferences.getInt(GameActivity.m_StartFailed, -1));
        assertTrue(logs("AnalyticsWrapper").contains("event first_start {package=com.quanevo.cc5} consent=unknown"));
        assertTrue(logs("AnalyticsWrapper").contains("consent not required"));
        assertTrue(logs("AnalyticsWrapper").stream().anyMatch(l -> l.startsWith("event first_start_device_info")));
        assertTrue(logs("BillingGoogleNew").contains("setup finished: 3"));
        assertEquals(1, MobileAds.initializeCount);
        // The engine hears analytics, permission and resource readiness in that order.
        assertTrue(engine, engine.contains("engine: analytics ready\nengine: permission ready\nengine: resources ready"));
        // The counter request runs on an AsyncTask thread, so its log is polled for.
        waitFor(() -> logs("RequestToServer").stream().anyMatch(l -> l.contains("idfa_counter=false&idfa_platform=google")), 10);
        // The Play Games service is private, so reflection is used to check that it signed in.
        Field playGames = GameActivity.class.getDeclaredField("googlePlayGamesService");
        playGames.setAccessible(true);
        assertTrue(((com.quanevo.bfg.placeholder.services.google.GooglePlayGamesService) playGames.get(activity)).isAuthenticated());
        waitFor(() -> logs("AnalyticsWrapper").stream().anyMatch(l -> l.startsWith("event agreed_GDPR ")), 12);
    }

    @Test
    public void nextStartCountsOnAndReportsOnlyAStartThatFailed() throws Throwable {
        // Destroying each activity before the next start, and resetting the log between them,
        // leaves only the second start's lines to check.
        start().destroy();
        ShadowLog.reset();
        start().destroy();
        assertEquals(2, GameActivity.m_SharedPreferences.getInt(GameActivity.m_StartCountID, 0));
        // A second clean start reports neither a first start nor a failed one.
        assertTrue(logs("AnalyticsWrapper").stream().noneMatch(l -> l.contains("first_start") || l.contains("failed_start")));

        // A start that never got to the game leaves the marker set.
        GameActivity.m_SharedPreferences.edit().putInt(GameActivity.m_StartFailed, 1).commit();
        start();
        assertTrue(logs("AnalyticsWrapper").stream().anyMatch(l -> l.startsWith("event failed_start")));
    }

    @Test
    public void moreGamesPanelIsShownOncePerProcess() throws Throwable {
        ActivityController<GameActivity> controller = start();
        // Hiding the panel prints exactly one engine line.
        String engine = engine(() -> controller.get().runGameAfterMoreGamesIsShown());
        assertEquals(View.GONE, controller.get().findViewById(R.id.moreGamesFrag).getVisibility());
        assertEquals("engine: more games shown\n", engine);

        // recreate keeps the static shown flag, which only start() resets, so the new activity
        // hides the panel from the start.
        controller.recreate();
        assertEquals(View.GONE, controller.get().findViewById(R.id.moreGamesFrag).getVisibility());
    }

    @Test
    public void backAsksForTheQuitDialogAndKeysReachTheEngine() throws Throwable {
        GameActivity activity = start().get();
        // onBackPressed queues the single message 1001.
        activity.onBackPressed();
        assertEquals(List.of("1001  "), messages(activity));
        activity.m_GameNativeMsgProcessor.m_Messages.clear();

        String engine = engine(() -> {
            // The back key delivered as key events goes to the engine as keycode 4 down and up,
            // and neither queues another 1001 nor finishes the activity.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            // Menu is consumed, returning true, without reaching the engine; A arrives as keycode
            // 29.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
            activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        });
        assertEquals(List.of("1001  "), messages(activity));
        assertFalse(activity.isFinishing());
        assertEquals("engine: key down 4\nengine: key up 4\nengine: key down 29\n", engine);
    }

    @Test
    public void lifecycleReachesEveryObserver() throws Throwable {
        ActivityController<GameActivity> controller = start();
        List<String> calls = new ArrayList<>();
        // Added after the activity resumed, this observer sees only later calls: no create, start
        // or resume.
        controller.get().m_Observable.addObserver(new ActivityObserver() {
            @Override public void onCreate() { calls.add("create"); }
            @Override public void onStart() { calls.add("start"); }
            @Override public void onResume() { calls.add("resume"); }
            @Override public void onPause() { calls.add("pause"); }
            @Override public void onStop() { calls.add("stop"); }
            @Override public void onDestroy() { calls.add("destroy"); }
            @Override public void onNewIntent(Intent intent) { calls.add("intent"); }
            @Override public boolean onBackPressed() { calls.add("back"); return true; }
            @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("result " + requestCode); }
        });
        controller.newIntent(new Intent());
        controller.get().onActivityResult(7, Activity.RESULT_OK, null);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertEquals(List.of("intent", "result 7", "back", "pause", "stop", "destroy"), calls);
        // VideoAdsManager observes from creation, so it logs the full lifecycle, while its
        // onBackPressed logs nothing.
        assertEquals(List.of("onCreate", "onStart", "onResume", "onNewIntent", "onActivityResult 7", "onPause", "onStop", "onDestroy"), logs("VideoAdsManager"));
    }

    @Test
    public void exitStoresTheFirstRunFlagAndKillsTheProcess() throws Throwable {
        GameActivity activity = start().get();
        // Exiting writes firstrun false to activity_pref and kills the process, which Robolectric
        // records instead of ending the test JVM.
        activity.ExiGame();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("activity_pref", 0).getBoolean("firstrun", true));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void onlyAllGrantedPermissionsTellTheActivity() throws Throwable {
        GameActivity activity = start().get();
        String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        int granted = PackageManager.PERMISSION_GRANTED;
        // One denied permission makes the engine hear nothing; only when all are granted does it
        // get permission ready.
        assertEquals("", engine(() -> activity.onRequestPermissionsResult(1, permissions, new int[] {granted, PackageManager.PERMISSION_DENIED})));
        assertTrue(engine(() -> activity.onRequestPermissionsResult(1, permissions, new int[] {granted, granted})).startsWith("engine: permission ready\n"));
    }
}
