/*
 * Tests the analytics calls of MainActivity: custom events, Adjust events, the user-property rules
 * and the seconds counted since the activity was created. The assertions read the lines logged
 * under the analytics and Adjust tags.
 */
package com.veldedex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** Analytics, user properties, Adjust events and the seconds from start. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void eventsReachTheAnalyticsAndAdjust() {
        MainActivity.CustomEvent("level_start");
        MainActivity.CustomEventWithParams("level_end", Map.of("level", "3"));
        // A null map makes CustomEventWithParams log nothing, while EASEvent with a null map logs
        // "{}", as the expected list shows.
        MainActivity.CustomEventWithParams("not_tracked", null);
        MainActivity.EASEvent("shop_open", null);
        assertEquals(List.of("event level_start {}", "event level_end {\"level\":\"3\"}", "event shop_open {}"),
                UnityHost.logs("YFDataAgent"));

        MainActivity.AdjustEvent("abc123");
        assertEquals(List.of("trackEvent abc123"), UnityHost.logs("Adjust"));
    }

    @Test
    public void userPropertiesKeepTheirRules() throws Exception {
        MainActivity activity = UnityHost.launch().get();
        // Launch has already set gaid_idfa to the advertising id, so this set-once call must leave
        // the first value in place.
        MainActivity.EASUserSetOnce(Map.of("gaid_idfa", "another-id"));
        MainActivity.EASUserSet(Map.of("level", "4"));
        MainActivity.EASUserSet(Map.of("level", "5"));
        // Set overwrites, so 4 becomes 5; add sums, so 5 + 3 gives "8", still stored as a string.
        MainActivity.EASUserAdd(Map.of("coins", "5"));
        MainActivity.EASUserAdd(Map.of("coins", "3"));

        List<String> logs = UnityHost.logs("YFDataAgent");
        // The last analytics line is taken to carry the whole profile.
        String profile = logs.get(logs.size() - 1);
        String id = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        assertTrue(profile, profile.contains("\"gaid_idfa\":\"" + id + "\""));
        assertTrue(profile, profile.contains("\"level\":\"5\""));
        assertTrue(profile, profile.contains("\"coins\":\"8\""));
    }

    @Test
    public void secondsFromStartCountWholeSecondsSinceCreate() throws Exception {
        long beforeLaunch = System.currentTimeMillis();
        UnityHost.launch();
        long afterLaunch = System.currentTimeMillis();
        Thread.sleep(1500);
        long beforeCall = System.currentTimeMillis();
        int seconds = MainActivity.GetSecondsFromStart();
        long afterCall = System.currentTimeMillis();
        // The bounds take the earliest and latest moments at which the activity could have been
        // created. For example, a 200 ms launch and an instant call give 1500/1000 = 1 and
        // 1700/1000 = 1, so the result must be 1.
        assertTrue(seconds >= (beforeCall - afterLaunch) / 1000 && seconds <= (afterCall - beforeLaunch) / 1000);
    }
}
