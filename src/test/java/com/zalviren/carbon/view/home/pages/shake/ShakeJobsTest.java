/*
 * Runs the shake-to-connect flow under Robolectric against the stub backend that the
 * AppDriver.Backend rule starts. Another user's shake is posted first over plain HTTP, so the
 * backend already holds a nearby shake. The signed-in user then taps the shake image and the
 * search screen is followed. deliverFix hands a location straight to the LocationFragment's
 * callback, since no location service runs here. The found person's card is opened, its action
 * clicked, and the request log is searched for the connection and shake calls.
 */
package com.zalviren.carbon.view.home.pages.shake;

import static com.zalviren.socio.start.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.location.Location;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.carbon.view.home.pages.shake.location.LocationFragment;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ShakeJobsTest {

    /**
     * The fix position; the other shake sits 0.001 degrees of latitude north of it, about 110
     * metres.
     */
    private static final double LAT = 38.7071;
    private static final double LON = -9.1355;

    /**
     * Starts a stub backend for each test; its log gets one text line per request, such as "POST
     * /v1/shake -> 200", which the assertions search.
     */
    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /** J32: a tap on the shake picture finds a person shaking nearby; their card's Connect sends a request. */
    @Test
    public void shakeFindsNearbyAttendeeAndConnects() throws Exception {
        AppDriver.signIn("alex@example.com");
        Activity home = AppDriver.startApp();
        AppDriver.click(home.findViewById(R.id.w7));
        // Granted before the shake image is tapped, so the search screen starts with location
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ByteArrayOutputStream log = backend.log;

        // Posted before this device's fix is delivered, so the backend already holds a nearby
        // shake when the search asks.
        shakeAs("gray@example.com", LAT + 0.001, LON);
        AppDriver.click(home.findViewById(R.id.image_shake));
        Activity search = AppDriver.follow(home);
        deliverFix(search, LAT, LON);

        LandingDriver.tap(waitForText(search, "Gray Hill"));
        Dialog card = AppDriver.waitFor(ShadowDialog::getLatestDialog);
        assertNotNull(card);
        assertNotNull(AppDriver.findText(card.getWindow().getDecorView(), "Community Lead"));
        AppDriver.click(card.getWindow().getDecorView().findViewById(R.id.buttonProfileAction));
        // Waits only for the connection request to be logged, whatever its status; the shake
        // request must have returned 200.
        assertNotNull(AppDriver.waitFor(() -> log.toString().contains("POST /v1/connections ->") ? log : null));
        assertTrue(log.toString(), log.toString().contains("POST /v1/shake -> 200"));
    }

    /** The device's location service (Play services, absent here) hands the fix to the screen's location callback. */
    private static void deliverFix(Activity search, double latitude, double longitude) throws Exception {
        // Polls the search activity's fragments; only a resumed LocationFragment is taken, so the
        // fix arrives after it has passed onResume.
        LocationFragment fragment = AppDriver.waitFor(() -> {
            for (Object f : ((FragmentActivity) search).getSupportFragmentManager().getFragments()) {
                if (f instanceof LocationFragment && ((LocationFragment) f).isResumed()) return (LocationFragment) f;
            }
            return null;
        });
        assertNotNull(fragment);
        Location fix = new Location("fused");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(15f);
        // The callback is a private field read by reflection; renaming it makes getDeclaredField
        // throw NoSuchFieldException.
        Field callback = LocationFragment.class.getDeclaredField("locationCallback");
        callback.setAccessible(true);
        ((LocationCallback) callback.get(fragment)).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
    }

    /** Another attendee's phone shakes at the given place. */
    private void shakeAs(String email, double latitude, double longitude) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("frame.base_url") + "v1/shake").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        // The token is built from the email in both places, so this request counts as the other
        // user's.
        http.setRequestProperty("Authorization", "stub-id-token:" + email + ":" + email);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"latitude\":" + latitude + ",\"longitude\":" + longitude + "}").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the status sends the request; anything but 200 fails before the app is touched.
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }
}
