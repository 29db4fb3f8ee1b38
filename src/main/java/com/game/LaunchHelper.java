/*
 * Wraps one ad mediator for the activity: init creates and initialises it, the ready checks and
 * show calls forward to it, and pause and resume pass lifecycle events on. Interstitials are also
 * rate-limited here by a remote-configured gap between shows.
 */
package com.game;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import shared.platform.ActorEventHandler;
import shared.platform.ResultCallback;

public class LaunchHelper {
    Activity activity;
    AdMediator mediator;
    ActorEventHandler handler;
    FrameLayout container;

    public void init(Activity activity,ActorEventHandler handler, FrameLayout container) {
        Log.i("ZenAds","InitAd");
        this.activity = activity;
        this.handler = handler;
        this.container = container;
        mediator = new AdmobMediation();
        mediator.init(activity,handler,container,true);
    }

    public boolean isInterstitialReady() {
        return this.mediator.isInterstitialReady();
    }

    public boolean isRewardedReady() {
        return this.mediator.isRewardedReady();
    }

    public void showBanner(boolean display) {
        mediator.showBanner(display);
    }

    /**
     * Epoch millis of the last interstitial request; starting at 0 means the first ready call
     * always passes the gap check.
     */
    long lastFullscreenTime = 0;
    public void showInterstitial(ResultCallback callback) {
        if(!mediator.isInterstitialReady()) callback.onResult(false);
        else {
            // Minimum gap in milliseconds, 80000 unless remote config sets it; e.g. a request
            // 60000 ms after the last one gets false.
            long duration = handler.getRemoteInt("fullscreenTime",80000);
            if(System.currentTimeMillis() - lastFullscreenTime > duration) {
                // The caller hears true once the mediator calls back, whatever its success flag;
                // the timestamp is taken right after the request, not on close.
                mediator.showInterstitial((success, limit) -> callback.onResult(true));
                lastFullscreenTime = System.currentTimeMillis();
            }
            else callback.onResult(false);
        }
    }

    public void showRewarded(ResultCallback callback) {
        mediator.showRewarded((success, limit) -> {
            callback.onResult(success);
        });
    }

    public void pause() {
        if(mediator!=null) mediator.onPause();
    }

    public void resume() {
        if(mediator!=null) mediator.onResume();
    }
}
