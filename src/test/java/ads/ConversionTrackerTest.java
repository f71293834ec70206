/*
 * Drives the shared ConversionTracker, which is reset before each test. A video play and a click
 * on a firm-15 ad set the stage, installs go through the shadow PackageManager, and backAfter
 * moves Robolectric's clock and then starts an activity to bring the app back to the front. The
 * tests pin the state numbers, which reports are sent, the rule that exactly one new package is
 * needed, and the APK lookup.
 */
package ads;

import static com.belrenor.report.ReportTesting.label;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.SystemClock;

import com.anythink.core.api.ATAdInfo;
import com.belrenor.report.ReportTesting;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * App is instrumented, so its background time runs on Robolectric's clock (SystemClock.sleep).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.example.huayan")
public class ConversionTrackerTest {

    /**
     * One hour in milliseconds (3,600,000), used to age files around the 12-hour window.
     */
    private static final long HOUR = 3600 * 1000L;

    private final ConversionTracker tracker = ConversionTracker.getInstance();
    private Application app;
    @Rule
    public final ReportTesting reports = new ReportTesting();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The tracker is a singleton shared by all tests, so its state from an earlier test has to
        // be cleared.
        tracker.reset();
    }

    /**
     * A clicked ad of the given network firm.
     */
    private static ATAdInfo ad(int firm) {
        // Only the firm id changes between calls; the other arguments are fixed.
        return new ATAdInfo("p1", "s1", firm, 1.0, 1, "Network");
    }

    private void playAndClick() throws Exception {
        tracker.setPlayerVideo(true);
        tracker.onAdClicked(ad(15));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * The app comes back to the front after the given seconds in the background.
     */
    private void backAfter(int seconds) {
        SystemClock.sleep(seconds * 1000L);
        // Setting up a new activity brings the app to the front, which ends the background time
        // counted by SystemClock.sleep.
        Robolectric.buildActivity(Activity.class).setup();
    }

    @Test
    public void stateIs0UntilPlayedThen1UntilInstalled() throws Exception {
        assertEquals(0, tracker.getConversionState());
        tracker.setPlayerVideo(true);
        assertEquals(1, tracker.getConversionState());
        tracker.onAdClicked(ad(15));
        // A click with no install leaves the state at 1.
        assertEquals(1, tracker.getConversionState());
    }

    @Test
    public void installedAndUsed15sGives3() throws Exception {
        playAndClick();
        install("com.example.game");
        // 15 seconds is the boundary: 15 gives state 3 here, while 14 gives 2 in the next test.
        backAfter(15);
        assertEquals(3, tracker.getConversionState());
        // None of the reports awaited with labels 4 and 6 carries label 5.
        assertFalse(reports.await("4", "6").contains(label("5")));
    }

    @Test
    public void installedUnder15sGives2AndThePackageStaysFound() throws Exception {
        playAndClick();
        install("com.example.game");
        backAfter(14);
        assertEquals(2, tracker.getConversionState());
        reports.await("4", "5");
        // The snapshot now holds the package, so only the cached name finds it.
        tracker.updatePackages();
        // The package found earlier is still the last package after the snapshot is refreshed.
        assertEquals("com.example.game", tracker.getLastPackage());
        assertEquals(2, tracker.getConversionState());
    }

    @Test
    public void twoNewPackagesGiveNone() throws Exception {
        playAndClick();
        install("com.example.one");
        install("com.example.two");
        // With two new packages neither one can be chosen, so there is no last package and the
        // state stays at 1.
        assertNull(tracker.getLastPackage());
        assertEquals(1, tracker.getConversionState());
    }

    private static File apk(File dir, String name, long ageMillis) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        // The age is set through the modification time, so an ageMillis of 13 hours places a file
        // outside the 12-hour window.
        file.setLastModified(System.currentTimeMillis() - ageMillis);
        return file;
    }

    @Test
    public void lastApkIsTheClickedPlatformsNewestWithin12Hours() throws Exception {
        tracker.onAdClicked(ad(15));
        File pangle = new File(app.getFilesDir(), "Download/pangle_com.byted.pangle");
        // a.apk, at 1 hour, beats b.apk in the subfolder at 3 hours. old.apk, at 13 hours, and
        // note.txt are skipped, and k.apk, although it is newer, loses to the clicked firm's
        // folder.
        File newest = apk(pangle, "a.apk", HOUR);
        File older = apk(new File(pangle, "sub"), "b.apk", 3 * HOUR);
        apk(pangle, "old.apk", 13 * HOUR);
        apk(pangle, "note.txt", 0);
        File kuaishou = apk(new File(app.getExternalFilesDir(null), "ksadsdk/Download"), "k.apk", 0);
        assertEquals(newest, tracker.getLastAdApkFile());

        newest.delete();
        older.delete();
        // Once the pangle folder has no APK within 12 hours, the lookup falls back to the ksadsdk
        // download folder.
        assertEquals(kuaishou, tracker.getLastAdApkFile());
        kuaishou.delete();
        assertNull(tracker.getLastAdApkFile());
    }
}
