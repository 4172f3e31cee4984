/*
 * Opens the main screen after a fresh sign-up and checks what it shows against the server's data.
 * The slider's starting page comes from Settings.setLastLessonTouched, called before the screen
 * opens. The tests also check the lesson texts, the figures, the activity list, the buttons on an
 * open lesson and the texts on closed ones. The helpers for signing up, opening screens and
 * waiting come from Phone.
 */
package com.welsavan.ll_android2.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welsavan.ll_android2.DataStore;
import com.welsavan.ll_android2.Phone;
import com.welsavan.ll_android2.R;
import com.welsavan.ll_android2.Utils.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends Phone {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theSliderOpensAtTheLastLessonTouchedBesideTheFiguresAndTheActivity() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // A zone far from UTC makes the conversion of the server's UTC timestamps visible in the
        // row; the finally block restores the old zone so later tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            sliderFiguresAndActivity();
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void sliderFiguresAndActivity() throws Exception {
        signUp();
        // One guided-quiz log for lesson 2 with 12 correct and 4 wrong: 12 of 16 gives the "75%
        // correct" on that lesson's page, and the figures then show one lesson completed and one
        // day studied.
        postGuidedQuizLog(2, 12, 4);
        Settings.setLastLessonTouched(context, 1);

        Activity main = openMain();
        ViewPager slider = main.findViewById(R.id.viewPager);
        // The page count follows the slider images, not the number of lessons.
        assertEquals(DataStore.sliderImagesId.length, slider.getAdapter().getCount());
        // A saved index of 1 opens the second page, which shows lesson 2.
        assertEquals(1, slider.getCurrentItem());
        assertEquals("Lesson 2: Numbers", ((TextView) page(main, 2).getChildAt(0)).getText().toString());
        assertNotNull(findText(page(main, 2), "75% correct  (just now)"));

        TextView stats = main.findViewById(R.id.tv_stats);
        waitFor("the figures", () -> stats.getText().length() > 0);
        assertEquals("Lessons completed: 1 | Days studied: 1 | Words learned: 0 | Reviews due: 0 of 0", stats.getText().toString());

        ListView activities = main.findViewById(R.id.lv_activities);
        waitFor("the activity list", () -> activities.getAdapter() != null);
        View row = activities.getAdapter().getView(0, null, activities);
        assertEquals("Lesson 2: guided quiz, 12 correct, 4 wrong", ((TextView) row.findViewById(R.id.tv_header)).getText().toString());
        // The server's time is UTC; the row shows it in the phone's zone.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The expected text is computed here in the zone set above, so it checks the conversion
        // rather than a fixed time.
        String shown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss a").format(utc.parse(DataStore.myActivities.get(0).created_at));
        assertEquals(shown, ((TextView) row.findViewById(R.id.tv_subheader)).getText().toString());
    }

    @Test
    public void aPageBuiltWithoutLessonsShowsOnlyItsImage() throws Exception {
        signUp();
        Activity main = openMain();
        ViewPager slider = main.findViewById(R.id.viewPager);
        // Clearing the lessons after the screen has opened means page 50 is built with no lesson
        // data, so its "Lesson 51" title must be absent while the page itself still exists.
        DataStore.lessons = null;
        slider.setCurrentItem(50, false);
        idleFor(100);
        assertEquals(50, slider.getCurrentItem());
        assertNull(findText(main, "Lesson 51"));
    }

    @Test
    public void anOpenLessonsButtonsStartItsQuizzesAndTraining() throws Exception {
        signUp();
        Settings.setLastLessonTouched(context, 2);
        Activity main = openMain();
        assertNotNull(findText(page(main, 3), context.getString(R.string.new_lesson)));

        String[][] buttons = {{"Guided Quiz", "guided"}, {"Picture Quiz", "picture"}, {"Translation Quiz", "translation"}, {"Training", null}};
        for (String[] button : buttons) {
            // Both values are reset before every click, so each button is shown to set them again:
            // the selected lesson becomes number 3 and the saved index becomes 2, one less than
            // the lesson number.
            Settings.setLastLessonTouched(context, 0);
            DataStore.selectedLesson = null;
            findText(page(main, 3), button[0]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            // The training button starts TrainingActivity with no quizType extra, because
            // TrainingActivity adds "training" itself in onCreate.
            assertEquals(button[1] == null ? TrainingActivity.class.getName() : QuizActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(button[1], started.getStringExtra("quizType"));
            assertEquals(3, DataStore.selectedLesson.number);
            assertEquals(2, Settings.getLastLessonTouched(context));
        }

        main.findViewById(R.id.bt_reviews).performClick();
        assertEquals(ReviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idleFor(1000);
        main.findViewById(R.id.bt_add_words).performClick();
        assertEquals(AddReviewsMenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closedLessonsShowTheirNagOrPaymentTexts() throws Exception {
        String email = signUp();
        Settings.setLastLessonTouched(context, 3);
        Activity main = openMain();
        assertNotNull(findText(page(main, 4), context.getString(R.string.enroll_now)));
        assertNotNull(findText(page(main, 4), context.getString(R.string.login_into_account)));
        assertNull(findText(page(main, 4), "Guided Quiz"));

        // After the server marks this account's payment as failed, a newly opened main screen
        // requests the lessons again and shows the payment texts instead.
        server.setState(email, "payment_failed");
        Activity again = openMain();
        assertNotNull(findText(page(again, 4), context.getString(R.string.payment_failed)));
        assertNotNull(findText(page(again, 4), context.getString(R.string.sign_into_account)));
    }
}
