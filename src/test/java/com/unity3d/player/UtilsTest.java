/*
 * Each test starts from reset and a full launch from the splash to the game. The config test reads
 * the default resources, then reloads them through an activity whose TestPackage flag reads true
 * and expects the test ad ids and the channel. The other tests check Utils.IsToday against shifted
 * clock times, checkNetworkConnection against faked network types, RegionBlock against a local IP
 * lookup server, and MMKVUtil round trips for each value type.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.utils.Contants;
import com.unity3d.player.utils.MMKVUtil;
import com.unity3d.player.utils.Utils;

import example.iplookup.IpLookupServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Config, the ad-time gate, the network check, the region block and storage. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * The game activity from startGame; its context supplies the connectivity service in the
     * network test.
     */
    private UnityPlayerActivity game;

    @Before
    public void setUp() {
        TestSupport.reset();
        game = TestSupport.startGame();
    }

    /** The same resources but for TestPackage, which reads true. */
    public static class TestPackageActivity extends Activity {
        @Override
        public Resources getResources() {
            Resources base = super.getResources();
            // A new Resources on the same assets, metrics and configuration, so every lookup other
            // than getBoolean behaves as the base one does.
            return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public boolean getBoolean(int id) {
                    return id == R.bool.TestPackage || super.getBoolean(id);
                }
            };
        }
    }

    @Test
    public void configReadsTheResources() {
        // These are the values from the default resources, which the launch in setUp loaded.
        assertFalse(Contants.getTestPackage());
        assertEquals("banner_ad_id", Contants.getHonor_BannerID());
        assertEquals("video_ad_id", Contants.getHonor_VideoID());
        assertEquals(30000, Contants.getHonor_Banner_Time());
        assertEquals(30000, Contants.getHonor_Native_Time());
        assertEquals("2027-1-1 0:00", Contants.getTime());
        assertEquals("NO", Contants.getSanBoxToken());
        assertTrue(Contants.getRegionBlock());

        // getConstants re-reads the config from this activity's resources; after that, the getters
        // below give the test ad ids.
        Contants.getConstants(Robolectric.buildActivity(TestPackageActivity.class).create().get());
        assertTrue(Contants.getTestPackage());
        assertEquals("banner_test_ad_id", Contants.getHonor_BannerID());
        assertEquals("native_test_ad_id", Contants.getHonor_NativeID());
        assertEquals("huawei", Contants.getChannel());
    }

    @Test
    public void adTimeGateHoldsWhileTheSetTimeIsNotBeforeNow() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Utils utils = Utils.getInstance();
        // Near the end of a minute, waiting 3 s moves into the next minute, so that format(now)
        // and IsToday's own clock read the same minute. For example, a wait starting at 12:00:58
        // ends near 12:01:01.
        if (Calendar.getInstance().get(Calendar.SECOND) >= 58) {
            Thread.sleep(3000); // keeps "now" in one minute
        }
        Calendar now = Calendar.getInstance();
        // The expected value is true while the configured time is not before the current minute,
        // so this assert stays right after that time has passed.
        assertEquals(!format.parse(Contants.getTime()).before(format.parse(format.format(now.getTime()))),
                utils.IsToday(Contants.getTime()));
        // A time equal to now, to the minute, counts as true, so the gate includes the current
        // minute.
        assertTrue(utils.IsToday(format.format(now.getTime())));
        // Each row is a field, an amount and the expected result. A minute earlier already gives
        // false while an hour later gives true, so the result follows the full time to the minute,
        // not only the date.
        for (Object[] shift : new Object[][]{
                {Calendar.MINUTE, -1, false}, {Calendar.HOUR_OF_DAY, 1, true}, {Calendar.DAY_OF_YEAR, -1, false},
                {Calendar.DAY_OF_YEAR, 1, true}, {Calendar.YEAR, 1, true}, {Calendar.YEAR, -1, false}}) {
            Calendar time = (Calendar) now.clone();
            // The clone is shifted so that now stays fixed for every row. For example, DAY_OF_YEAR
            // +1 is the same minute tomorrow and is expected true.
            time.add((int) shift[0], (int) shift[1]);
            assertEquals(shift[2], utils.IsToday(format.format(time.getTime())));
        }
    }

    @Test
    public void networkCheckCountsWifiAndMobileOnly() {
        ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Pairs of network type and expected result, where 1 means connected; ethernet is expected
        // to count as offline.
        int[][] cases = {{ConnectivityManager.TYPE_WIFI, 1}, {ConnectivityManager.TYPE_MOBILE, 1}, {ConnectivityManager.TYPE_ETHERNET, 0}};
        for (int[] type : cases) {
            // Each pass replaces the active network with a connected one of that type.
            shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type[0], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(type[1] == 1, Utils.getInstance().checkNetworkConnection(game));
        }
        // With no active network at all, the check gives false rather than throwing.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertFalse(Utils.getInstance().checkNetworkConnection(game));
    }

    @Test
    public void regionBlockLooksUpTheCallersRegion() throws Exception {
        // Entries keyed by caller IP give the province and city the server reports; the test
        // changes the map between calls below and expects each answer to follow it.
        Map<String, String[]> regions = new HashMap<>();
        IpLookupServer server = new IpLookupServer(regions);
        // Points Utils at the local server; reset puts the default URL back before the next test.
        Utils.IP_URL = server.url();
        try {
            regions.put("127.0.0.1", new String[]{"广东省", "佛山市"});
            // The first two regions are expected not to be blocked, while the third is.
            assertFalse(Utils.getInstance().RegionBlock());
            regions.put("127.0.0.1", new String[]{"四川省", "成都市"});
            assertFalse(Utils.getInstance().RegionBlock());
            regions.put("127.0.0.1", new String[]{"浙江省", "温州市"});
            assertTrue(Utils.getInstance().RegionBlock());
            // With no entry for the caller, the result is expected to be blocked.
            regions.clear();
            assertTrue(Utils.getInstance().RegionBlock());
        } finally {
            // Stopped in finally, so the server stops even when an assertion fails.
            server.stop();
        }
        // The lookup can't be reached.
        assertTrue(Utils.getInstance().RegionBlock());
    }

    @Test
    public void storageKeepsEachSupportedType() {
        // Each row is a key, a value and a default. 1L << 40 is 1099511627776, beyond int range,
        // so it checks that a long comes back as a long.
        Object[][] values = {{"name", "Li Lei", ""}, {"level", 7, 0}, {"music", true, false}, {"coins", 1L << 40, 0L}};
        for (Object[] value : values) {
            MMKVUtil.save((String) value[0], value[1]);
            // Passing the row's default as the type hint checks that the value returns with its
            // boxed type, since assertEquals compares Integer, Long and Boolean by type too.
            assertEquals(value[1], MMKVUtil.get((String) value[0], value[2]));
            MMKVUtil.delete((String) value[0]);
            // After delete, the default of the same type comes back.
            assertEquals(value[2], MMKVUtil.get((String) value[0], value[2]));
        }
        // A double is not among the kept types, so get gives null rather than the 0.0 default.
        MMKVUtil.save("speed", 1.5);
        assertNull(MMKVUtil.get("speed", 0.0));
    }
}
