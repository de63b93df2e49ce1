package com.jb.ga0.commerce.util.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.jb.ga0.commerce.util.LogUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Statistic records as the statistics SDK stand-in receives them (it writes each to the log).
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    private static List<String> uploads() {
        // The SDK-log line is dropped, so list indices count only uploaded records.
        return ShadowLog.getLogsForTag("StatisticsStandIn").stream().map(item -> item.msg)
                .filter(msg -> !msg.equals("SDK log enabled")).collect(Collectors.toList());
    }

    @Test
    public void record101HasNineColumnsWithNullsEmpty() {
        Base101Statistic.upload(mContext, false, new Base101Statistic.Statistic101Params()
                .sender("theme").operationResult("1"));
        // The record has nine columns joined by "||", with unset fields left empty. funId defaults
        // to 0 and leads the record.
        assertEquals("logId 101, funId 0, record 0||theme||||1||||||||||", uploads().get(0));

        Base101Statistic.upload(mContext, true, new Base101Statistic.Statistic101Params().funId(7));
        // With the flag true, the leading value is not fixed, so it is matched as any number.
        assertTrue(uploads().get(1), uploads().get(1).matches("logId 101, funId 7, record \\d+\\|\\|7(\\|\\|){8}"));
    }

    @Test
    public void recordsOf103To105() {
        Base103Statistic.upload(mContext, false, new Base103Statistic.Statistic103Params()
                .funId(3).advertId("ad").remark("r"));
        Base104Statistic.upload(mContext, false, new Base104Statistic.Statistic104Params().funId(4));
        Base105Statistic.upload(mContext, false, new Base105Statistic.Statistic105Params()
                .productId(55).sender("s"));
        List<String> uploads = uploads();
        assertEquals("logId 103, funId 3, record 3||||||||||||||||ad||r", uploads.get(0));
        // Records 104 and 105 also carry "option 3=true"; 103 has no options.
        assertEquals("logId 104, funId 4, record 4||||||||||||||||||, options [option 3=true]",
                uploads.get(1));
        // For 105 the productId, 55, stands as the funId.
        assertEquals("logId 105, funId 55, record 55||s||||||||||||||||, options [option 3=true]",
                uploads.get(2));
    }

    @Test
    public void requestUrlIsHandedOnUnlessEmpty() {
        // The empty URL is not handed on, so only one upload appears.
        BaseStatistic.uploadRequestUrl(mContext, "");
        BaseStatistic.uploadRequestUrl(mContext, "http://example.com/ad?id=1");
        assertEquals(1, uploads().size());
        assertEquals("request url http://example.com/ad?id=1", uploads().get(0));
    }

    @Test
    public void logSwitchEnablesSdkLogAndDebugLine() {
        Base101Statistic.upload(mContext, false, new Base101Statistic.Statistic101Params().funId(1));
        // Without a loggable tag, no debug line is written.
        assertTrue(ShadowLog.getLogsForTag("CommerceStatistic").isEmpty());

        // Making LogUtils.TAG loggable at DEBUG turns on both the SDK log and the debug line under
        // "CommerceStatistic".
        ShadowLog.setLoggable(LogUtils.TAG, Log.DEBUG);
        Base101Statistic.upload(mContext, false, new Base101Statistic.Statistic101Params().funId(2));
        assertTrue(ShadowLog.getLogsForTag("StatisticsStandIn").stream()
                .anyMatch(item -> item.msg.equals("SDK log enabled")));
        assertTrue(ShadowLog.getLogsForTag("CommerceStatistic").stream()
                .anyMatch(item -> item.type == Log.DEBUG && item.msg.equals("logId:101, funId:2-->2||||||||||||||||")));
    }
}
