/*
 * Singleton that opens a full-screen reward or splash activity and passes ad callbacks on to the
 * RewardListener that was registered last. Each show call stores its listener right away. Each
 * subscription to the returned Observable then swaps in a fresh PublishSubject, starts the
 * activity from the application context, and returns that subject as the result stream. Code that
 * later calls getStatusResult reaches the subject of the latest subscribed show.
 */
package ads;

import android.content.Context;
import android.content.Intent;

import com.anythink.core.api.ATAdInfo;
import com.example.huayan.App;
import com.example.huayan.java.expand.bean.Status;
import com.example.huayan.java.expand.widgets.RewardActivity;
import com.example.huayan.java.expand.widgets.SplashActivity;

import listener.RewardListener;
import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public final class AdDisplayController implements RewardListener {

    /**
     * Volatile is needed for the double-checked locking below: a thread that reads a non-null
     * value must also see a fully built object.
     */
    private static volatile AdDisplayController instance = null;
    public static AdDisplayController getInstance() {
        if (instance == null) {
            synchronized (AdDisplayController.class) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from each creating an instance.
                if (instance == null) instance = new AdDisplayController();
            }
        }
        return instance;
    }

    private boolean enabled;
    /**
     * One shared target for all forwarded callbacks. Each show call overwrites it, so a newer show
     * takes over the callbacks of an older ad that is still open.
     */
    private RewardListener listener;
    /**
     * Replaced on every subscription to a show Observable, so it always points at the stream
     * handed to the newest subscriber.
     */
    private PublishSubject<Status> statusResult;

    @Override
    public void onShow(ATAdInfo atAdInfo, String scene, String extra) {
        if (listener != null) listener.onShow(atAdInfo, scene, extra);
    }

    @Override
    public void onClose(ATAdInfo adInfo) {
        if (listener != null) listener.onClose(adInfo);
    }

    @Override
    public void onError(int errCode, String errMsg, String unitId) {
        if (listener != null) listener.onError(errCode, errMsg, unitId);
    }

    @Override
    public void onClick(ATAdInfo adInfo) {
        if (listener != null) listener.onClick(adInfo);
    }

    @Override
    public void onVideoProgress(int progress) {

    }

    @Override
    public void onRewardVerify(ATAdInfo adInfo) {
        if (listener != null) listener.onRewardVerify(adInfo);
    }

    /**
     * Creates a subject lazily only if no show has been subscribed yet. Otherwise it returns the
     * exact subject that the latest show returned.
     */
    public PublishSubject<Status> getStatusResult() {
        if (statusResult == null) statusResult = PublishSubject.create();
        return statusResult;
    }

    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is stored at call time, but the activity starts only when the result is
     * subscribed. Subscribing twice launches twice and leaves only the second subject reachable.
     */
    public Observable<Status> showRewardAd(String id, String scene, String tips, int gravity, int delaySecond, RewardListener listener) {
        this.listener = listener;
        return Observable.just("")
                .flatMap(new Func1<String, Observable<? extends Status>>() {
                    @Override
                    public Observable<? extends Status> call(String s) {
                        // Assigned before startActivity so a fresh subject is already in place
                        // when the new activity asks for it.
                        statusResult = PublishSubject.create();
                        Context context = App.getInstance().getContext();
                        Intent intent = new Intent(context, RewardActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("scene", scene);
                        intent.putExtra("tips", tips);
                        intent.putExtra("gravity", gravity);
                        intent.putExtra("delaySecond", delaySecond);
                        // The application context has no activity task of its own, so starting an
                        // activity from it requires NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return statusResult;
                    }
                });
    }

    public Observable<Status> showRewardAdWithDelay(String id, String scene, String tips, int delaySecond, RewardListener listener) {
        // Gravity is fixed at 0 for this variant.
        return showRewardAd(id, scene, tips, 0, delaySecond, listener);
    }

    /**
     * Delay is fixed at 0 seconds.
     */
    public Observable<Status> showRewardAdSimple(String id, String scene, String tips, RewardListener listener) {
        return showRewardAdWithDelay(id, scene, tips, 0, listener);
    }

    @Override
    public void onSuccess() {
        if (listener != null) listener.onSuccess();
    }

    public Observable<Status> showSplashAd(String id, String scene, RewardListener listener) {
        this.listener = listener;
        return Observable.just("")
                .flatMap(new Func1<String, Observable<? extends Status>>() {
                    @Override
                    public Observable<? extends Status> call(String s) {
                        // Same launch sequence as showRewardAd, but the activity gets only id and
                        // scene.
                        statusResult = PublishSubject.create();
                        Context context = App.getInstance().getContext();
                        Intent intent = new Intent(context, SplashActivity.class);
                        intent.putExtra("id", id);
                        intent.putExtra("scene", scene);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return statusResult;
                    }
                });
    }
}
