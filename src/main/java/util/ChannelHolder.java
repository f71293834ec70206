package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.example.huayan.App;
import com.example.huayan.java.expand.bean.Channel;

import ads.RewardTipsManager;

/**
 * The app's channel (site_id and soft_id from the manifest's meta-data) and small screen helpers.
 */
public final class ChannelHolder {

    /**
     * volatile plus the second null check mean no thread sees a partly built instance.
     */
    private static volatile ChannelHolder instance;

    public static ChannelHolder getInstance() {
        if (instance == null) {
            synchronized (ChannelHolder.class) {
                if (instance == null) instance = new ChannelHolder();
            }
        }
        return instance;
    }

    private Context context() {
        return App.getInstance().getContext();
    }

    /**
     * Read from the application's meta-data "site_id" and "soft_id" on each call.
     */
    public Channel getChannel() {
        // With no meta-data bundle, or a failed lookup, the Channel is returned as newly built.
        Channel channel = new Channel();
        try {
            Context context = context();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                // An absent key gives the text "null", not null. A numeric value such as 123
                // becomes "123".
                channel.setSite_id(String.valueOf(meta.get("site_id")));
                channel.setSoft_id(String.valueOf(meta.get("soft_id")));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * The number in code, or 0 when it is not one.
     */
    public int convertCode(String code) {
        try {
            // null, "", " 12", "12a" and values outside the int range all give 0.
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Screen width in pixels.
     */
    public int getWidth() {
        // Read on every call, so it follows rotation.
        return context().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Screen height in pixels.
     */
    public int getHeight() {
        return context().getResources().getDisplayMetrics().heightPixels;
    }

    public int dpToPx(float dp) {
        return RewardTipsManager.dpToPx(context(), dp);
    }

    /**
     * The text as given.
     */
    public String translate(String text) {
        return text;
    }
}
