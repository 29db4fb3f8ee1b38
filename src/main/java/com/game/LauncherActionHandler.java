/*
 * Implements the platform bridge that the shared game code calls on Android, routing each request
 * to the launcher activity: ad requests go to its launch helper, analytics events to its analytics
 * object, and remote values to its remote config. Remote lookups fall back to the caller's default
 * on empty values or exceptions, and getRemoteInt and openStream are built on getRemoteString.
 * Reward items are read once, at construction, from the launching intent's extras.
 */
package com.game;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.utils.DataLoader;
import com.core.utils.PackageDataLoader;

import shared.platform.ActorEventHandler;
import shared.platform.ResultCallback;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LauncherActionHandler implements ActorEventHandler {
    AndroidLauncher launcher;

    public LauncherActionHandler(AndroidLauncher launcher) {
        this.launcher = launcher;
        this.rewardItems = new HashMap<>();
        // Keeps every extra whose key contains reward_item anywhere, under its unchanged key; with
        // no extras the map stays empty.
        if(launcher.getIntent().getExtras()!=null) {
            for(String key : launcher.getIntent().getExtras().keySet()) {
                if(key.contains("reward_item")) {
                    rewardItems.put(key, launcher.getIntent().getExtras().getString(key));
                }
            }
        }
    }

    @Override
    public void showBanner(boolean display) {
        if(launcher.launcherHelper!=null) launcher.launcherHelper.showBanner(display);
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void shareScreenshot() {
        // Writes the current frame to files/screenshots/screenshot.png, then shares it through a
        // content URI; any failure along the way shows a short toast instead and skips the event
        // log.
        Context context = launcher.getContext();
        try {
            File imagePath = new File(context.getFilesDir(), "screenshots");
            File newFile = new File(imagePath, "screenshot.png");
            Uri contentUri = FileProvider.getUriForFile(context, "com.game.fileprovider", newFile);
            ScreenshotSaver.save(Gdx.files.getFileHandle(newFile.getAbsolutePath(), Files.FileType.Absolute));
            final Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Help me pass this level!");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "\n"+"Help me pass this level!"+"\n\n" + "https://play.google.com/store/apps/details?id="+ launcher.getPackageName()+" \n\n");
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // Without this flag the receiving app could not read the private file behind the
            // content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareIntent, "Greedy Worm Puzzle - Share Via"));
            logEvent("ShareScreenShot");
        }catch(Exception e) {
            Toast.makeText(context, "Unable to take screenshot at this time.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public DataLoader getLoader() {
        // A new loader is built on each call.
        return new PackageDataLoader("com.animal.worm");
    }

    @Override
    public String getFileUrl(String s) {
        return null;
    }

    @Override
    public void logEvent(String s) {
        // Any exception, such as a null analytics object, is swallowed and the event dropped.
        try {
            Bundle bundle = new Bundle();
            launcher.analytics.logEvent(s, bundle);
        }catch (Exception e) {

        }
    }

    Map<String,String> rewardItems;
    @Override
    public Map<String,String> getRewardItems() {
        return rewardItems;
    }

    @Override
    public boolean isRewardedReady() {
        if(launcher.launcherHelper!=null) return launcher.launcherHelper.isRewardedReady();
        return false;
    }

    @Override
    public void log(String s) {
        Log.i("Game",s);
    }

    @Override
    public void showRewarded(ResultCallback callback) {
        if(launcher.launcherHelper!=null) {
            launcher.launcherHelper.showRewarded(callback);
        }
    }

    @Override
    public void logEventWithParams(String id, ObjectMap<String, Object> map) {
        try {
            Bundle bundle = new Bundle();
            // Integers and booleans keep their types; every other value is cast to String, so a
            // Float value throws, and the catch below drops the whole event.
            for (ObjectMap.Entry<String, Object> e : map){
                if(e.value instanceof Integer){
                    bundle.putInt(e.key, (int) e.value);
                }else if(e.value instanceof Boolean){
                    bundle.putBoolean(e.key, (boolean) e.value);
                }else {
                    bundle.putString(e.key, (String) e.value);
                }
            }
            launcher.analytics.logEvent(id, bundle);
        }catch (Exception e) {

        }
    }

    @Override
    public void showInterstitial(ResultCallback onShow, ResultCallback onClose) {
        if(launcher.launcherHelper!=null) {
            // Only onClose is passed on, and it receives false when no interstitial is ready or
            // the minimum gap has not passed.
            launcher.launcherHelper.showInterstitial(onClose);
        }
    }

    @Override
    public void flush() {

    }

    @Override
    public InputStream openStream(String name, String version) {
        // The version argument plays no part; the stream is the remote value for name as UTF-8
        // bytes, or null when that value is empty or unset.
        String res = getRemoteString(name,"");
        if(res.isEmpty()) return null;
        else {
            return new ByteArrayInputStream(res.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public String getRemoteString(String s, String value) {
        try {
            String val = launcher.remoteConfig.getString(s);
            // An empty remote value counts as missing and yields the caller's default.
            if(val.equals("")) return value;
            return val;
        }catch (Exception e) {
        }
        return value;
    }

    @Override
    public boolean isInterstitialReady() {
        if(launcher.launcherHelper==null) return false;
        return launcher.launcherHelper.isInterstitialReady();
    }

    @Override
    public int getRemoteInt(String s,int val) {
        try {
            // The default goes in as text so a missing key parses back to it; a non-numeric value,
            // e.g. "abc", throws and also returns val.
            String str = getRemoteString(s,val + "");
            return Integer.parseInt(str);
        }catch (Exception e){}
        return val;
    }
}
