/*
 * Checks AdbrixEventHandler under Robolectric. Construction reads the three CSV assets into static
 * tables and stores a start marker in shared preferences. Each first-time, retention and revenue
 * event is recorded once per user, under a preference key prefixed with the user id. Out-of-range
 * levels, days and tiers are rejected. Tracked events are counted as log lines under the
 * ADBRIX_HANDLER tag that contain "track".
 */
package com.solrolin.thelastknight;

import android.app.Activity;

import com.welsatix.lib.SystemTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdbrixEventHandlerTest {
    private static final String TAG = "ADBRIX_HANDLER";
    private Activity activity;
    private AdbrixEventHandler handler;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        handler = new AdbrixEventHandler(activity, "adbrix_ft.csv", "adbrix_ret.csv", "adbrix_rev.csv");
    }

    @Test
    public void constructionParsesTheAssetsAndRecordsTheStartEvent() {
        // There are five first-time rows, the fourth at level 10, and the first revenue row is
        // described as 0.99, all as read from the assets.
        assertEquals(5, AdbrixEventHandler.FTList.length);
        assertEquals(10, AdbrixEventHandler.FTList[3].level);
        assertEquals("0.99", AdbrixEventHandler.REVList[0].desc);
        // Construction alone stores "1" under ft_start, before any check runs.
        assertEquals("1", SystemTools.GetSharedPrefsString("ft_start", activity));
    }

    @Test
    public void eachEventIsRecordedOncePerUser() {
        // Clears earlier log lines so the count at the end covers only this test's calls.
        ShadowLog.clear();
        handler.SetUserId("u1");
        handler.CheckFtEvent(AdbrixEventHandler.FTTYPE_LOGIN, 1);
        // This repeat is not tracked again because u1ft_login already exists for that user.
        handler.CheckFtEvent(AdbrixEventHandler.FTTYPE_LOGIN, 1);
        handler.CheckFtEvent(AdbrixEventHandler.FTTYPE_OTHER, 20);
        handler.SetUserId("u2");
        handler.CheckRetentionEvent("", 2);
        // After Reset, setting u2 again and logging in still tracks once. That gives four tracked
        // events: u1 login, u1 level 20, u2 day 2 and u2 login.
        handler.Reset();
        handler.SetUserId("u2");
        handler.CheckFtEvent(AdbrixEventHandler.FTTYPE_LOGIN, 1);
        assertTrue(SystemTools.CheckTypeInPrefs("u1ft_login", activity));
        assertTrue(SystemTools.CheckTypeInPrefs("u1ft_level20", activity));
        assertTrue(SystemTools.CheckTypeInPrefs("u1ret_d2", activity));
        assertTrue(SystemTools.CheckTypeInPrefs("u2ft_login", activity));
        assertEquals(4, ShadowLog.getLogsForTag(TAG).stream().filter(l -> l.msg.contains("track")).count());
    }

    @Test
    public void outOfRangeLevelsSerialsAndTypesAreRejected() {
        ShadowLog.clear();
        // Each of these seven calls is rejected: create type at level 1, other type at levels 11
        // and 51, retention days 0 and 4, and revenue tiers 0 and 4. Each leaves one log line, and
        // none of those lines says track.
        handler.CheckFtEvent(AdbrixEventHandler.FTTYPE_CREATE, 1);
        handler.CheckFtEvent(AdbrixEventHandler.FTTYPE_OTHER, 11);
        handler.CheckFtEvent(AdbrixEventHandler.FTTYPE_OTHER, 51);
        handler.CheckRetentionEvent("", 0);
        handler.CheckRetentionEvent("", 4);
        handler.CheckRevenueEvent("", "p01", 0);
        handler.CheckRevenueEvent("", "p01", 4);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(TAG);
        assertEquals(7, logs.size());
        assertFalse(logs.stream().anyMatch(l -> l.msg.contains("track")));

        // Tier 3 is accepted, so its line comes eighth, at index 7, right after the seven
        // rejections.
        handler.CheckRevenueEvent("", "p03", 3);
        assertEquals("CheckRevenueEvent track revenue event:rev_tier3", ShadowLog.getLogsForTag(TAG).get(7).msg);
    }
}
