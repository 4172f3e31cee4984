/*
 * Drives ReviewActivity's flash cards. openReviews signs up, loads the words of category 1, marks
 * the first given number of them for review and posts them. It can also make the first word's
 * audio fail in ShadowMediaPlayer, and then opens the review screen from the main screen. press
 * clicks a button and idles 1200 ms so each card change finishes before the next read. One test
 * rates a whole run and checks the totals the server reports afterwards; the other checks that a
 * word with failing audio still shows its cards and that a failed rating update shows a snackbar.
 */
package com.welsavan.ll_android2.Activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.welsavan.ll_android2.DataStore;
import com.welsavan.ll_android2.Phone;
import com.welsavan.ll_android2.R;
import com.welsavan.ll_android2.Utils.RequestServices;
import com.welsavan.ll_android2.Utils.Settings;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReviewActivityTest extends Phone {

    /** Adds the first words of the Travel category to a new account and opens the review cards. */
    private Activity openReviews(int words, boolean firstAudioFails) throws Exception {
        signUp();
        RequestServices.loadCategoryWords(1);
        waitForEvent("words_loaded");
        // Only words flagged selectedForReview are added, here the first ones of the category's
        // list.
        for (int i = 0; i < words; i++) DataStore.words_to_add.get(i).selectedForReview = true;
        RequestServices.addWordsToReviews(DataStore.words_to_add);
        waitForEvent("reviews_added");
        if (firstAudioFails) {
            // ShadowMediaPlayer throws this IOException when that word's audio URL is set as a
            // data source, so loading its audio fails as it would without a network.
            ShadowMediaPlayer.addException(DataSource.toDataSource(DataStore.words_to_add.get(0).audio_web_path), new IOException("no network"));
        }

        openMain().findViewById(R.id.bt_reviews).performClick();
        Activity reviews = follow(ReviewActivity.class);
        waitFor("the first card", () -> reviews.findViewById(R.id.card_view_outer).isShown());
        // The counter reads position/total, starting at 1 of the words added.
        assertEquals("1/" + words, text(reviews, R.id.counter_text));
        return reviews;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void press(Activity reviews, int button) {
        reviews.findViewById(button).performClick();
        idleFor(1200);
    }

    @Test
    public void aRunOfCardsSendsItsRatingsToTheServer() throws Exception {
        Activity reviews = openReviews(4, false);
        assertEquals("えき", text(reviews, R.id.word_text));
        press(reviews, R.id.bt_phonetics);
        // bt_phonetics turns the front from the target script to its phonetic spelling and saves
        // the choice in Settings.
        assertEquals("eki", text(reviews, R.id.word_text));
        assertTrue(Settings.getPhoneticsSetting(reviews));
        shadowOf(reviews).clickMenuItem(R.id.show_sentence);
        assertEquals(View.VISIBLE, reviews.findViewById(R.id.example_text).getVisibility());
        assertTrue(Settings.getShowExampleSentenceSetting(reviews));

        // Turning the card shows the native word, and each rating button shows its interval: green
        // 4 days, orange 2, red 1, the days_due_easy, soso and hard values RequestServicesTest
        // reads.
        press(reviews, R.id.card_view_inner);
        assertEquals("station", text(reviews, R.id.word_text));
        assertEquals("in 4 days", text(reviews, R.id.button_green_days));
        assertEquals("in 2 days", text(reviews, R.id.button_orange_days));
        assertEquals("in 1 days", text(reviews, R.id.button_red_days));
        press(reviews, R.id.button_green);
        // A green rating moves on to card 2 of 4.
        assertEquals("2/4", text(reviews, R.id.counter_text));

        press(reviews, R.id.button_turn_card);
        press(reviews, R.id.button_repeat);
        // Repeat puts the turned card back into the run, so the total grows from 4 to 5 and the
        // counter moves to 3 of 5.
        assertEquals("3/5", text(reviews, R.id.counter_text));
        // The last three cards get red, orange and black, after which the run's end dialog
        // appears.
        int[] ratings = {R.id.button_red, R.id.button_orange, R.id.button_black};
        for (int rating : ratings) {
            press(reviews, R.id.button_turn_card);
            press(reviews, rating);
        }

        AlertDialog end = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button of the end dialog leads back to MainActivity.
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(MainActivity.class);
        events.seen.clear();
        RequestServices.getStats();
        RequestServices.loadActivities();
        waitForEvent("stats_loaded");
        waitForEvent("activities_loaded");
        // Afterwards the server keeps 3 of the 4 words in the reviews, none due, one learned, and
        // it logs the run with 1 correct and 2 wrong.
        assertEquals(3, DataStore.stats.reviews_total.intValue());
        assertEquals(0, DataStore.stats.reviews_due);
        assertEquals(1, DataStore.stats.words_learned.intValue());
        assertEquals("Review cards, 1 correct, 2 wrong", DataStore.myActivities.get(0).private_message);
    }

    @Test
    public void aWordWhoseAudioFailsStillShowsTheCardsAndAFailedUpdateItsSnackbar() throws Exception {
        Activity reviews = openReviews(2, true);
        press(reviews, R.id.button_turn_card);
        // Nothing listens on port 1 of localhost, so the update request fails; startPhone sets the
        // url again before the next test.
        RequestServices.url = "http://127.0.0.1:1/api/";
        // Clicked without press, so the snackbar is awaited by polling rather than after a fixed
        // idle.
        reviews.findViewById(R.id.button_green).performClick();
        waitFor("the snackbar", () -> findText(reviews, "Error Updating Words on Server") != null);
    }
}
