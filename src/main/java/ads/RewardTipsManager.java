/*
 * Shows reward hints either as a bottom toast or as a countdown overlay view added to an
 * activity's decor view. show picks the overlay for a positive type and the text toast otherwise.
 * The toast path stores the text or tip type and posts repeatTask on a main-thread Handler, and
 * repeatTask shows the tip again after a delay. Typed tips read their texts and display time from
 * the Tips config in AdPlugin. release cancels pending repeats and removes the overlay; dismiss
 * removes the overlay from the remembered activity or from AdPlugin's activity.
 */
package ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import ad.topon.AdPlugin;
import com.example.huayan.App;
import com.example.huayan.java.expand.bean.Tips;
import com.example.huayan.java.expand.widgets.ImageTipView;
import com.example.huayan.java.expand.widgets.TextTipView;
import com.example.huayan.java.expand.widgets.WindowCountdownView;
import com.torch.detain.atom.R;

import util.ChannelHolder;

/**
 * 中文：
 * 奖励提示管理器
 * 英文：
 * Reward prompt manager
 */
public final class RewardTipsManager {
    /**
     * Volatile so double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile RewardTipsManager instance;
    /**
     * Remembered by showRewardView so dismiss knows which window holds the overlay.
     */
    private Activity activity;
    /**
     * The toast and its TextView are built once, on first use, and reused for every later tip.
     */
    private Toast toast;
    private TextView textView;
    private Runnable repeatTask;
    /**
     * Together with text, decides what repeatTask re-shows: a non-empty text always wins over
     * tipType.
     */
    private String tipType = "";
    private String text = "";

    /**
     * Rounds dp times screen density; for example 16 dp at density 2.0 gives 32 px, and 120 dp at
     * density 2.75 gives 330 px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }


    /**
     * Bound to the main Looper, so repeats run on the UI thread whatever thread posted them.
     */
    private final Handler handler;

    public static RewardTipsManager getInstance() {
        if (instance == null) {
            synchronized (RewardTipsManager.class) {
                if (instance == null) {
                    instance = new RewardTipsManager();
                }
            }
        }
        return instance;
    }

    public RewardTipsManager() {
        handler = new Handler(Looper.getMainLooper());
        // Repeats the last shown tip once its display time is over
        repeatTask = new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(text)){
                    showTextTips(text);
                }else {
                    showTypedTips(tipType);
                }


            }
        };
    }

    /**
     * Always places the toast at the bottom and uses the application context, whatever context is
     * passed.
     */
    private void showToast(Context context, String text) {
        showToastWithGravity(text, Gravity.BOTTOM);
    }

    /**
     * Gravity and the 88 dp vertical offset are applied only when the toast is first built; later
     * calls reuse it and ignore the gravity argument. Text passes through ChannelHolder.translate.
     */
    private void showToastWithGravity(String text, int gravity) {
        if (textView == null) {
            toast = new Toast(App.getInstance().getContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(gravity, 0, ChannelHolder.getInstance().dpToPx(88f));
            @SuppressLint("InflateParams") View view = View.inflate(App.getInstance().getContext(), R.layout.view_toast, null);
            textView = view.findViewById(R.id.tv_text);
            toast.setView(view);
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(ChannelHolder.getInstance().translate(text));
        } else {
            // Empty text shows the literal word "null".
            textView.setText("null");
        }
        toast.show();
    }


    /**
     * Cancels every pending repeat before removing the overlay; otherwise repeatTask would keep
     * re-showing tips after release.
     */
    public void release(Activity activity) {
        if (handler != null && repeatTask != null) {
            handler.removeCallbacks(repeatTask);
        }
        removeTipsView(activity);
    }


    /**
     * Falls back to AdPlugin's activity when no overlay activity is remembered, then forgets the
     * remembered one.
     */
    public void dismiss() {
        Activity temp = activity;
        if (temp == null) {
            temp = AdPlugin.getInstance().getActivity();
        }
        removeTipsView(temp);
        activity = null;

    }

    /**
     * Finds the overlay by the reward_tips id in the decor view; any exception during lookup or
     * removal is swallowed.
     */
    public void removeTipsView(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();
            View tipsView = parent.findViewById(R.id.reward_tips);

            if (tipsView != null) {
                parent.removeView(tipsView);
            }
        } catch (Throwable e) {
        }
    }



    /**
     * Any positive type goes to the overlay path. Zero or a negative type falls back to the
     * repeating text toast.
     */
    public void show(Activity activity,final int type,final int time,final String text) {
        if (type > 0) {
            showRewardView(activity,type,time,text);
        } else {
            showTextTips(text);
        }
    }

    /**
     * 底部文字提示
     */
    public void showTextTips(String text){
        // repeatTask calls back into this method, so the toast re-appears every 5 s until release
        // removes the callback; each extra direct call adds another posting.
        this.text = text;
        showToast(App.getInstance().getContext(), text);
        if (handler != null) {
            handler.postDelayed(repeatTask, 5000);
        }
    }

    /**
     * 底部文字提示
     */
    public void showTypedTips(String type) {
        Tips data = AdPlugin.getInstance().getTips();
        if (TextUtils.isEmpty(type) || data == null || !"1".equals(data.getOffon())) {
            return;
        }
        boolean isShowTips = false;
        // Stored before the text checks, so repeatTask keeps this type even when nothing was
        // shown.
        this.tipType = type;
        if ("1".equals(type)) {
            if (!TextUtils.isEmpty(data.getVip_txt())) {
                showToast(App.getInstance().getContext(), data.getVip_txt());
                isShowTips = true;
            }
        } else if ("2".equals(type)) {
            if (!TextUtils.isEmpty(data.getAssist_txt())) {
                showToast(App.getInstance().getContext(), data.getAssist_txt());
                isShowTips = true;
            }
        } else if ("3".equals(type)) {
            if (!TextUtils.isEmpty(data.getSkin_txt())) {
                showToast(App.getInstance().getContext(), data.getSkin_txt());
                isShowTips = true;
            }
        }
        if (isShowTips && handler!=null) {
            handler.postDelayed(repeatTask, (ChannelHolder.getInstance().convertCode(data.getShow_second()) + 3) * 1000);
        }
    }

    /**
     * Needs non-empty text and a live activity. Type 1 adds a full-width text view, type 2 an
     * image view at the bottom with 16 dp side margins and a 120 dp bottom margin, and any other
     * type adds nothing.
     */
    public void showRewardView(final Activity activity, final int type, final int time, final String text) {

        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (activity == null || activity.isFinishing()) {
            return;
        }
        this.activity = activity;
        // Removing first means the lookup below finds a view only if removal failed, and then no
        // second overlay is added.
        removeTipsView(activity);

        ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView();

        View view = parent.findViewById(R.id.reward_tips);

        if (view != null) {
            return;
        }
        WindowCountdownView tipView = null;

        try {
            if (1 == type) {
                tipView = new TextTipView(activity);
            } else if (2 == type) {
                tipView = new ImageTipView(activity);
            }
            if (tipView != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                if (2 == type) {
                    int margin = RewardTipsManager.dpToPx(activity, 16f);
                    params.setMargins(margin, 0, margin, RewardTipsManager.dpToPx(activity, 120f));
                    params.gravity = Gravity.BOTTOM;
                }
                tipView.setText(text);
                // The shared id lets removeTipsView find this overlay again.
                tipView.setId(R.id.reward_tips);
                parent.addView(tipView, params);
                // The countdown starts only after the view is attached to the window.
                tipView.startCountdown(time);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
