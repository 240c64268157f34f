package com.quanevo.bfg.placeholder;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.robolectric.shadows.ShadowLog;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's start, as Android does it: the manifest's launcher activity, with App, driven to
 * resumed. main() runs it and prints what the screen shows and what waits for the engine; the
 * tests start the app through start().
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /** Starts the app as in a new process (the more-games panel is not shown yet). */
    @SuppressWarnings("unchecked")
    public static ActivityController<GameActivity> start() throws ClassNotFoundException {
        GameActivity.m_bIsMoregamesShown = false;
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<GameActivity> launcher = (Class<GameActivity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<GameActivity> controller = Robolectric.buildActivity(launcher, launch).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work on real threads or sockets. */
    public static void waitFor(BooleanSupplier condition, long seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
            idle();
        }
    }

    /** The text of each line logged under the tag. */
    public static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> lines.add(item.msg));
        return lines;
    }

    /** What the engine printed while the action ran. */
    public static String engine(ThrowingRunnable action) throws Throwable {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            action.run();
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /** The messages still waiting for the engine (no GL thread draws here). */
    public static List<String> messages(GameActivity activity) {
        List<String> messages = new ArrayList<>();
        activity.m_GameNativeMsgProcessor.m_Messages.forEach(m -> messages.add(m.toString()));
        return messages;
    }

    @Test
    public void run() throws Exception {
        GameActivity activity = start().get();
        System.out.println("screen: " + App.getApp().getString(com.quanevo.cc5.R.string.app_name));
        print(activity.findViewById(com.quanevo.cc5.R.id.mLayout), "  ");
        System.out.println("queued for the engine: " + messages(activity));
    }

    private static void print(View view, String indent) {
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
        String state = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone";
        System.out.println(indent + name + ": " + state);
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Launch.class).wasSuccessful() ? 0 : 1);
    }
}
