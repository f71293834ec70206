/*
 * Each test starts a new process and console host and initialises the SDK, then checks which
 * network firm serves a placement after filter commands and ad errors. firmServing loads a reward
 * video and reads the firm of the top cached ad, so a filtered firm shows up as a different firm
 * id.
 */
package ad.topon;

import static com.example.huayan.java.expand.widgets.AdTesting.json;
import static com.example.huayan.java.expand.widgets.AdTesting.methods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.example.huayan.App;
import com.example.huayan.java.expand.widgets.AdTesting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import host.ConsoleHost;
import util.AdStore;

/**
 * The network filter: "filter" stores the placements, a CSJ error filters firm 15 on them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFilterTest {
    private ConsoleHost host;

    @Before
    public void setUp() {
        AdTesting.newProcess();
        host = ConsoleHost.start();
        host.exec("topon.method initSDK {\"key\":\"a1\",\"sec\":\"s1\"}");
    }

    /**
     * The network firm that a new load of the placement is served from.
     */
    private static int firmServing(String placement) {
        new ATRewardVideoAd(App.getInstance(), placement).load();
        // Idling the main looper runs the queued load callbacks, so checkAdStatus sees the ad that
        // was just loaded.
        shadowOf(Looper.getMainLooper()).idle();
        return ATRewardVideoAutoAd.checkAdStatus(placement).getATTopAdInfo().getNetworkFirmId();
    }

    private static AdError error(String platformCode, String platformMessage) {
        return new AdError("4001", "load failed", platformCode, platformMessage);
    }

    @Test
    public void csjErrorFiltersFirm15OnTheStoredPlacementsAndFilterReappliesIt() throws Exception {
        host.exec("topon.method filter {\"video\":\"p1\",\"insert\":\"i1\"}");
        // Platform code 40003 with a message that gives reason 228 and names CSJ is the error that
        // sets the filter.
        AdPlugin.getInstance().handleAdError(error("40003", "reason: 228, CSJ has no ad"));
        List<String> out = host.exec("topon.method showVideo {\"id\":\"p1\",\"scene\":\"home\"}");
        // The wait output is appended to the same list, so the filterCSJ and didShow events can
        // both be looked up in it.
        out.addAll(host.exec("wait 1"));
        assertEquals("40003", json(out, "topon.method", "filterCSJ").getString("code"));
        assertEquals("28", json(out, "topon.method.video", "didShow").getString("network_firm_id"));
        // The stored insert placement i1 is filtered too, not only the video placement that was
        // shown.
        assertEquals(28, firmServing("i1"));

        // A later filter call with new placements applies the firm that is already filtered, with
        // no new error needed.
        host.exec("topon.method filter {\"video\":\"p2\",\"insert\":\"i2\"}");
        assertEquals(28, firmServing("p2"));
        assertEquals(28, firmServing("i2"));
    }

    @Test
    public void onlyPlatformCode40003NamingReason228AndCsjFilters() {
        host.exec("topon.method filter {\"video\":\"p1\",\"insert\":\"i1\"}");
        // Each of these four errors breaks one rule: another network name, code 40004, reason 227,
        // and a message without "reason:". So no filter is set and firm 15 still serves.
        AdPlugin.getInstance().handleAdError(error("40003", "reason: 228, GDT has no ad"));
        AdPlugin.getInstance().handleAdError(error("40004", "reason: 228, CSJ has no ad"));
        AdPlugin.getInstance().handleAdError(error("40003", "reason: 227, CSJ has no ad"));
        AdPlugin.getInstance().handleAdError(error("40003", "228, CSJ has no ad"));
        assertFalse(methods(host.exec("wait 0"), "topon.method").contains("filterCSJ"));
        assertEquals(15, firmServing("p1"));
        assertEquals(15, firmServing("i1"));
    }

    @Test
    public void filterAppliesEveryFirmOfTheStoredCommaListAndSkipsAMissingPlacement() {
        // The stored comma list filters both 15 and 28, so p3 is served from firm 8. The call
        // gives no insert placement and still succeeds.
        AdStore.getInstance().putString("ad_filter", "15,28");
        host.exec("topon.method filter {\"video\":\"p3\"}");
        assertEquals(8, firmServing("p3"));
    }
}
