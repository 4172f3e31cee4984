/*
 * Shows one form that switches between signing in and creating an account. The signin flag picks
 * which fields setformState shows and whether submit calls signin or signup. Both send the form
 * values through RequestServices and show a progress bar. The result comes back as an Event on the
 * EventBus, which this activity receives on the main thread only between onStart and onStop. A
 * user_logged_in event opens MainActivity, while an error event hides the progress bar and shows
 * the message in a Snackbar.
 */
package com.welsavan.ll_android2.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.welsavan.ll_android2.Event;
import com.welsavan.ll_android2.Models.Target;
import com.welsavan.ll_android2.R;
import com.welsavan.ll_android2.Utils.RequestServices;

import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SigninActivity extends AppCompatActivity {

    /**
     * True shows the sign-in form and false the account-creation form. tv_no_account flips it, and
     * setformState must run after each change so the visible fields match the request that submit
     * will send.
     */
    boolean signin = true;

    int RC_SIGN_IN = 282;

    @BindView(R.id.et_email) EditText et_email;
    @BindView(R.id.et_password) EditText et_password;
    @BindView(R.id.et_name) EditText et_name;
    @BindView(R.id.loadingBar) ProgressBar loadingBar;
    @BindView(R.id.bt_signin) Button bt_signin;
    @BindView(R.id.tv_no_account) TextView tv_no_account;
    @BindView(R.id.tv_token) TextView tv_token;
    @BindView(R.id.target_spinner) Spinner target_spinner;
    @BindView(R.id.bt_dashboard) Button bt_dashboard;
    @BindView(R.id.tv_terms) TextView tv_terms;
    @BindView(R.id.cb_terms) CheckBox cb_terms;
    @BindView(R.id.cb_promo) CheckBox cb_promo;

    /**
     * Starts as an empty string and then takes the code of each item the spinner reports as
     * selected. The first entry's code is the string "null", which signup compares against before
     * sending.
     */
    String selectedTarget = "";

    private GoogleSignInClient mGoogleSignInClient;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        // Binding must follow setContentView so the annotated fields can be found, because the
        // lines below use them at once.
        ButterKnife.bind(this);

        // The toolbar is looked up by hand rather than bound. setformState sets its title, so it
        // must be assigned before setformState first runs.
        toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        et_email.setBackgroundColor(Color.WHITE);
        et_password.setBackgroundColor(Color.WHITE);
        et_name.setBackgroundColor(Color.WHITE);
        target_spinner.setBackgroundColor(Color.WHITE);

        // Html.fromHtml turns the anchors into link spans. Only the LinkMovementMethod set below
        // makes tapping them open the links.
        tv_terms.setText(Html.fromHtml("I agree with: <a href='https://langapp.example/privacy'> Privacy Policy</a> | <a href='https://langapp.example/terms'> Terms of Services</a>."));
        tv_terms.setClickable(true);
        tv_terms.setMovementMethod(LinkMovementMethod.getInstance());

        populateTargetSpinner();

        // signin starts true, so the screen first shows the sign-in layout.
        setformState();
    }

    /**
     * Only visibility and labels change when toggling, so anything already typed in the shared
     * email and password fields is kept.
     */
    @OnClick(R.id.tv_no_account) public void tv_no_account() {
        signin = !signin;
        setformState();
    }

    @OnClick(R.id.bt_dashboard) public void bt_dashboard() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://langapp.example/webapp/#/dashboard"));
        startActivity(browserIntent);
    }

    /**
     * One button submits either form, and the signin flag decides which request runs.
     */
    @OnClick(R.id.bt_signin) public void submit() {
        if (signin) {
            signin();
        }
        else {
            signup();
        }
    }

    /**
     * The name field, language spinner and terms and promo controls appear only for account
     * creation. The token text and dashboard button appear only for sign-in. The button, link and
     * toolbar texts change to match.
     */
    private void setformState() {
        if (signin) {
            target_spinner.setVisibility(View.GONE);
            et_name.setVisibility(View.GONE);
            tv_token.setVisibility(View.VISIBLE);
            bt_dashboard.setVisibility(View.VISIBLE);
            bt_signin.setText("Sign In");
            tv_no_account.setText("No Account? Create one!");
            cb_promo.setVisibility(View.GONE);
            cb_terms.setVisibility(View.GONE);
            tv_terms.setVisibility(View.GONE);
            toolbar.setTitle("Sign In");
        }
        else {
            target_spinner.setVisibility(View.VISIBLE);
            et_name.setVisibility(View.VISIBLE);
            tv_token.setVisibility(View.GONE);
            bt_dashboard.setVisibility(View.GONE);
            cb_promo.setVisibility(View.VISIBLE);
            cb_terms.setVisibility(View.VISIBLE);
            tv_terms.setVisibility(View.VISIBLE);
            bt_signin.setText("Sign Up");
            tv_no_account.setText("Already have Account? Click here for Signin form!");
            toolbar.setTitle("Create Account");
        }
    }

    /**
     * Builds a fixed list whose first entry is a prompt rather than a language. ArrayAdapter
     * displays each Target through its toString.
     */
    private void populateTargetSpinner() {

        final ArrayList<Target> targets = new ArrayList<>();

        targets.add(new Target("null", "Select the Language you want to learn"));
        targets.add(new Target("ara", "Arabic"));
        targets.add(new Target("mya", "Burmese"));
        targets.add(new Target("ger", "German"));
        targets.add(new Target("cma", "Chinese"));
        targets.add(new Target("euk", "English"));
        targets.add(new Target("ids", "Indonesian"));
        targets.add(new Target("ita", "Italian"));
        targets.add(new Target("jpn", "Japanese"));
        targets.add(new Target("kor", "Korean"));
        targets.add(new Target("mly", "Malay"));
        targets.add(new Target("por", "Portuguese"));
        targets.add(new Target("rus", "Russian"));
        targets.add(new Target("srp", "Serbian"));
        targets.add(new Target("spa", "Spanish"));
        targets.add(new Target("tga", "Tagalog"));
        targets.add(new Target("tha", "Thai"));
        targets.add(new Target("vie", "Vietnamese"));


        ArrayAdapter<Target> targetAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.target_list_item, targets);
        targetAdapter.setDropDownViewResource(R.layout.target_list_bg);

        target_spinner.setAdapter(targetAdapter);
        target_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list given to the adapter, which is why targets is
                // final and captured here. For example, selecting position 3 stores "ger".
                selectedTarget = targets.get(position).code;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Sends the typed email and password without local checks. The outcome arrives later as an
     * Event, so the progress bar stays visible until an error event hides it or MainActivity
     * opens.
     */
    private void signin() {
        hideKeyboard(this);
        loadingBar.setVisibility(View.VISIBLE);
        try {
            RequestServices.signinUser(et_email.getText().toString(), et_password.getText().toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // hideSoftInputFromWindow needs a window token, which is why a placeholder view is used
        // when nothing has focus. Flag 0 requests no special hide behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The checks run in order, so a missing language is reported before unaccepted terms. Only
     * when both pass is the request sent, with the promo checkbox state as its last argument.
     */
    private void signup() {
        if (selectedTarget == "null") {
            Toast.makeText(getApplicationContext(), "Please select the language you like to learn", Toast.LENGTH_SHORT).show();
        }
        else if (!cb_terms.isChecked()) {
            Toast.makeText(getApplicationContext(), "Please accept the terms", Toast.LENGTH_SHORT).show();
        }
        else {
            loadingBar.setVisibility(View.VISIBLE);
            try {
                RequestServices.signupUser(et_email.getText().toString(), et_password.getText().toString(), selectedTarget, et_name.getText().toString(), cb_promo.isChecked());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread because it touches views and starts activities. Events arrive only
     * while the activity is registered, from onStart to onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) throws IOException {
        switch (event.messageKey) {
            case "user_logged_in":

                // This activity is not finished, so it stays beneath MainActivity with its
                // progress bar still shown.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);

                break;

            // lessons_loaded is accepted and ignored, the same as any unknown key.
            case "lessons_loaded":
                break;

            case "error":

                // Hiding the progress bar lets the user try again. The shown message is the event
                // text prefixed with "Error ".
                loadingBar.setVisibility(View.INVISIBLE);
                Snackbar.make(findViewById(android.R.id.content), "Error " + event.messageText, Snackbar.LENGTH_LONG).show();

                break;


            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events posted while the activity is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
        // Check for existing Google Sign In account, if the user is already signed in
        // the GoogleSignInAccount will be non-null.
        GoogleSignIn.getLastSignedInAccount(this);
    }

    @Override
    public void onStop() {
        // This pairs with the register call in onStart, because EventBus throws if a subscriber
        // that is already registered registers again.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Does nothing and skips the superclass call, so the back button does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }

}
