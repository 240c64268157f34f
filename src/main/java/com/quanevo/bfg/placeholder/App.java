package com.quanevo.bfg.placeholder;

import android.app.Application;

import com.quanevo.analytics.AnalyticsWrapper;

public class App extends Application {
    static {
        // The engine library is loaded once, before any native method can run.
        System.loadLibrary("game");
    }

    private static App app;

    public static App getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    /**
     * Hands the consent result to analytics (DMA: data may be used for ads only with consent).
     */
    public void initDMASystem(boolean consentGiven) {
        AnalyticsWrapper.initDMASystem(this, consentGiven);
    }
}
