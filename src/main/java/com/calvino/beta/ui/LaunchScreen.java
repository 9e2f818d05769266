/*
 * Covers app start-up with a splash screen that listens on the application event bus for load
 * progress. Progress events update a message line, and a finished event or a 25-second timer
 * closes the screen. Destroying it cancels the timer, unregisters it and announces the dismissal
 * on the same bus.
 */
package com.calvino.beta.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calvino.beta.CalviNoApplication;
import com.calvino.beta.R;
import com.calvino.dji2.event.DismissedLaunchScreenEvent;
import com.calvino.dji2.event.LoadFinishedEvent;
import com.calvino.dji2.persistence.SharedPreferencesUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Launch Screen activity - Is used to cover up the product initialization.
 * Closes when loading finishes or after DELAY_SECONDS.
 */
public class LaunchScreen extends AppCompatActivity {

    /**
     * Multiplied by 1000L below, giving a 25000 ms timeout in long arithmetic.
     */
    private static final int DELAY_SECONDS = 25;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageView mBrandLogo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!CalviNoApplication.getDjiEventBus().isRegistered(this)) {
            CalviNoApplication.getDjiEventBus().register(this);
        }

        // The logo is loaded only when a brand URL was stored; otherwise brand_logo stays as the
        // layout defines it.
        if (SharedPreferencesUtil.contains(this, "branded_logo_url")) {
            mBrandLogo = findViewById(R.id.brand_logo);
            String logoUri = SharedPreferencesUtil.getString(this, "branded_logo_url", null);
            Glide.with(this).load(logoUri).diskCacheStrategy(DiskCacheStrategy.ALL).into(mBrandLogo);
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, DELAY_SECONDS * 1000L);
    }

    @Override
    public void onBackPressed() {
        // Back is disabled on the launch screen.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so the timer cannot call finish after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);

        if (CalviNoApplication.getDjiEventBus().isRegistered(this)) {
            CalviNoApplication.getDjiEventBus().unregister(this);
        }

        // Posted on every destroy, whether caused by the timeout, a finished load or the system.
        CalviNoApplication.getDjiEventBus().post(new DismissedLaunchScreenEvent());
    }

    @Subscribe(priority = 0, threadMode = ThreadMode.MAIN, sticky = false)
    public void onEvent(LoadFinishedEvent event) {
        // Runs on the main thread, so the views can be touched directly; unfinished events only
        // replace the progress text.
        if (event.isFinished()) {
            finish();
        } else {
            LatoTextView progressTextView = findViewById(R.id.splash_screen_msg);
            progressTextView.setText(event.getMessage());
        }
    }
}
