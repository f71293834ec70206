package com.example.huayan.java.expand.widgets;

import android.app.Activity;

/**
 * The countdown tip as text alone.
 */
public class TextTipView extends WindowCountdownView {
    /**
     * The layout and countdown are those of WindowCountdownView; only the type differs.
     */
    public TextTipView(Activity activity) {
        super(activity);
    }
}
