// Stand-in for the AnyThink (TopOn) SDK's ATBannerView: a banner that loads into itself.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdServing;

import java.util.Map;

/**
 * A filled banner is a placeholder with a close mark; clicking the mark empties the banner and
 * reports the close.
 */
public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * The extras are ignored in this stub, while the SDK uses them for the load.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdServing.load(placementId, new AdServing.Fill() {
            @Override
            public void onFilled(final ATAdInfo info) {
                TextView placeholder = new TextView(getContext());
                placeholder.setText("Banner ad " + info.getPlacementId());
                placeholder.setBackgroundColor(Color.LTGRAY);
                TextView close = new TextView(getContext());
                close.setText("×");
                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeAllViews();
                        listener.onBannerClose(info);
                    }
                });
                removeAllViews();
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
                // This stub never reports onBannerShow, which the SDK sends once the banner is
                // displayed.
                listener.onBannerLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                listener.onBannerFailed(error);
            }
        });
    }
}
