/*
 * Tests the home screen and a tracked walk on the map screen. signInWith seeds a user, that user's
 * running totals and the admin's ad rate and ad distance, then signs in. startWalking grants
 * location, starts the map screen, catches the tracking service it starts and runs that service
 * through a controller. walkTo then feeds GPS fixes and returns the distance walked, so each
 * assertion checks the app's stored and shown figures against the same distance. uid, last and
 * tracker carry state between these helpers within one test.
 */
package com.peldeto.change;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Home, and tracking a walk on the map screen until an ad pays. */
public class TrackTest extends AppTestBase {
    private String uid;
    /**
     * The previous GPS fix. walkTo measures from it, and startWalking resets it before the first
     * fix.
     */
    private Location last;
    private ServiceController<LocationService> tracker;

    private Activity signInWith(double amount, String adsAmount, String adsDistance) {
        uid = seedUser("walker@mail.example", "Walker");
        // The amount argument is what the tests read back as total_values/amount. The miles test
        // expects totalDistance to start from the 3 given here.
        write("other_data/" + uid + "/total_values",
                new ModelDistanceInfo(0, 3, amount, "01/12/2026", "Kilometers", 0));
        Map<String, Object> admin = new HashMap<>();
        // Both values are stored as strings, and home is expected to parse them into the rate and
        // the ad distance.
        admin.put("ads_amount", adsAmount);
        admin.put("ads_distance", adsDistance);
        write("admin", admin);
        return signIn("walker@mail.example");
    }

    @Test
    public void homeShowsTheAmountLoadsTheEarnValuesAndStartsTheMap() {
        Activity main = signInWith(7.5, "0.25", "2");
        // The seeded amount of 7.5 has to reach both the screen label and home's static fields.
        assertEquals("$ 7.5", text(main.getWindow().getDecorView(), R.id.tvAmount));
        assertEquals(7.5, home.modelDistanceInfo.getAmount(), 0);
        assertEquals(7.5, home.totalAmount, 0);
        assertEquals(0.25f, KeyConstants.RATE_PER_AD, 0);
        assertEquals(2f, KeyConstants.DISTANCE_DEF_KM, 0);
        main.findViewById(R.id.btnStart).performClick();
        Activity map = next(main);
        assertTrue(map instanceof Map_acticity);
        // Location was not granted in this test, so the map screen has to ask for fine location.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(map).getLastRequestedPermission().requestedPermissions);
        // Takes the voice engine the map screen created, so the next tap can be checked against
        // it.
        TextToSpeech voice = ShadowTextToSpeech.getLastTextToSpeechInstance();
        map.findViewById(R.id.layoutPlay).performClick();
        assertTrue(shadowOf(voice).isShutdown());
    }

    /** Starts the map screen from home, taps Start and runs the service that it starts. */
    private Map_acticity startWalking(Activity main) {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission first means tapping play starts tracking instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main.findViewById(R.id.btnStart).performClick();
        Map_acticity map = (Map_acticity) next(main);
        map.findViewById(R.id.layoutPlay).performClick();
        // Robolectric records a started service but does not run it, so the test builds and drives
        // it by hand.
        Intent service = shadowOf(map).getNextStartedService();
        assertEquals(LocationService.class.getName(), service.getComponent().getClassName());
        tracker = Robolectric.buildService(LocationService.class, service);
        // Runs onCreate and then onStartCommand with flags 0 and start id 1, as a first start
        // would.
        tracker.create().startCommand(0, 1);
        idle();
        last = null;
        // The first fix at latitude 0 sets the starting point and counts as 0 metres.
        walkTo(0);
        return map;
    }

    /** A GPS fix at the given latitude; returns the metres from the fix before. */
    private float walkTo(double latitude) {
        // Runs the delayed work due in the next five seconds before each new fix arrives.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        // Longitude stays fixed, so each step runs along a meridian, at about 111 km per degree of
        // latitude.
        fix.setLongitude(10);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        idle();
        // With last unset after startWalking, the first fix returns 0. Each later one returns its
        // distance from the fix before it.
        float metres = last == null ? 0 : last.distanceTo(fix);
        last = fix;
        return metres;
    }

    private Map<String, Object> totals() {
        return (Map<String, Object>) read("other_data/" + uid + "/total_values");
    }

    @Test
    public void walkingPastTheDistanceStopsTrackingAndPaysOneAdOnce() {
        // Starts with an amount of 2, a rate of 0.5 per ad and an ad every 1 km.
        Map_acticity map = startWalking(signInWith(2, "0.5", "1"));
        // 0.0045 degrees is about 0.50 km, below the 1 km, so tracking keeps running and the
        // stored distance equals the distance walked.
        double km = walkTo(0.0045) / 1000.0;
        assertEquals(km, ((Number) totals().get("currentDistance")).doubleValue(), 1e-6);
        // The screen shows the distance rounded to at most two decimals, such as "0.5".
        assertEquals(new DecimalFormat("#.##").format(km), text(map.getWindow().getDecorView(), R.id.tvTxt2));
        assertNull(shadowOf(map).getNextStoppedService());

        // A further 0.0055 degrees, about 0.61 km, takes the total to about 1.11 km, past the 1
        // km. The service must stop, and exactly one ad of 0.5 is paid.
        walkTo(0.0100);
        assertNotNull(shadowOf(map).getNextStoppedService());
        assertEquals(2.5, ((Number) totals().get("amount")).doubleValue(), 1e-6);
        Map<String, Object> ads = (Map<String, Object>) read("other_data/" + uid + "/ads_history");
        assertEquals(1, ads.size());
        assertEquals(0.5, ((Number) ((Map) ads.values().iterator().next()).get("amount")).doubleValue(), 0);
        // After the payout the current distance starts again from 0.
        assertEquals(0, ((Number) totals().get("currentDistance")).doubleValue(), 0);
    }

    @Test
    public void aSecondStartLeavesNoGpsListenerBehindTheStoppedService() {
        startWalking(signInWith(2, "0.5", "1"));
        // A second start command with id 2, then destroy. A later fix must not move the distance,
        // which shows that neither start leaves a GPS listener running.
        tracker.startCommand(0, 2).destroy();
        walkTo(0.0045);
        assertEquals(0, ((Number) totals().get("currentDistance")).doubleValue(), 0);
    }

    @Test
    public void inMilesTheScreenShowsMilesTheDatabaseKilometresAndNoAdComesEarly() {
        // The ad distance is 2 here, and the unit is switched to miles before the map screen
        // opens.
        Activity main = signInWith(2, "0.5", "2");
        SharedPreferencesManager.getAll(main).edit().putString("unit", "Miles").commit();
        Map_acticity map = startWalking(main);
        assertEquals("Distance(Miles)", text(map.getWindow().getDecorView(), R.id.tvTxt3));
        // 0.0145 degrees is about 1.61 km, about 1.0 mile. The screen shows miles at 1609 m each,
        // while the database stores miles times 1.6, about 1.61 km, still under 2, so no ad is
        // paid.
        double miles = walkTo(0.0145) / 1609.0;
        assertEquals(new DecimalFormat("#.##").format(miles), text(map.getWindow().getDecorView(), R.id.tvTxt2));
        assertEquals(miles * 1.6, ((Number) totals().get("currentDistance")).doubleValue(), 1e-6);
        assertEquals(2.0, ((Number) totals().get("amount")).doubleValue(), 0);
        assertNull(read("other_data/" + uid + "/ads_history"));

        // The second leg doubles the walk to about 3.2 km stored, past 2, so the service stops and
        // one ad of 0.5 takes the amount from 2 to 2.5.
        miles += walkTo(0.0290) / 1609.0;
        assertNotNull(shadowOf(map).getNextStoppedService());
        assertEquals(2.5, ((Number) totals().get("amount")).doubleValue(), 1e-9);
        // The running total grows by the same stored kilometres, starting from the seeded 3.
        assertEquals(3 + miles * 1.6, ((Number) totals().get("totalDistance")).doubleValue(), 1e-6);
    }
}
