/*
 * Drives the lesson-1 quizzes end to end on top of Phone's helpers. Each test signs up, opens the
 * main screen, taps a quiz button on the lesson's slider page and follows the activity that button
 * starts until the first question shows. The helpers then reveal the answer grid, pick cards by
 * comparing each card's tag with DataStore.currentCorrectQuizAnswerId, and answer every question
 * to reach EndOfQuizActivity and check its tallies. Other checks cover the grid's column count per
 * quiz kind, the log the server records, the mistake list, the joker and the phonetics toggle, and
 * a subscriber that changes DataStore before the quiz reads it.
 */
package com.welsavan.ll_android2.Activities;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welsavan.ll_android2.DataStore;
import com.welsavan.ll_android2.Event;
import com.welsavan.ll_android2.Models.Cluster;
import com.welsavan.ll_android2.Models.LessonItem;
import com.welsavan.ll_android2.Phone;
import com.welsavan.ll_android2.R;
import com.welsavan.ll_android2.Utils.RequestServices;
import com.welsavan.ll_android2.Utils.Settings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class QuizActivityTest extends Phone {

    /** Signs up, and taps the slider button of lesson 1 that starts this quiz. */
    private QuizActivity open(String button, Class<? extends QuizActivity> type) throws Exception {
        signUp();
        // Stores 0 as the last lesson touched before MainActivity is built; page() only finds text
        // in shown views, so lesson 1's page has to be the visible one.
        Settings.setLastLessonTouched(RuntimeEnvironment.getApplication(), 0);
        findText(page(openMain(), 1), button).performClick();
        // follow fails unless the started intent names exactly this class, so the Training button
        // must start TrainingActivity itself; the cast holds because type is bounded by
        // QuizActivity.
        QuizActivity quiz = (QuizActivity) follow(type);
        // waitFor idles the main looper for up to 20 seconds while the items and images arrive
        // from ApiServer.
        waitFor("the first question", () -> quiz.findViewById(R.id.target_box).isShown());
        // The loader ends at 18 of 18, one image for each of the 18 items that RequestServicesTest
        // finds in lesson 1.
        assertEquals("loading images (18 / 18)", ((TextView) quiz.findViewById(R.id.tv_loader_text)).getText().toString());
        return quiz;
    }

    private RecyclerView answers(QuizActivity quiz) {
        // Tapping iv_touch reveals the answer cards; idling 100 ms runs the posted work before the
        // list is read.
        quiz.findViewById(R.id.iv_touch).performClick();
        idleFor(100);
        return quiz.findViewById(R.id.card_view_recycler_list);
    }

    /** Reveals the answers and taps the right one or a wrong one, scrolling to it; returns the tapped box. */
    private View tap(QuizActivity quiz, boolean right) {
        RecyclerView list = answers(quiz);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only laid-out rows have view holders, so each position is scrolled into view and the
            // looper idled; otherwise findViewHolderForAdapterPosition returns null for an
            // off-screen row.
            list.scrollToPosition(i);
            idleFor(50);
            View answer = list.findViewHolderForAdapterPosition(i).itemView;
            // The title's tag holds the card's answer id; comparing the match with right selects
            // the first card in adapter order whose correctness is the one wanted, so with right
            // false the first wrong card is tapped.
            if (answer.findViewById(R.id.card_view_image_title).getTag().equals(DataStore.currentCorrectQuizAnswerId) == right) {
                answer.findViewById(R.id.ll_answer).performClick();
                return answer.findViewById(R.id.ll_answer);
            }
        }
        // Reached when no card matches, for example when right is true but no tag equals the
        // current correct id.
        throw new AssertionError("no such answer");
    }

    /** Answers every question right; returns the end screen. */
    private Activity runToTheEnd(QuizActivity quiz, int questions) throws Exception {
        for (int i = 0; i < questions; i++) {
            tap(quiz, true);
            // 1400 ms lets the quiz pass from an answered question to the next one before the next
            // tap.
            idleFor(1400);
        }
        Activity end = follow(EndOfQuizActivity.class);
        // With every answer right the end screen reads, for 18 questions, "Correct: 18" and
        // "Wrong: 0".
        assertEquals("Correct: " + questions, ((TextView) end.findViewById(R.id.tv_correct)).getText().toString());
        assertEquals("Wrong: 0", ((TextView) end.findViewById(R.id.tv_wrong)).getText().toString());
        return end;
    }

    private int columns(QuizActivity quiz) {
        // The cast fails if the answer list is not laid out by a GridLayoutManager; picture
        // quizzes expect 2 spans and the translation quiz 1.
        return ((GridLayoutManager) ((RecyclerView) quiz.findViewById(R.id.card_view_recycler_list)).getLayoutManager()).getSpanCount();
    }

    @Test
    public void theGuidedQuizPostsItsLogAndEndsOnTheEndScreen() throws Exception {
        QuizActivity quiz = open("Guided Quiz", QuizActivity.class);
        assertEquals(2, columns(quiz));
        Activity end = runToTheEnd(quiz, 18);
        // A run with no wrong taps leaves the mistake list empty.
        assertEquals(0, ((ListView) end.findViewById(R.id.lv_mistakes)).getAdapter().getCount());

        // bt_main starts a new MainActivity, which loads the lessons and activities from the
        // server again, so the new figure and the list entry are waited for rather than read at
        // once.
        end.findViewById(R.id.bt_main).performClick();
        Activity main = follow(MainActivity.class);
        // 18 correct out of 18 gives the lesson's figure of 100%.
        waitFor("the new performance", () -> findText(main, "100% correct") != null);
        ListView activities = main.findViewById(R.id.lv_activities);
        waitFor("the activity list", () -> activities.getAdapter() != null);
        // The newest activity is at position 0, worded from the lesson number, the quiz kind and
        // both counts.
        assertEquals("Lesson 1: guided quiz, 18 correct, 0 wrong", activities.getAdapter().getItem(0));
    }

    @Test
    public void thePictureQuizRunsItsThreeSections() throws Exception {
        QuizActivity quiz = open("Picture Quiz", QuizActivity.class);
        assertEquals(2, columns(quiz));
        // The 18 questions are the lesson's 3 clusters of 6 items, the figures RequestServicesTest
        // checks.
        runToTheEnd(quiz, 18);
    }

    @Test
    public void theTranslationQuizShowsItsAnswersAsTextInOneColumn() throws Exception {
        QuizActivity quiz = open("Translation Quiz", QuizActivity.class);
        assertEquals(1, columns(quiz));
        // getChildAt(0) is the first laid-out card; in this quiz its text title shows and its
        // image is gone.
        View answer = answers(quiz).getChildAt(0);
        assertTrue(answer.findViewById(R.id.card_view_image_title).isShown());
        assertEquals(View.GONE, answer.findViewById(R.id.card_view_image).getVisibility());
        runToTheEnd(quiz, 18);
    }

    /** Gives each cluster a seventh item as the answer reaches the app, before the quiz sees it. */
    public static class SeventhItems {
        /**
         * Priority 1 places this subscriber ahead of default-priority subscribers of the same
         * thread mode, so DataStore.clusters changes before they handle the event.
         */
        @Subscribe(priority = 1)
        public void on(Event event) {
            if (event.messageKey.equals("items_loaded")) {
                // Copies each cluster's first item through LessonItem's copy constructor, turning
                // clusters of 6 into clusters of 7.
                for (Cluster cluster : DataStore.clusters) cluster.litems.add(new LessonItem(cluster.litems.get(0)));
            }
        }
    }

    @Test
    public void clustersOfMoreThanSixItemsStillStartTheQuiz() throws Exception {
        SeventhItems seventh = new SeventhItems();
        // The default EventBus is process-wide, so the subscriber is unregistered in finally;
        // otherwise later tests in the run would also get the extra items.
        EventBus.getDefault().register(seventh);
        try {
            // Passing means open's checks held: the first question showed and the loader reached
            // 18 of 18.
            open("Guided Quiz", QuizActivity.class);
        } finally {
            EventBus.getDefault().unregister(seventh);
        }
    }

    @Test
    public void trainingRunsTheLessonsTrainingSequence() throws Exception {
        QuizActivity quiz = open("Training", TrainingActivity.class);
        // The training sequence of lesson 1 has 12 questions.
        runToTheEnd(quiz, 12);
        // Cleared so that waitForEvent matches the activities_loaded of this reload and not one
        // from earlier.
        events.seen.clear();
        RequestServices.loadActivities();
        waitForEvent("activities_loaded");
        // The server records this run as a training quiz with the counts of the run.
        assertEquals("Lesson 1: training quiz, 12 correct, 0 wrong", DataStore.myActivities.get(0).private_message);
    }

    @Test
    public void aWrongTapCountsOnceAndItsQuestionBecomesAMistake() throws Exception {
        DataStore.errorList.add(new LessonItem()); // a mistake of an earlier quiz, not to be shown
        QuizActivity quiz = open("Guided Quiz", QuizActivity.class);
        View wrong = tap(quiz, false);
        // The background of a wrong tap is the wrong-answer color.
        assertEquals(0xFFFF3939, ((ColorDrawable) wrong.getBackground()).getColor());
        idleFor(1000);
        // A second wrong tap on the same question; the end screen later shows "Wrong: 1", so it is
        // not counted again.
        tap(quiz, false);
        idleFor(1000);
        // After the wrong taps the red bar has a width above 0.
        assertTrue(quiz.findViewById(R.id.red_bar).getLayoutParams().width > 0);
        View right = tap(quiz, true);
        assertEquals(0xFF5CB85C, ((ColorDrawable) right.getBackground()).getColor());
        // A right tap after a wrong one does not count as correct, so the green bar keeps a width
        // of 0 and the end screen shows "Correct: 0".
        assertEquals(0, quiz.findViewById(R.id.green_bar).getLayoutParams().width);
        idleFor(1400);

        // The joker hides three wrong answers of the next question; next_view skips the sections.
        RecyclerView list = answers(quiz);
        // The joker is pressed while the next question's cards are shown; 600 ms of looper time
        // lets it act on them.
        shadowOf(quiz).clickMenuItem(R.id.joker);
        idleFor(600);
        int hidden = 0;
        // A hidden card is counted as one whose ll_answer has lost its click listener; only
        // laid-out children are looked at.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!list.getChildAt(i).findViewById(R.id.ll_answer).hasOnClickListeners()) hidden++;
        }
        assertEquals(3, hidden);
        // Three presses leave the current section and the two after it, so the quiz ends with no
        // further answers.
        for (int section = 0; section < 3; section++) {
            shadowOf(quiz).clickMenuItem(R.id.next_view);
            idleFor(100);
        }

        Activity end = follow(EndOfQuizActivity.class);
        assertEquals("Correct: 0", ((TextView) end.findViewById(R.id.tv_correct)).getText().toString());
        assertEquals("Wrong: 1", ((TextView) end.findViewById(R.id.tv_wrong)).getText().toString());
        ListView mistakes = end.findViewById(R.id.lv_mistakes);
        assertEquals(1, mistakes.getAdapter().getCount());
        // The entry at index 0 is the one the list shows; the mistake added before the quiz is not
        // shown, as the count of 1 confirms.
        LessonItem mistake = DataStore.errorList.get(0);
        // The mistake text has the form "text [phonetic] text": a bracketed part of lowercase
        // letters and spaces between two non-empty parts.
        assertTrue(mistake.mistake.matches(".+ \\[[a-z ]+\\] .+"));
        assertEquals(mistake.mistake, mistakes.getAdapter().getItem(0));
    }

    @Test
    public void thePhoneticsButtonSwitchesTheQuestionAndTheAnswers() throws Exception {
        QuizActivity quiz = open("Translation Quiz", QuizActivity.class);
        TextView question = quiz.findViewById(R.id.tv_target);
        quiz.findViewById(R.id.ib_phonetics).performClick();
        idleFor(100);
        // After the press the question reads in lowercase letters and spaces only, and the choice
        // is saved in Settings.
        assertTrue(question.getText().toString().matches("[a-z ]+"));
        assertTrue(Settings.getPhoneticsSetting(quiz));

        // The third section asks in the native language and answers in the target language.
        shadowOf(quiz).clickMenuItem(R.id.next_view);
        idleFor(100);
        // Two next_view presses move from the first section to the third.
        shadowOf(quiz).clickMenuItem(R.id.next_view);
        idleFor(100);
        RecyclerView list = answers(quiz);
        TextView title = list.getChildAt(0).findViewById(R.id.card_view_image_title);
        // The third section's answers are target-language words, so with phonetics on their titles
        // match the lowercase pattern.
        assertTrue(title.getText().toString().matches("[a-z ]+"));
        quiz.findViewById(R.id.ib_phonetics).performClick();
        idleFor(100);
        // The title is read again from the first child after phonetics is switched off; it no
        // longer matches the pattern.
        title = list.getChildAt(0).findViewById(R.id.card_view_image_title);
        assertFalse(title.getText().toString().matches("[a-z ]+"));
    }
}
