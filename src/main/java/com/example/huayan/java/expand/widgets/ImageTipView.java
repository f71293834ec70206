/*
 * Adds a 32 dp square image in front of the countdown view's existing children.
 */
package com.example.huayan.java.expand.widgets;

import android.app.Activity;
import android.widget.ImageView;

import com.torch.detain.atom.R;

import ads.RewardTipsManager;

/**
 * The countdown tip with the placeholder image before its text.
 */
public class ImageTipView extends WindowCountdownView {
    public ImageTipView(Activity activity) {
        super(activity);
        ImageView image = new ImageView(activity);
        image.setImageResource(R.drawable.tip_image);
        int size = RewardTipsManager.dpToPx(activity, 32f);
        // Index 0 puts the image before whatever the superclass constructor added; the size is
        // converted to pixels first.
        addView(image, 0, new LayoutParams(size, size));
    }
}
