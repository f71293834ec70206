/*
 * Runs the tips through a console host in a new process. initAdpop loads a JSON config whose offon
 * switch, per-type text and show_second drive showTypedTips, and toasts collects the "toast "
 * lines the host prints during a wait. The last test calls show directly and finds the overlay by
 * R.id.reward_tips in the decor view.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.example.huayan.java.expand.widgets.AdTesting;
import com.example.huayan.java.expand.widgets.ImageTipView;
import com.torch.detain.atom.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ad.topon.AdPlugin;
import host.ConsoleHost;

/**
 * Reward tips: the typed toasts of initAdpop's tips, and the overlay kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardTipsTest {
    private ConsoleHost host;

    @Before
    public void setUp() {
        AdTesting.newProcess();
        host = ConsoleHost.start();
    }

    /**
     * initAdpop takes the tips as a JSON string; the host reads a JSON string literal.
     */
    private void initAdpop(String tipsJson) {
        // Quotes are escaped so the host reads a single string argument, for example {"offon":"1"}
        // becomes "{\"offon\":\"1\"}".
        host.exec("topon.method initAdpop \"" + tipsJson.replace("\"", "\\\"") + "\"");
    }

    private List<String> toasts(String line) {
        List<String> toasts = new ArrayList<>();
        for (String printed : host.exec(line)) {
            if (printed.startsWith("toast ")) {
                // 6 is the length of "toast ", so only the toast text is kept.
                toasts.add(printed.substring(6));
            }
        }
        return toasts;
    }

    @Test
    public void typeOneToastsVipTextAgainAfterShowSecondPlusThree() {
        initAdpop("{\"offon\":\"1\",\"vip_txt\":\"VIP on\",\"show_second\":\"5\"}");
        RewardTipsManager.getInstance().showTypedTips("1");
        // With show_second 5, the text is shown once within the first 7 seconds and again by
        // second 8, which is 5 plus 3.
        assertEquals(Collections.singletonList("VIP on"), toasts("wait 7"));
        assertEquals(Collections.singletonList("VIP on"), toasts("wait 1"));
    }

    @Test
    public void tipsSwitchedOffOrAnEmptyTypeShowNothing() {
        initAdpop("{\"offon\":\"0\",\"vip_txt\":\"VIP on\",\"show_second\":\"5\"}");
        RewardTipsManager.getInstance().showTypedTips("1");
        // offon "0" silences every type.
        assertEquals(Collections.emptyList(), toasts("wait 10"));
        initAdpop("{\"offon\":\"1\",\"vip_txt\":\"VIP on\",\"show_second\":\"5\"}");
        // An empty type shows nothing even while the tips are switched on.
        RewardTipsManager.getInstance().showTypedTips("");
        assertEquals(Collections.emptyList(), toasts("wait 10"));
    }

    @Test
    public void showSecondThatIsNoNumberRepeatsAfterThreeSeconds() {
        initAdpop("{\"offon\":\"1\",\"assist_txt\":\"Assist\",\"show_second\":\"soon\"}");
        RewardTipsManager.getInstance().showTypedTips("2");
        // "soon" is not a number, so the repeat comes after three seconds: one toast within 2
        // seconds, the next by second 3.
        assertEquals(Collections.singletonList("Assist"), toasts("wait 2"));
        assertEquals(Collections.singletonList("Assist"), toasts("wait 1"));
    }

    @Test
    public void typeTwoOverlayIsAnImageTipAtTheBottomAndTypeThreeOnlyRemovesIt() {
        Activity activity = AdPlugin.getInstance().getActivity();
        // The second argument, which RewardActivity passes as gravity, picks the overlay kind: 2
        // gives an image tip at the bottom.
        RewardTipsManager.getInstance().show(activity, 2, 5, "Keep watching");
        View tip = activity.getWindow().getDecorView().findViewById(R.id.reward_tips);
        assertTrue(tip instanceof ImageTipView);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) tip.getLayoutParams()).gravity);
        RewardTipsManager.getInstance().show(activity, 3, 5, "Keep watching");
        // Kind 3 removes the current tip and adds none.
        assertNull(activity.getWindow().getDecorView().findViewById(R.id.reward_tips));
    }
}
