/*
 * Checks both ways of adding words from end to end through the screens. Each test signs up, opens
 * the add menu from the main screen and adds words. It then proves that the reviews grew through
 * the counter on the first review card, where "1/10" means ten cards.
 */
package com.welsavan.ll_android2.Activities;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welsavan.ll_android2.Phone;
import com.welsavan.ll_android2.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddReviewsTest extends Phone {

    private Activity openMenu() throws Exception {
        signUp();
        openMain().findViewById(R.id.bt_add_words).performClick();
        return follow(AddReviewsMenuActivity.class);
    }

    /** Opens the review cards from the main screen and returns the counter of the first card. */
    private String firstReviewCard() throws Exception {
        openMain().findViewById(R.id.bt_reviews).performClick();
        Activity reviews = follow(ReviewActivity.class);
        waitFor("the first card", () -> reviews.findViewById(R.id.card_view_outer).isShown());
        return ((TextView) reviews.findViewById(R.id.counter_text)).getText().toString();
    }

    @Test
    public void theNextWordsOfTheOpenLessonsAreAddedAutomatically() throws Exception {
        Activity menu = openMenu();
        menu.findViewById(R.id.bt_auto_add).performClick();
        // The toast carries the server's count of ten, and the button must be enabled again once
        // the answer is handled.
        waitFor("the toast", () -> "10 words added to your reviews".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(menu.findViewById(R.id.bt_auto_add).isEnabled());
        assertEquals("1/10", firstReviewCard());
    }

    @Test
    public void theTickedWordsOfACategoryAreAdded() throws Exception {
        openMenu().findViewById(R.id.bt_manual_add).performClick();
        Activity add = follow(AddReviewsActivity.class);
        Spinner categories = add.findViewById(R.id.spinner_category);
        ListView words = add.findViewById(R.id.lv_words);
        // Both adapters are awaited because the words list is filled only after the spinner's
        // automatic first selection has loaded its words.
        waitFor("the categories", () -> categories.getAdapter() != null && words.getAdapter() != null);
        assertEquals(3, categories.getAdapter().getCount());
        // Category.toString gives the name and the word count, so the first of the three
        // categories shows as "Travel (5)".
        assertEquals("Travel (5)", categories.getSelectedItem().toString());

        categories.setSelection(1);
        waitFor("the family words", () -> words.getAdapter().getItem(0).toString().equals("mother - はは (A1)"));
        // performItemClick below takes its row views from getChildAt, so the list is given time to
        // build them first.
        idleFor(100);
        // Ticking rows 0 and 3 marks two Words, so the toast and the first card both report 2.
        words.performItemClick(words.getChildAt(0), 0, 0);
        words.performItemClick(words.getChildAt(3), 3, 3);
        shadowOf(add).clickMenuItem(R.id.add_selected);
        waitFor("the toast", () -> "2 words added to your reviews".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.isFinishing());
        assertEquals("1/2", firstReviewCard());
    }
}
