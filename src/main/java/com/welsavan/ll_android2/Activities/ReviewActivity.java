/*
 * Runs a flash-card review over the shared word list DataStore.words. onCreate asks
 * RequestServices to load reviews, and when an EventBus "reviews_loaded" event arrives, the audio
 * of every word is preloaded before the first card appears. Tapping the card or the turn button
 * shows the back and the rating buttons. A rating is stored on the word, sent with putReview, and
 * then review_position advances, while repeat appends the same word to the end of the list. The
 * fields front_side, review_position and position_forward carry the card state between click
 * handlers, animation callbacks and text setters; after the last card a learning log is posted and
 * a dialog leads back to MainActivity.
 */
package com.welsavan.ll_android2.Activities;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.welsavan.ll_android2.App;
import com.welsavan.ll_android2.DataStore;
import com.welsavan.ll_android2.Event;
import com.welsavan.ll_android2.Models.LearningLog;
import com.welsavan.ll_android2.R;
import com.welsavan.ll_android2.Utils.AudioHelper;
import com.welsavan.ll_android2.Utils.RequestServices;
import com.welsavan.ll_android2.Utils.Settings;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives the load and update events only while registered on the default EventBus, which happens
 * between onStart and onStop.
 */
public class ReviewActivity extends AppCompatActivity {


    @BindView(R.id.container) ConstraintLayout container;
    @BindView(R.id.card_view_outer) LinearLayout card_view_outer;

    @BindView(R.id.answer_group) LinearLayout answGroup;



    /**
     * Number of words whose audio preload has finished or failed; the card is revealed when it
     * reaches DataStore.words.size().
     */
    int preload_counter;
    /**
     * Visible until preloading finishes; turnNow refuses to flip the card while it is shown.
     */
    ProgressBar progress_loader;

    /**
     * Index of the current card in DataStore.words; changePosition keeps it between 0 and size
     * minus 1.
     */
    private int review_position = 0;
    private boolean cram_mode = false;
    /**
     * True while the front of the card is shown; card taps use it to choose between turnNow and
     * turnBack.
     */
    private boolean front_side = true;
    /**
     * Direction of the last position change; setTexts("front") picks the zoom-out and zoom-in
     * animations from it.
     */
    private boolean position_forward = true;
    /**
     * Whether the example sentence line is shown; read from Settings in onCreate and flipped by
     * the show_sentence menu item.
     */
    private boolean showExampleSentence = false;

    /**
     * Device-local time when the screen was created, sent as start_at in the learning log.
     */
    private String startTimeString = "";

    /**
     * Inner card layout, looked up in setTexts("front") just before the zoom-out callbacks set its
     * background.
     */
    LinearLayout crViewLayout;

    @BindView ( R.id.counter_text ) TextView counter_text;
    @BindView ( R.id.example_text ) TextView example_text;
    @BindView ( R.id.word_text ) TextView word_text;
    @BindView ( R.id.tv_iso ) TextView textIso;
    @BindView ( R.id.form_text ) TextView form_text;
    @BindView ( R.id.tv_category ) TextView categoryLabel;
    @BindView(R.id.bt_play) ImageView buttonPlay;
    @BindView(R.id.bt_phonetics) ImageView buttonPhonetics;


    @BindView(R.id.button_turn_card) Button trnBtn;
    @BindView(R.id.button_repeat) LinearLayout repeatBtn;
    @BindView(R.id.button_red) LinearLayout redBtn;
    @BindView(R.id.button_orange) LinearLayout orangeBtn;
    @BindView(R.id.button_green) LinearLayout greenBtn;
    @BindView(R.id.button_black) LinearLayout blackBtn;
    @BindView(R.id.button_cram_forward) Button cramBtn;

    @BindView(R.id.button_red_days) TextView redBtnDays;
    @BindView(R.id.button_green_days) TextView  greenBtnDays;
    @BindView(R.id.button_orange_days) TextView  orangeBtnDays;
    @BindView(R.id.button_black_days) TextView  blackBtnDays;

    @BindView(R.id.button_red_header) TextView redBtnHeader;
    @BindView(R.id.button_green_header) TextView greenBtnHeader;
    @BindView(R.id.button_orange_header) TextView orangeBtnHeader;
    @BindView(R.id.button_black_header) TextView blackBtnHeader;

    /**
     * Rating tallies for the learning log; drop and repeat presses add to none of them.
     */
    private int count_hard = 0;
    private int count_soso = 0;
    private int count_easy = 0;

    @OnClick ( R.id.bt_play )
    void playMP3Now() {

        // Plays the audio of the current card whichever side is up.
        AudioHelper.playAudio( DataStore.words.get( review_position ).audio_url, getApplicationContext() );

    }

    /**
     * Tapping the card flips it in whichever direction front_side indicates.
     */
    @OnClick ( R.id.card_view_inner)
    void card_view_inner() {

        if ( front_side ) {
            turnNow();
        }
        else {

            turnBack();

        }

    }

    private void turnNow() {


        // While the preload loader shows, no card has been drawn yet, so the tap is ignored.
        if ( !progress_loader.isShown() ) {


            front_side = false;

            // Swaps the turn button for the rating buttons; continueCard swaps them back.
            trnBtn.setVisibility( View.GONE );
            answGroup.setVisibility( View.VISIBLE );

            setTexts( "back") ;
        }


    }

    private void turnBack() {



        // Turning back redraws the front through setCardTexts with no zoom animation and no change
        // of position.
        front_side = true;

        answGroup.setVisibility(View.GONE);
        trnBtn.setVisibility(View.VISIBLE);

        setCardTexts();
    }


    @OnClick ( R.id.bt_phonetics)
    void togglePhonetics() {

        // The stored preference is flipped first so the read on the next line sees the new value.
        Settings.setPhoneticsSetting(ReviewActivity.this, !Settings.getPhoneticsSetting(ReviewActivity.this));

          

            // Writes the target-language text or its phonetic form into both text views, whichever
            // side is currently shown.
            if ( Settings.getPhoneticsSetting(ReviewActivity.this) ) {
                word_text.setText( DataStore.words.get( review_position ).target_text_phonetic );
                example_text.setText( DataStore.words.get( review_position ).target_sentence_phonetic );
            }
            else {

                word_text.setText( DataStore.words.get( review_position ).target_text );
                example_text.setText( DataStore.words.get( review_position ).target_sentence );

            }



    }

    @OnClick ( R.id.button_turn_card)
    void turnCard() {


        turnNow();


        return;

    }



    /**
     * Each rating button passes a fixed rating string to updateCard; "drop" is sent to the server
     * but adds to no counter.
     */
    @OnClick ( R.id.button_black)
    void button_black() {
        updateCard ( "drop" );
    }

    @OnClick ( R.id.button_red)
    void button_red() {
        updateCard ( "hard" );
    }


    @OnClick ( R.id.button_orange)
    void orangePressed() {

              updateCard ( "soso" );


    }

    @OnClick ( R.id.button_green)
    void greenPressed() {

        updateCard ( "easy" );


    }

    /**
     * Repeat sends nothing to the server; it re-queues the current card through repeatCard.
     */
    @OnClick ( R.id.button_repeat)
    void repeatPressed() {

        repeatCard ();


    }

    @OnClick ( R.id.button_cram_forward)
    void button_cram_forward() {

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        // Makes the hardware volume keys control the music stream on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Binding must follow setContentView so the @BindView fields and @OnClick handlers find
        // their views.
        ButterKnife.bind( this );


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        progress_loader = (ProgressBar) findViewById(R.id.loader);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        showExampleSentence = Settings.getShowExampleSentenceSetting(ReviewActivity.this);

        try {

            // The loaded words are picked up when a "reviews_loaded" event reaches onMessageEvent,
            // which only happens while the activity is registered between onStart and onStop.
            RequestServices.loadReviews();

        } catch (IOException e) {

            e.printStackTrace();
        }


        // read start date from device
        Date currentTime = Calendar.getInstance().getTime();

        // The pattern yields local time without a zone offset, the same format createLearningLog
        // uses for done_at.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        startTimeString = formatter.format(currentTime );





    }

    /**
     * Prepares a player for every word's audio through the proxy, in the background, before any
     * card is shown; each player is released once prepared. The counter restarts at 0 on each call.
     */
    private void preloadMedia () {

        preload_counter = 0;

        for ( int i = 0; i < DataStore.words.size(); i++ ) {

            String url = DataStore. words.get(i).audio_url;

            // Each audio URL is rewritten through the proxy from App.getProxy before the player is
            // given it.
            url = App.getProxy(getApplicationContext()).getProxyUrl( url );

            MediaPlayer mMediaPlayer = new MediaPlayer();

            final MediaPlayer.OnPreparedListener prepared = new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {

                    mp.release();

                    // Callbacks may finish in any order; with 12 words the card appears on the
                    // twelfth callback, whichever player sends it.
                    preload_counter += 1;

                    Log.v("ReviewActivity", "preload: " + preload_counter);

                    // show the card once every audio file has been prepared or has failed
                    if ( preload_counter == DataStore.words.size() ) {

                        progress_loader.setVisibility( View.GONE );

                        // setCardTexts draws the word at review_position, which is still 0 on the
                        // first load.
                        setCardTexts();

                        container.setVisibility(View.VISIBLE);
                        card_view_outer.setVisibility(View.VISIBLE);

                    }

                }
            };
            mMediaPlayer.setOnPreparedListener( prepared );

            // A word whose audio fails to load counts as done, so the cards still appear.
            mMediaPlayer.setOnErrorListener( new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Routing the error through the prepared listener also releases this player;
                    // returning true marks the error as handled.
                    prepared.onPrepared( mp );
                    return true;
                }
            });

            try {
                mMediaPlayer.setDataSource(url);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // A URL the player rejects is counted at once so the total can still reach the
                // list size.
                prepared.onPrepared( mMediaPlayer );
            }


        }



    }


    /**
     * ThreadMode.MAIN delivers events on the UI thread, so starting the preload and showing the
     * Snackbar touch views from that thread; keys other than the two below are ignored.
     */
    @SuppressWarnings ( "unused" )
    @Subscribe ( threadMode = ThreadMode.MAIN )
    public void onMessageEvent ( Event event ) throws IOException {



        switch ( event.messageKey ) {

            case "reviews_loaded": {



              // Each "reviews_loaded" event restarts the preload and its counter over the whole
              // current list.
              preloadMedia();

                break;
            }

            case "review_update_error": {

                Snackbar.make( findViewById(android.R.id.content), "Error Updating Words on Server. Please check your Internet Connection", Snackbar.LENGTH_LONG)
                        .show();

                break;
            }


        }

    }


    private void repeatCard () {

        // Appends the same word object, not a copy, so a rating on either occurrence sets
        // new_rating on the one shared object; the total in the counter grows, so at 5/10 the next
        // card shows 6/11.
        DataStore.words.add ( DataStore.words.get( review_position ) );

        // Because the list grew first, the former last index is no longer last, so continueCard
        // advances to the repeated card instead of ending the review.
        continueCard();


    }


    private void updateCard ( String new_rating  ) {




        // putReview receives only the index, so the rating is set on the list entry before the
        // call.
        DataStore.words.get( review_position ).new_rating = new_rating;

        try {
            RequestServices.putReview( review_position );
        } catch (IOException e) {
            // A failed call is only printed; counting and advancing to the next card still happen.
            e.printStackTrace();
        }


        // Exactly one of these three checks matches for hard, soso or easy, and none matches
        // "drop".
        if ( new_rating.equals("hard") ) {

            count_hard++;

        }

        if ( new_rating.equals("soso") ) {

            count_soso++;

        }

        if ( new_rating.equals("easy") ) {

            count_easy++;

        }

        Log.v("ReviewActivity", "counts soso " + count_soso );


        continueCard();


    }

    private void continueCard() {


        // Resets the controls to the front-side layout before the next card or the end sequence.
        trnBtn.setVisibility( View.VISIBLE );
        answGroup.setVisibility( View.GONE );


        YoYo.with(Techniques.FadeOut)
                .duration(300)
                .playOn(findViewById(R.id.tv_category));

        YoYo.with(Techniques.FadeOut)
                .duration(300)
                .playOn(findViewById(R.id.form_text));


        // At the last index the review ends instead of advancing; with 10 words, rating position 9
        // calls endQuiz.
        if ( review_position == DataStore.words.size() - 1 ) {

            categoryLabel.setVisibility( View.INVISIBLE );

            endQuiz();

        }
        else {

            // changePosition("+") sets position_forward to true, so setTexts("front") zooms the
            // old card out to the right and the new one in from the left.
            changePosition("+");
            setTexts( "front" );

        }


    }

    /**
     * Maps a one-letter tag to an opaque ARGB card color; any other tag returns -1, and a null tag
     * throws NullPointerException from the string switch.
     */
    public static int bgCardColorReview ( String tagSelected ) {

        int tagColor = -1;

        switch ( tagSelected ) {

            case "A": {

                tagColor = 0xFFFF9F85;
                break;

            }

            case "C": {

                tagColor = 0xFF70FFB3;

                break;


            }

            case "B": {

                tagColor = 0xFFFFDAAD;

                break;

            }


            case "N": {

                tagColor = 0xFFD4D4D4;

                break;
            }


        }

        return tagColor;

    }


    private void createLearningLog () {


        LearningLog ll = new LearningLog();

        // Hard and soso both count as wrong and only easy as correct; 2 hard, 1 soso, 4 easy and 1
        // drop give wrong 3 and correct 4.
        ll.wrong_count = count_hard + count_soso;
        ll.correct_count = count_easy;
        ll.quiz_name = "cards_review";


        // read end date from device
        Date currentTime = Calendar.getInstance().getTime();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        // Uses the same pattern as startTimeString so both ends of the session share one format.
        ll.done_at = formatter.format(currentTime );

        ll.start_at = startTimeString;


        try {
            RequestServices.postLearningLog( ll );
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    private void endQuiz () {


        // The log is posted before the slide-out starts, so it is sent even if the dialog is never
        // reached.
        createLearningLog();


        // The end dialog opens only from onAnimationEnd, after the card has slid down for 1000 ms.
        YoYo.with(Techniques.SlideOutDown)
                .duration(1000)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart( Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        showEndDialog();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                })
                .playOn(card_view_outer);



    }
    private void showEndDialog ( ) {

        try {
            // Stats are requested before the dialog is built; a failure is only printed, and the
            // dialog still appears.
            RequestServices.getStats();
        } catch (IOException e) {
            e.printStackTrace();
        }


        AlertDialog.Builder builder = new AlertDialog.Builder( this );

        builder.setTitle(R.string.review_end_title);

        builder.setMessage ( R.string.review_end_dialog );

        builder.setPositiveButton( R.string.ok_button_label, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {


                // The application context is not an activity context, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                Intent i = new Intent( getApplicationContext(), MainActivity.class );
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity( i );

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();


    }


    /**
     * Moves review_position one step within the list bounds. "+" at the last index and "-" at 0
     * leave both the position and position_forward unchanged, and any other string does nothing.
     */
    private void changePosition( String value ) {

        switch ( value ) {

            case "+": {


                if ( review_position < DataStore.words.size() - 1 ) {

                    position_forward = true;

                    review_position++;

                }


                break;

            }

            case "-": {


                if ( review_position > 0 ) {

                    position_forward = false;

                    review_position--;

                }

                break;

            }


        }





    }


    /**
     * Zooms the card out to the left over 500 ms and, when that ends, writes the new card's texts
     * while it is off screen, so the zoom-in started with a 500 ms delay reveals the new card.
     */
    private void cardViewZoomOutLeftAnim () {

        YoYo.with(Techniques.ZoomOutLeft)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart( Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        try {
                            findViewById(R.id.card_view).clearAnimation();

                            // crViewLayout is set by setTexts("front") before this animation
                            // starts; any exception in this callback is caught and ignored.
                            crViewLayout.setBackgroundColor( getResources().getColor( R.color.white_flyoff ) );

                            setCardTexts();



                        } catch ( Exception e ) {

                        }


                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                })
                .duration(500)
                .playOn(findViewById(R.id.card_view));

    }

    /**
     * Mirror of cardViewZoomOutLeftAnim for forward moves: zooms out to the right over 500 ms,
     * then sets the background and writes the new card's texts when it ends.
     */
    private void cardViewZoomOutRightAnim () {




        YoYo.with(Techniques.ZoomOutRight)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart( Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        try {
                            findViewById(R.id.card_view).clearAnimation();
                            crViewLayout.setBackgroundColor( getResources().getColor( R.color.white_flyoff ) );

                            setCardTexts();

                        } catch ( Exception e ) {

                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                })
                .duration(500)
                .playOn(findViewById(R.id.card_view));



    }

    /**
     * Mode "front" animates to the card at review_position, and "back" fills in the answer side;
     * any other mode does nothing.
     */
    private void setTexts ( String mode ) {


        switch ( mode ) {

            case "front": {

                front_side = true;


                if ( review_position > -1 ) {



                    crViewLayout = (LinearLayout) findViewById(R.id.card_view_inner);


                    if (position_forward) {

                        cardViewZoomOutRightAnim();

                        // The 500 ms delay equals the zoom-out duration, so the zoom-in starts as
                        // the zoom-out ends and its callback writes the new texts.
                        YoYo.with(Techniques.ZoomInLeft)
                                .duration(500)
                                .delay(500)
                                .playOn(findViewById(R.id.card_view));



                    } else {

                        cardViewZoomOutLeftAnim();

                        YoYo.with(Techniques.ZoomInRight)
                                .duration(500)
                                .delay(500)
                                .playOn(findViewById(R.id.card_view));





                    }


                }

                break;

            }

            case "back": {

                front_side = false;

                YoYo.with(Techniques.FadeIn)
                        .duration(200)
                        .playOn(findViewById(R.id.card_view));


                // Fills the rating-button labels with this word's due-day values.
                updateDayLabel();

                blackBtnHeader.setText(getResources().getString(R.string.review_drop));
                blackBtnDays.setText(getResources().getString(R.string.review_drop_descr));

                // The back shows whichever language the front did not. A from_target word's back
                // shows native text and hides the play button; any other word's back shows target
                // text and plays its audio at once.
                if ( DataStore.words.get( review_position ).from_target ) {

                    if (DataStore.words.get(review_position).target_text_phonetic != null && DataStore.words.get( review_position).target_text_phonetic.length() > 0) {
                        buttonPhonetics.setVisibility(View.INVISIBLE);
                    }


                    word_text.setText( DataStore.words.get(review_position).native_text  );
                    example_text.setText( DataStore.words.get(review_position).native_sentence  );

                    textIso.setText( "" );
                    buttonPlay.setVisibility( View.INVISIBLE );

                    YoYo.with(Techniques.FadeInLeft)
                            .duration(600)

                            .playOn(findViewById(R.id.tv_category));



                    categoryLabel.setVisibility( View.VISIBLE);
                }
                else {


                    if ( DataStore.words.get( review_position).target_text_phonetic != null && DataStore.words.get( review_position).target_text_phonetic.length() > 0 ) {
                        buttonPhonetics.setVisibility( View.VISIBLE );
                    }

                    if ( Settings.getPhoneticsSetting( ReviewActivity.this ) ) {
                        word_text.setText( DataStore.words.get( review_position ).target_text_phonetic );
                        example_text.setText( DataStore.words.get( review_position ).target_sentence_phonetic );
                    }
                    else {

                        word_text.setText( DataStore.words.get( review_position ).target_text );
                        example_text.setText( DataStore.words.get( review_position ).target_sentence );

                    }


                    // The ISO label shows the product name of DataStore.selectedSubscription, and
                    // only on the target-language side.
                    textIso.setText( DataStore.selectedSubscription.product_name );
                    buttonPlay.setVisibility( View.VISIBLE );

                    AudioHelper.playAudio( DataStore.words.get( review_position ).audio_url, getApplicationContext() );
                }


                break;

            }


        }



    }

    private void updateDayLabel() {

        // Each value is concatenated as-is: days_due_easy 4 gives the review_in text, a space, 4,
        // a space and the review_days text; a null value prints as "null".
        Number wait_easy = DataStore.words.get( review_position ).days_due_easy;
        Number wait_soso =  DataStore.words.get( review_position ).days_due_soso;
        Number wait_hard =  DataStore.words.get( review_position ).days_due_hard;


        greenBtnHeader.setText(getResources().getString(R.string.review_easy));
        greenBtnDays.setText(getResources().getString(R.string.review_in) + " " + wait_easy + " " + getResources().getString(R.string.review_days));

        orangeBtnHeader.setText(getResources().getString(R.string.review_soso));
        orangeBtnDays.setText(getResources().getString(R.string.review_in) + " " + wait_soso + " " + getResources().getString(R.string.review_days));

        redBtnHeader.setText(getResources().getString(R.string.review_hard));
        redBtnDays.setText(getResources().getString(R.string.review_in) + " " + wait_hard + " " + getResources().getString(R.string.review_days));



        blackBtnHeader.setText(getResources().getString(R.string.review_drop));
        blackBtnDays.setText(getResources().getString(R.string.review_drop_descr));


    }

    /**
     * Draws the front of the card at review_position without animation. Callers are the preload
     * completion, turnBack, the zoom-out callbacks and the show_sentence menu item.
     */
    private void setCardTexts() {

        if ( showExampleSentence ) {
            example_text.setVisibility( View.VISIBLE );
        }
        else {

            example_text.setVisibility( View.GONE);

        }


        // A word with no phonetic text turns the stored phonetics setting off, and it stays off
        // for later cards until toggled again.
        if (DataStore.words.get(review_position).target_text_phonetic == null) {
            Settings.setPhoneticsSetting( ReviewActivity.this, false);
        }

        // from_target words show target text first and schedule their audio below; other words
        // show native text first and hide the play and phonetics buttons.
        if ( DataStore.words.get( review_position).from_target ) {

            textIso.setText( "" );

            if ( DataStore.words.get( review_position).target_text_phonetic != null && DataStore.words.get( review_position).target_text_phonetic.length() > 0 ) {
                buttonPhonetics.setVisibility( View.VISIBLE );
            }


            if ( Settings.getPhoneticsSetting( ReviewActivity.this ) ) {
                word_text.setText( DataStore.words.get( review_position ).target_text_phonetic );
                example_text.setText( DataStore.words.get( review_position ).target_sentence_phonetic );
            }
            else {

                word_text.setText( DataStore.words.get( review_position ).target_text );
                example_text.setText( DataStore.words.get( review_position ).target_sentence );

            }

            buttonPlay.setVisibility( View.VISIBLE );

        }
        else {


            buttonPhonetics.setVisibility( View.INVISIBLE );


            word_text.setText( DataStore.words.get( review_position ).native_text );
            example_text.setText( DataStore.words.get( review_position ).native_sentence  );
            buttonPlay.setVisibility( View.INVISIBLE );

            categoryLabel.setVisibility( View.VISIBLE );

        }


        categoryLabel.setText( "" );
        // The counter is 1-based over the current list size, so position 0 of 10 words shows 1/10.
        counter_text.setText( ( review_position + 1 ) + "/" + DataStore.words.size());
        form_text.setText( DataStore.words.get( review_position ).form  );



        if ( DataStore.words.get(review_position).from_target )  {


            // play the word's audio shortly after the card is shown
            // Runs on the main thread after 900 ms. review_position is read when it runs, so a card
            // change within that time plays the new card's audio.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    AudioHelper.playAudio( DataStore.words.get( review_position ).audio_url, getApplicationContext() );


                }
            }, 900);


        }



    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home and next_view do the same thing: request stats, stop audio and open MainActivity as
        // a new task; the item is still passed on to super.
        if ( id == android.R.id.home ) {

            try {
                RequestServices.getStats();
            } catch (IOException e) {
                e.printStackTrace();
            }

            AudioHelper.stopAudio(ReviewActivity.this);

            Intent i = new Intent( getApplicationContext(), MainActivity.class );
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity( i );


        }



        if ( id == R.id.next_view ) {

            try {
                RequestServices.getStats();
            } catch (IOException e) {
                e.printStackTrace();
            }

            AudioHelper.stopAudio(ReviewActivity.this);

            Intent i = new Intent( getApplicationContext(), MainActivity.class );
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity( i );

        }

        if ( id == R.id.show_sentence ) {


            // Toggles and persists the setting, then redraws through setCardTexts, which writes
            // the front-side texts.
            showExampleSentence = !showExampleSentence;

            Settings.setShowExampleSentenceSetting(ReviewActivity.this, showExampleSentence);

            setCardTexts();

        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.review, menu);
        return true;
    }


    @Override
    public void onStart() {

        super.onStart();
        // Registering here and unregistering in onStop means events are handled only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {


        {

            // Any playback started through AudioHelper is stopped when the screen stops, before
            // the EventBus registration is dropped.
            AudioHelper.stopAudio(ReviewActivity.this);


            EventBus.getDefault().unregister(this);
        }

        super.onStop();
    }

    private void setBGCard () {

    }




}
