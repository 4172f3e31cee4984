/*
 * Checks SigninActivity, built with the app's launcher intent. The tests cover the sign-in form, a
 * wrong and a right password against ApiServer, the sign-up form's checks for a chosen language,
 * for accepted terms and for an email already taken, and the links that open the browser. Accounts
 * come from Phone.signUp. Each success is confirmed by following the MainActivity that the form
 * starts.
 */
package com.welsavan.ll_android2.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welsavan.ll_android2.App;
import com.welsavan.ll_android2.DataStore;
import com.welsavan.ll_android2.Phone;
import com.welsavan.ll_android2.R;
import com.welsavan.ll_android2.Utils.RequestServices;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SigninActivityTest extends Phone {

    private Activity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent is the one a home-screen start delivers, so the
        // activity sees the same intent.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = launch(SigninActivity.class, launcher);
        // The form counts as ready once the sign-in button is shown.
        waitFor("the form", () -> activity.findViewById(R.id.bt_signin).isShown());
        return activity;
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theAppStartsOnTheSignInForm() throws Exception {
        // Robolectric builds the application class that the manifest names, which must be App.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        Activity activity = start();
        assertTrue(activity.findViewById(R.id.et_email).isShown());
        assertTrue(activity.findViewById(R.id.et_password).isShown());
        // In sign-in mode the name field is hidden and the button reads "Sign In".
        assertFalse(activity.findViewById(R.id.et_name).isShown());
        assertEquals("Sign In", ((TextView) activity.findViewById(R.id.bt_signin)).getText().toString());
    }

    @Test
    public void signingInOpensTheMainScreenAndARefusalShowsTheServersMessage() throws Exception {
        String email = signUp();
        // signUp leaves its user signed in; clearing it lets the later wait for a non-null user
        // detect this sign-in alone.
        DataStore.activeUser = null;
        Activity activity = start();

        type(activity, R.id.et_email, email);
        type(activity, R.id.et_password, "not it");
        activity.findViewById(R.id.bt_signin).performClick();
        // The server's refusal appears prefixed with "Error", and the loading bar is hidden again.
        waitFor("the error", () -> findText(activity, "Error Wrong email or password") != null);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadingBar).getVisibility());
        // Idling lets ButterKnife's click debouncing let clicks through again before the next tap.
        idleFor(1000);

        // secret1 is the password signUp gives each account.
        type(activity, R.id.et_password, "secret1");
        activity.findViewById(R.id.bt_signin).performClick();
        waitFor("the user", () -> DataStore.activeUser != null);
        follow(MainActivity.class);
    }

    @Test
    public void creatingAnAccountNeedsALanguageAndTheTerms() throws Exception {
        String taken = signUp();
        Activity activity = start();
        // Tapping tv_no_account switches the form to sign-up, which shows the name field and terms
        // box and relabels the button.
        activity.findViewById(R.id.tv_no_account).performClick();
        idleFor(1000);
        assertTrue(activity.findViewById(R.id.et_name).isShown());
        assertTrue(activity.findViewById(R.id.cb_terms).isShown());
        assertEquals("Sign Up", ((TextView) activity.findViewById(R.id.bt_signin)).getText().toString());

        type(activity, R.id.et_name, "Ana");
        type(activity, R.id.et_email, taken);
        type(activity, R.id.et_password, "secret1");
        activity.findViewById(R.id.bt_signin).performClick();
        // With no language chosen the form stops at a toast, before any request.
        assertEquals("Please select the language you like to learn", ShadowToast.getTextOfLatestToast());
        idleFor(1000);

        Spinner languages = activity.findViewById(R.id.target_spinner);
        // Index 3 of the spinner is the language whose subscription reads "ger", as the check at
        // the end of the test shows; the selection callback is posted, so the looper is idled.
        languages.setSelection(3);
        shadowOf(activity.getMainLooper()).idle();
        activity.findViewById(R.id.bt_signin).performClick();
        assertEquals("Please accept the terms", ShadowToast.getTextOfLatestToast());
        // Failed form checks leave the loading bar invisible.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loadingBar).getVisibility());
        idleFor(1000);

        ((CheckBox) activity.findViewById(R.id.cb_terms)).setChecked(true);
        activity.findViewById(R.id.bt_signin).performClick();
        waitFor("the error", () -> findText(activity, "Error This email is already registered") != null);
        // A taken email gives the server's error and starts no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        idleFor(1000);

        // nanoTime makes the address new on every run, so the server has never seen it.
        String email = "new-" + System.nanoTime() + "@example.com";
        type(activity, R.id.et_email, email);
        activity.findViewById(R.id.bt_signin).performClick();
        waitFor("the user", () -> email.equals(DataStore.activeUser.email));
        // The new account's subscription follows the language picked in the spinner.
        assertEquals("ger", DataStore.selectedSubscription.product_name);
        follow(MainActivity.class);
    }

    @Test
    public void theDashboardAndTheTermsOpenTheBrowser() throws Exception {
        Activity activity = start();
        activity.findViewById(R.id.bt_dashboard).performClick();
        // bt_dashboard asks for an ACTION_VIEW intent carrying the dashboard URL, which the test
        // reads back without a browser.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://langapp.example/webapp/#/dashboard", browser.getDataString());

        Spanned terms = (Spanned) ((TextView) activity.findViewById(R.id.tv_terms)).getText();
        // The terms text carries two URLSpans, the privacy link first, and a movement method is
        // set so the links respond to taps.
        URLSpan[] links = terms.getSpans(0, terms.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals("https://langapp.example/privacy", links[0].getURL());
        assertNotNull(((TextView) activity.findViewById(R.id.tv_terms)).getMovementMethod());
    }
}
