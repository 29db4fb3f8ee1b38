/*
 * Android activity that hosts the libGDX game view inside a FrameLayout and sets up Firebase
 * analytics and remote config. onCreate builds one LauncherActionHandler, passes it to
 * GameApplication, and later passes it to a LaunchHelper. That helper is created only inside the
 * remote config completion callback, so launcherHelper stays null until the fetch finishes, and
 * onPause and onResume check for null before forwarding. The launch id is read from the starting
 * intent's "id" extra.
 */
package com.game;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.leaf.greedyworm.R;

import shared.platform.ActorEventHandler;

public class AndroidLauncher extends AndroidApplication {
  FrameLayout layout;
  FirebaseAnalytics analytics;
  FirebaseRemoteConfig remoteConfig;
  ActorEventHandler actorHandler;
  /**
   * -1 means no id; readIntentId also maps an extra value of 1999 to -1.
   */
  int launchId = -1;
  LaunchHelper launcherHelper = null;

  void initAnalytics() {
    try {
      analytics = FirebaseAnalytics.getInstance(this);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void initRemoteConfig(final OnCompleteListener<Boolean> listener) {
    Log.d("Zen Launcher", "InitRemoteConfig");

    try {
      remoteConfig = FirebaseRemoteConfig.getInstance();
      final FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
      // Fetched values are cached for at least 3600 seconds before another fetch goes to the
      // network.
      builder.setMinimumFetchIntervalInSeconds(3600L);

      final FirebaseRemoteConfigSettings settings = builder.build();
      // Values from this XML resource apply until fetched values are activated.
      remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
      remoteConfig.setConfigSettingsAsync(settings);
      // The listener runs on the main thread even if the activity stops before the fetch finishes.
      remoteConfig.fetchAndActivate().addOnCompleteListener(listener);
    } catch (final Exception ex) {
      // Remote config stays unavailable if setup fails.
    }
  }

  void readIntentId() {
    final Intent intent = this.getIntent();
    final int id = intent.getIntExtra("id", -1);
    // For example, an extra of 5 gives 5, while 1999 or a missing extra gives -1.
    launchId = (id == 1999) ? -1 : id;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
    config.useImmersiveMode = true;

    actorHandler = new LauncherActionHandler(this);

    final View view =
        initializeForView(new GameApplication(actorHandler), config);

    layout = new FrameLayout(this);
    layout.addView(view);
    setContentView(layout);
    initAnalytics();
    initRemoteConfig(task -> {
      if (task.isSuccessful()) {
        Log.i("Zen Launcher", "remoteconfig ok");
      } else {
        Log.i("Zen Launcher", "remoteconfig false");
      }
      // This runs on success and on failure, so the helper exists once the fetch completes either
      // way.
      launcherHelper = new LaunchHelper();
      launcherHelper.init(AndroidLauncher.this, actorHandler, layout);
    });

    readIntentId();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // This is null until the remote config callback runs.
    if (launcherHelper != null) {
      launcherHelper.pause();
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (launcherHelper != null) {
      launcherHelper.resume();
    }
  }
}
