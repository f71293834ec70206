package com.example.huayan.java.expand.widgets;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The frame a native or banner ad is put in.
 */
public class AdContainerView extends FrameLayout {
    /**
     * Only the context constructor exists, so the view is built in code and cannot be inflated
     * from XML.
     */
    public AdContainerView(Context context) {
        super(context);
    }
}
