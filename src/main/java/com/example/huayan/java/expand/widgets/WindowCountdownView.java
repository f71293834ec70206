package com.example.huayan.java.expand.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.RewardTipsManager;

/**
 * A tip laid over a window: its text with the seconds left, counted down once a second; at zero
 * it removes itself.
 */
public class WindowCountdownView extends LinearLayout {
    /**
     * Posted ticks run on the main thread, where changing views is allowed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView label;
    private String text = "";
    private int secondsLeft;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // startCountdown(3) shows "text 3s", "text 2s" and "text 1s" a second apart, and the
            // view is removed a second after "1s".
            if (secondsLeft <= 0) {
                ViewParent parent = getParent();
                // A view with no ViewGroup parent just stops ticking.
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(WindowCountdownView.this);
                }
                return;
            }
            label.setText(text + " " + secondsLeft + "s");
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    public WindowCountdownView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // ARGB: black at alpha 0xCC, that is 204 out of 255.
        setBackgroundColor(0xCC000000);
        int padding = RewardTipsManager.dpToPx(context, 12f);
        setPadding(padding, padding, padding, padding);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        addView(label);
    }

    public void setText(String text) {
        this.text = text;
        label.setText(text);
    }

    /**
     * Shows the text with the given seconds left, then one less each second; 0 removes the view
     * at once.
     */
    public void startCountdown(int seconds) {
        // Stops a running chain, so two countdowns never tick on the same view.
        handler.removeCallbacks(tick);
        secondsLeft = seconds;
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Once detached, no further tick runs, so the handler stops holding the view.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
