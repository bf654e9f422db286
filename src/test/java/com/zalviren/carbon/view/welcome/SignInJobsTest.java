/*
 * Drives the welcome screen's sign-in and sign-up paths against the stub backend: email and
 * password, email sign-up with the profile form, password reset, and the Webex, Google, LinkedIn
 * and single sign-on providers. On success a test follows two started activities to HomeActivity
 * and reads the user from SessionManager. Web providers are answered through the page's JavaScript
 * bridge, called by bridge, or by loading the provider's allow URL over HTTP and handing the
 * returned link to the web view's client. findWebView finds the WebView under a fragment's view.
 */
package com.zalviren.carbon.view.welcome;

import static com.zalviren.socio.start.AppDriver.click;
import static com.zalviren.socio.start.AppDriver.follow;
import static com.zalviren.socio.start.AppDriver.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.textfield.TextInputLayout;
import com.zalviren.carbon.view.welcome.linkedin.LinkedInWebViewFragment;
import com.zalviren.carbon.view.welcome.info.UserInfoFragment;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.firebase.auth.FirebaseAuth;
import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.ComposeSteps;
import com.zalviren.carbon.view.home.ShellSteps;
import com.zalviren.carbon.view.welcome.sso.SingleSignOnWebViewFragment;
import com.zalviren.carbon.view.welcome.webex.WebexAuthWebViewFragment;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /** J02: a wrong password shows the sign-in error on the password screen; the right one then reaches Home. */
    @Test
    public void signInWithEmailAndPasswordReachesHome() throws Exception {
        Activity welcome = startApp();
        // With no stored session the app opens on Welcome.
        assertEquals(WelcomeActivity.class, welcome.getClass());
        ((EditText) welcome.findViewById(R.id.text_input_email)).setText("alex@example.com");
        // A known email leads to the password field; the sign-up test shows that a new one leads
        // to the repeat-password field.
        click(welcome.findViewById(R.id.btn_continue));
        EditText password = AppDriver.waitFor(() -> welcome.findViewById(R.id.text_input_password));
        assertNotNull(ScreenPrinter.describe(welcome), password);
        // Differs from AppDriver.PASSWORD, so sign-in fails and the error message is expected.
        password.setText("password124");
        click(welcome.findViewById(R.id.btn_next));
        assertNotNull(ScreenPrinter.describe(welcome),
                ShellSteps.waitForMessage(welcome, "The password is invalid or the user does not have a password."));
        // After the error the same password field is still on screen, so it is reused for the
        // retry.
        assertTrue(ScreenPrinter.describe(welcome), password.isShown());
        password.setText(AppDriver.PASSWORD);
        click(welcome.findViewById(R.id.btn_next));

        // Two hops: Welcome starts another activity, and that one starts Home.
        Activity home = follow(follow(welcome));
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("alex@example.com", SessionManager.getInstance().getUser().getEmail());
        // Prints the Home screen's description to the test output; nothing is asserted on it.
        System.out.println(ScreenPrinter.describe(home));
    }

    /** J01: a Firebase sign-in that outlived the app's session is still there when Welcome opens. */
    @Test
    public void welcomeKeepsAFirebaseSignIn() throws Exception {
        // Signs in through Firebase only, not through the app's session, and blocks until the
        // Completable finishes.
        AppDriver.await(AppDriver.app().firebaseAuthInteractor().signInWithEmail("alex@example.com", AppDriver.PASSWORD).ignoreElement());
        assertEquals(WelcomeActivity.class, startApp().getClass());
        AppDriver.idle();
        // Opening Welcome and letting queued work run must leave Firebase's current user in place.
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    /** J03: a new email signs up: the password twice, then the profile form with its terms, then Home. */
    @Test
    public void signUpWithEmailFillsProfileAndReachesHome() throws Exception {
        ByteArrayOutputStream log = backend.log;
        Activity welcome = startApp();
        ((EditText) welcome.findViewById(R.id.text_input_email)).setText("robin@example.com");
        click(welcome.findViewById(R.id.btn_continue));
        EditText password = AppDriver.waitFor(() -> welcome.findViewById(R.id.text_input_repeat_password));
        assertNotNull(ScreenPrinter.describe(welcome), password);
        ((EditText) welcome.findViewById(R.id.text_input_password)).setText("secret99");
        // The repeat differs from the first entry (98 against 99), so the mismatch error must show
        // before the matching retry.
        password.setText("secret98");
        click(welcome.findViewById(R.id.btn_next));
        // String.valueOf turns a null error into "null", so a missing error fails the comparison
        // instead of throwing.
        assertEquals(welcome.getString(R.string.error_passwords_do_not_match),
                String.valueOf(((TextInputLayout) welcome.findViewById(R.id.text_input_layout_repeat_password)).getError()));
        password.setText("secret99");
        click(welcome.findViewById(R.id.btn_next));

        View form = ShellSteps.waitForFragment(welcome, UserInfoFragment.class);
        assertNotNull(ScreenPrinter.describe(welcome), form);
        EditText firstName = form.findViewById(R.id.text_input_first_name);
        firstName.setText("Robin");
        ((EditText) form.findViewById(R.id.text_input_last_name)).setText("Quinn");
        ((EditText) form.findViewById(R.id.text_input_company)).setText("Acme");
        Button next = form.findViewById(R.id.btn_next);
        // Names and company are already filled, so the terms box alone keeps the button off, as
        // the next assertion shows.
        assertFalse("terms not yet accepted", next.isEnabled());
        click(form.findViewById(R.id.checkbox_terms));
        assertTrue(next.isEnabled());
        click(next);

        Activity home = follow(follow(welcome));
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("robin@example.com", SessionManager.getInstance().getUser().getEmail());
        assertEquals("Quinn", SessionManager.getInstance().getUser().getProfile().getLastName());
        // Only the prefix "-> 2" is matched, so any 2xx status of the user creation passes.
        assertTrue(log.toString(), log.toString().contains("POST /v1/users -> 2"));
    }

    /** J04: forgot password sends the reset request and shows the server's message. */
    @Test
    public void forgotPasswordShowsServerMessage() throws Exception {
        Activity welcome = startApp();
        ((EditText) welcome.findViewById(R.id.text_input_email)).setText("alex@example.com");
        // A known email, so the password step with its forgot link comes up.
        click(welcome.findViewById(R.id.btn_continue));
        TextView forgot = AppDriver.waitFor(() -> welcome.findViewById(R.id.text_forgot_password));
        assertNotNull(ScreenPrinter.describe(welcome), forgot);
        click(forgot);
        Button reset = AppDriver.waitFor(() -> welcome.findViewById(R.id.btn_reset_password));
        assertNotNull(ScreenPrinter.describe(welcome), reset);
        click(reset);
        assertNotNull(ScreenPrinter.describe(welcome),
                ShellSteps.waitForDialogText(welcome, "We sent a link to reset your password to alex@example.com."));
    }

    /** J05: Webex sign-in of a registered user: the Webex page's bridge hands back the user, then Home. */
    @Test
    public void signInWithWebexReachesHome() throws Exception {
        Activity welcome = startApp();
        // ComposeSteps.click reports whether it found the text; on failure the message lists the
        // texts on screen.
        assertTrue(ComposeSteps.texts(welcome.getWindow().getDecorView()).toString(),
                ComposeSteps.click(welcome.getWindow().getDecorView(), welcome.getString(R.string.auth_method_webex)));
        WebexAuthWebViewFragment page = AppDriver.waitFor(() -> ShellSteps.shown(welcome, WebexAuthWebViewFragment.class));
        assertNotNull(ScreenPrinter.describe(welcome), page);
        // Calls the bridge as the Webex page's script would, handing it the user's JSON.
        bridge(page.getView(), "onTokenReceived", "{\"id\":\"webex-gray\",\"email\":\"gray@example.com\"}");

        Activity home = follow(follow(welcome));
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("gray@example.com", SessionManager.getInstance().getUser().getEmail());
    }

    /** J05: Google sign-in: the account picker's answer signs the registered user in, then Home. */
    @Test
    public void signInWithGoogleReachesHome() throws Exception {
        Activity welcome = startApp();
        assertTrue(ComposeSteps.click(welcome.getWindow().getDecorView(), welcome.getString(R.string.auth_method_google)));
        // Robolectric only records the picker intent; its answer is delivered by hand below.
        Intent picker = AppDriver.waitFor(() -> shadowOf(welcome).getNextStartedActivity());
        assertNotNull("no account picker", picker);
        // The picker's answer: a Google account with its ID token (a JWT naming the account's e-mail).
        String claims = Base64.getUrlEncoder().withoutPadding().encodeToString(
                "{\"sub\":\"g-1001\",\"email\":\"alex@example.com\"}".getBytes(StandardCharsets.UTF_8));
        // The ID token has three dot-separated parts with the claims in the middle, base64url
        // without padding as JWTs use; the same id and email are passed alongside.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g-1001", "e30." + claims + ".sig", "alex@example.com",
                "Alex Morgan", "Alex", "Morgan", null, 0L, "g-1001", new HashSet<>());
        Intent answer = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Delivers the answer as the result of the picker intent, with RESULT_OK.
        shadowOf(welcome).receiveResult(picker, Activity.RESULT_OK, answer);

        Activity home = follow(follow(welcome));
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("alex@example.com", SessionManager.getInstance().getUser().getEmail());
    }

    /** J05: LinkedIn sign-in: the member allows the app on LinkedIn's page, the code comes back, then Home. */
    @Test
    public void signInWithLinkedInReachesHome() throws Exception {
        Activity welcome = startApp();
        assertTrue(ComposeSteps.click(welcome.getWindow().getDecorView(), welcome.getString(R.string.auth_method_linkedin)));
        LinkedInWebViewFragment page = AppDriver.waitFor(() -> ShellSteps.shown(welcome, LinkedInWebViewFragment.class));
        assertNotNull(ScreenPrinter.describe(welcome), page);
        WebView web = AppDriver.waitFor(() -> findWebView(page.getView()));
        // Waits until the web view has loaded a URL; that address is the authorization page the
        // app opened.
        String authorization = AppDriver.waitFor(() -> shadowOf(web).getLastLoadedUrl());
        // What the browser does with the page's form (its action "authorization/allow", the e-mail typed in)
        HttpURLConnection allow = (HttpURLConnection) new URL(authorization.replace("/authorization?", "/authorization/allow?")
                + "&email=alex%40example.com").openConnection();
        // Fetching the allow address returns a page whose first href is the link carrying the code
        // back.
        String reply = new String(allow.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(reply);
        assertTrue(reply, link.find());
        // The href is HTML-escaped, so &amp; is turned back into &. Calling
        // shouldOverrideUrlLoading does what the web view would do on following the link, letting
        // the client take the code.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1).replace("&amp;", "&"));
        AppDriver.idle();

        Activity home = follow(follow(welcome));
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("alex@example.com", SessionManager.getInstance().getUser().getEmail());
    }

    /** J05: single sign-on of a new user goes to the sign-up form; a failed page shows the SSO failure. */
    @Test
    public void singleSignOnOfNewUserOpensSignUpForm() throws Exception {
        Activity welcome = startApp();
        View root = welcome.getWindow().getDecorView();
        assertTrue(ComposeSteps.click(root, welcome.getString(R.string.auth_method_sso)));
        SingleSignOnWebViewFragment page = AppDriver.waitFor(() -> ShellSteps.shown(welcome, SingleSignOnWebViewFragment.class));
        assertNotNull(ScreenPrinter.describe(welcome), page);
        // onError shows the failure message with SSO as the provider name; the button is then
        // tapped again.
        bridge(page.getView(), "onError", "Access denied");
        assertNotNull(ScreenPrinter.describe(welcome),
                ShellSteps.waitForMessage(welcome, welcome.getString(R.string.provider_sign_in_failed, "SSO")));

        assertTrue(ComposeSteps.click(root, welcome.getString(R.string.auth_method_sso)));
        SingleSignOnWebViewFragment again = AppDriver.waitFor(() -> ShellSteps.shown(welcome, SingleSignOnWebViewFragment.class));
        bridge(again.getView(), "onTokenReceived",
                "{\"uid\":\"sso-sam\",\"email\":\"sam@example.com\",\"id_token\":\"sso-token-sam\"}");
        // A token for an email the backend does not know goes to the profile form, with the
        // session already holding that email.
        View form = ShellSteps.waitForFragment(welcome, UserInfoFragment.class);
        assertNotNull(ScreenPrinter.describe(welcome), form);
        assertEquals("sam@example.com", SessionManager.getInstance().getUser().getEmail());
    }

    /** Calls the page's script bridge ("Android") of the web view under root, as the page's script does. */
    static void bridge(View root, String method, String argument) throws Exception {
        // Waits because the web view may not be in the fragment's view yet.
        WebView web = AppDriver.waitFor(() -> findWebView(root));
        // getJavascriptInterface returns the object registered under that name, or null if none,
        // which makes the next line throw.
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        // Looks the method up by name with one String parameter; a renamed or retyped bridge
        // method throws NoSuchMethodException.
        bridge.getClass().getMethod(method, String.class).invoke(bridge, argument);
        // Runs the work the bridge call posted, so the caller sees its effect.
        AppDriver.idle();
    }

    /**
     * Depth-first in child order; returns the first WebView found, or null so waitFor keeps
     * polling.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
