/*
 * Calls RequestServices directly against ApiServer and checks what lands in DataStore and which
 * events are posted. The areas covered are sign-up and sign-in errors, lesson access and items,
 * how a learning log feeds the lesson figures, stats and activity list, how review ratings change
 * due dates and stats, and how chosen category words join the reviews. Each request is
 * asynchronous and is followed by waitForEvent on the key it posts; events.seen is cleared before
 * the same key is awaited again.
 */
package com.welsavan.ll_android2.Utils;

import com.welsavan.ll_android2.DataStore;
import com.welsavan.ll_android2.Models.Lesson;
import com.welsavan.ll_android2.Models.LessonItem;
import com.welsavan.ll_android2.Models.Review;
import com.welsavan.ll_android2.Models.Word;
import com.welsavan.ll_android2.Phone;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RequestServicesTest extends Phone {

    @Test
    public void signUpAndSignInAreCheckedByTheServer() throws Exception {
        String email = signUp();
        // signUp asks for "ger", which the server turns into this subscription.
        assertEquals("ger", DataStore.selectedSubscription.product_name);
        assertEquals("German", DataStore.selectedSubscription.product_name_long);

        RequestServices.signinUser(email, "wrong password");
        // The error event carries the server's text in messageText.
        assertEquals("Wrong email or password", waitForEvent("error").messageText);
        // Cleared so the next wait for "error" does not return this refusal again.
        events.seen.clear();

        RequestServices.signupUser(email, "secret1", "ger", "Again", false);
        assertEquals("This email is already registered", waitForEvent("error").messageText);

        // The user is cleared so the check below can only pass through this sign-in.
        DataStore.activeUser = null;
        RequestServices.signinUser(email, "secret1");
        waitForEvent("user_logged_in");
        assertEquals(email, DataStore.activeUser.email);
    }

    @Test
    public void onlyTheOpenLessonsGiveTheirItems() throws Exception {
        signUp();
        RequestServices.loadLessons();
        waitForEvent("lessons_loaded");
        // The server sends one lesson for each slider image.
        assertEquals(DataStore.sliderImagesId.length, DataStore.lessons.size());
        assertEquals("yes", DataStore.lessons.get(2).accessible);
        assertEquals("nag", DataStore.lessons.get(3).accessible);
        // No log has been posted yet, so the first lesson has no last_ago.
        assertNull(DataStore.lessons.get(0).last_ago);

        RequestServices.loadLessonItems(DataStore.lessons.get(0).id);
        waitForEvent("items_loaded");
        // Lesson 1 gives 3 clusters and 18 items, each with its own image and a non-empty phonetic
        // text.
        assertEquals(3, DataStore.clusters.size());
        assertEquals(18, DataStore.lessonItems.size());
        Set<String> images = new HashSet<>();
        for (LessonItem item : DataStore.lessonItems) {
            images.add(item.image_url);
            assertTrue(item.text_target_phonetic.length() > 0);
        }
        assertEquals(18, images.size());

        RequestServices.loadLessonItems(DataStore.lessons.get(3).id);
        // Lesson 4, marked "nag" rather than "yes", refuses its items with an error event.
        assertEquals("This lesson is not open for your account", waitForEvent("error").messageText);
    }

    @Test
    public void learningLogsMakeTheLessonFiguresAndActivities() throws Exception {
        signUp();
        postGuidedQuizLog(1, 15, 3);

        RequestServices.loadLessons();
        RequestServices.getStats();
        RequestServices.loadActivities();
        waitForEvent("lessons_loaded");
        waitForEvent("stats_loaded");
        waitForEvent("activities_loaded");
        Lesson lesson = DataStore.lessons.get(0);
        // 15 correct of 18 answers is 83.3%, shown as "83%".
        assertEquals("83%", lesson.performance);
        assertEquals("just now", lesson.last_ago);
        assertEquals(1, DataStore.stats.lessons_completed.intValue());
        assertEquals(1, DataStore.stats.days_studied.intValue());
        assertTrue(DataStore.stats.is_trial);
        assertEquals("Lesson 1: guided quiz, 15 correct, 3 wrong", DataStore.myActivities.get(0).private_message);
        // created_at is an ISO-8601 UTC time with milliseconds.
        assertTrue(DataStore.myActivities.get(0).created_at.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z"));
    }

    @Test
    public void ratingsMoveTheDueDatesAndAFailedUpdateIsReported() throws Exception {
        signUp();
        RequestServices.autoAddWords();
        // autoAddWords reports in messageKeyNumber that it added 10 words.
        assertEquals(10, waitForEvent("reviews_added").messageKeyNumber.intValue());
        RequestServices.loadReviews();
        waitForEvent("reviews_loaded");
        assertEquals(10, DataStore.words.size());
        Review first = DataStore.words.get(0);
        // A new review offers 4 days for easy, 2 for soso and 1 for hard.
        assertEquals(4, first.days_due_easy.intValue());
        assertEquals(2, first.days_due_soso.intValue());
        assertEquals(1, first.days_due_hard.intValue());

        String[] ratings = {"easy", "soso", "hard", "drop"};
        for (int i = 0; i < ratings.length; i++) {
            DataStore.words.get(i).new_rating = ratings[i];
            // The first four reviews get one rating each and are sent by their index in
            // DataStore.words.
            RequestServices.putReview(i);
        }
        // Each update posts its own review_updated event, so the four updates are counted rather
        // than found once.
        waitFor("four updates", () -> events.seen.stream().filter(e -> e.messageKey.equals("review_updated")).count() == 4);
        events.seen.clear();
        RequestServices.getStats();
        waitForEvent("stats_loaded");
        // 9 remain of the 10 after the drop; the 6 due are the unrated words, since each rating
        // moves its word's due date ahead; one word counts as learned.
        assertEquals(9, DataStore.stats.reviews_total.intValue());
        assertEquals(6, DataStore.stats.reviews_due);
        assertEquals(1, DataStore.stats.words_learned.intValue());

        // Sending the dropped word again makes the server refuse it.
        RequestServices.putReview(3);
        waitForEvent("review_update_error");

        // The automatic add skips words that were in the reviews before, even dropped ones.
        RequestServices.autoAddWords();
        waitForEvent("reviews_added");
        RequestServices.loadReviews();
        waitForEvent("reviews_loaded");
        // The 16 reviews are the 9 left plus the newly added words, none of them the dropped one.
        assertEquals(16, DataStore.words.size());
    }

    @Test
    public void chosenWordsOfACategoryJoinTheReviews() throws Exception {
        signUp();
        RequestServices.loadCategories();
        waitForEvent("categories_loaded");
        // There are 3 categories; the second one holds 5 words.
        assertEquals(3, DataStore.categories.size());
        RequestServices.loadCategoryWords(DataStore.categories.get(1).id);
        waitForEvent("words_loaded");
        assertEquals(5, DataStore.words_to_add.size());
        DataStore.words_to_add.get(0).selectedForReview = true;
        DataStore.words_to_add.get(3).selectedForReview = true;
        RequestServices.addWordsToReviews(DataStore.words_to_add);
        // Only the 2 selected words are added.
        assertEquals(2, waitForEvent("reviews_added").messageKeyNumber.intValue());

        RequestServices.loadReviews();
        waitForEvent("reviews_loaded");
        Set<String> texts = new HashSet<>();
        // Reviews are matched to the chosen words through their native text.
        for (Review review : DataStore.words) texts.add(review.native_text);
        Word mother = DataStore.words_to_add.get(0);
        assertEquals(2, texts.size());
        assertTrue(texts.contains(mother.text_native));
        assertTrue(texts.contains(DataStore.words_to_add.get(3).text_native));
    }
}
