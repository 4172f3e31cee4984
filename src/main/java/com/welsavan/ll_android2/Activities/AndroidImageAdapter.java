/*
 * Feeds the lesson slider with one page per entry in DataStore.sliderImagesId. Each page is a
 * RelativeLayout with the lesson image filling it and a coloured box pinned to the bottom. The
 * box's contents depend on the lesson's accessible value: "yes" adds progress text and four
 * buttons, "nag" adds an enroll prompt, "after_payment" adds a payment notice, and any other value
 * leaves only the title. Each button records the lesson in Settings and DataStore.selectedLesson,
 * then starts the training or quiz screen. The view fields are overwritten on every page build, so
 * they refer only to the most recently built page.
 */
package com.welsavan.ll_android2.Activities;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsavan.ll_android2.DataStore;
import com.welsavan.ll_android2.R;
import com.welsavan.ll_android2.Utils.RequestServices;
import com.welsavan.ll_android2.Utils.Settings;

class AndroidImageAdapter extends PagerAdapter {

    private static final String TAG = "AndroidImageAdapter";
    /**
     * Root of the page being built; instantiateItem returns it as the page key.
     */
    RelativeLayout layout;

    LinearLayout quizzesBox;

    Button pictureQuizButton;
    Button translationQuizButton;

    Button enrollButton;
    Button trainingButton;
    Button quizButton;

    /**
     * contentBox holds the text and the button rows (buttonBox, then quizzesBox) for the page
     * currently being built.
     */
    LinearLayout contentBox;
    LinearLayout buttonBox;

    TextView tv_lesson_header;
    TextView tv_stats_header;
    TextView tv_premium;

    Context mContext;

    AndroidImageAdapter(Context context) {
        mContext = context;

    }

    @Override
    public int getCount() {

        // The page count comes from the image table (105 entries), not from lessons, so positions
        // run from 0 to 104, and lessons must cover all of them whenever it is non-null.
        return DataStore.sliderImagesId.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's own RelativeLayout as the key, so a reference
        // comparison identifies the page.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Log.v(TAG, "i value: " + position);

        // position is always below getCount, so this index stays within the image table.
        imageView.setImageResource(DataStore.sliderImagesId[position]);


        layout = new RelativeLayout(mContext);


        RelativeLayout.LayoutParams contentBoxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // These three rules pin the box across the bottom edge over the image; with a WRAP_CONTENT
        // height it grows upward as content is added.
        contentBoxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        contentBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contentBoxParams.bottomMargin = 0;

        contentBox = new LinearLayout(mContext);
        contentBox.setLayoutParams(contentBoxParams);

        // The box colour depends on the request URL: red if it contains "slapps", the
        // lesson_main_bg colour otherwise.
        if (RequestServices.url.contains("slapps")){
            contentBox.setBackgroundColor(contentBox.getContext().getResources().getColor(R.color.red));
        }else {
            contentBox.setBackgroundColor(contentBox.getContext().getResources().getColor(R.color.lesson_main_bg));
        }


        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setLayoutParams(contentBoxParams);
        contentBox.setGravity(Gravity.CENTER);

        contentBox.setPadding(20, 20, 20, 10);

        // The title is the lesson string, a space, then number and name; lesson 12 named Greetings
        // gives "<lesson text> 12: Greetings".
        if (DataStore.lessons != null) {


            tv_lesson_header = new TextView(layout.getContext());
            tv_lesson_header.setText(mContext.getResources().getString(R.string.lesson) + " "+ DataStore.lessons.get(position).number + ": " + DataStore.lessons.get(position).name);

            tv_lesson_header.setGravity(Gravity.CENTER);
            tv_lesson_header.setTextSize(24);
            tv_lesson_header.setTextColor(tv_lesson_header.getContext().getResources().getColor(R.color.white));
            tv_lesson_header.setPadding(10, 20, 10, 0);


            contentBox.addView(tv_lesson_header);

        }

        // Only an accessible value of exactly "yes" unlocks stats and buttons. The three status
        // blocks compare against different strings, so at most one of them runs.
        if (DataStore.lessons != null && DataStore.lessons.get(position).accessible.equals("yes")) {

            tv_stats_header = new TextView(layout.getContext());

            // A null last_ago shows the new-lesson text. Otherwise the line reads "<performance>
            // <correct text>  (<trimmed last_ago>)", with two spaces before the parenthesis.
            if (DataStore.lessons.get(position).last_ago != null) {
                tv_stats_header.setText(DataStore.lessons.get(position).performance + " " + mContext.getResources().getString(R.string.correct) + "  (" + DataStore.lessons.get(position).last_ago.trim() + ")");
            } else {
                tv_stats_header.setText(mContext.getResources().getString(R.string.new_lesson));
            }

            tv_stats_header.setGravity(Gravity.CENTER);
            tv_stats_header.setTextSize(12);
            tv_stats_header.setTextColor(tv_stats_header.getContext().getResources().getColor(R.color.white));
            tv_stats_header.setPadding(10, 10, 10, 50);


            contentBox.addView(tv_stats_header);

            buttonBox = new LinearLayout(mContext);
            buttonBox.setOrientation(LinearLayout.HORIZONTAL);

            buttonBox.setGravity(Gravity.CENTER);

            // LayoutParams and padding values are pixels: the button row is 130 px high, with 10
            // px above and 50 px below.
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 130);
            layoutParam.setMargins(0, 10, 0, 50);

            buttonBox.setLayoutParams(layoutParam);

            trainingButton = new Button(layout.getContext());
            trainingButton.setText(mContext.getResources().getString(R.string.trainingButton));
            trainingButton.setPadding(60, 10, 60, 10);

            trainingButton.setBackgroundColor(trainingButton.getContext().getResources().getColor(R.color.colorButtonOrange));
            trainingButton.setTextColor(trainingButton.getContext().getResources().getColor(R.color.white));

            LinearLayout.LayoutParams layoutParamButton = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParamButton.setMargins(20, 0, 20, 0);

            trainingButton.setLayoutParams(layoutParamButton);

            trainingButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // position is captured per page, so each button acts on its own lesson even
                    // after the shared fields point to a later page. The lesson is saved to
                    // Settings and to DataStore before the activity starts.
                    Settings.setLastLessonTouched(mContext, position);
                    DataStore.selectedLesson = DataStore.lessons.get(position);

                    Intent home = new Intent(mContext, TrainingActivity.class);
                    // Starting an activity from a Context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK; with it set, the launch works whatever context the
                    // adapter was given.
                    home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(home);

                }

            });


            buttonBox.addView(trainingButton);

            quizButton = new Button(layout.getContext());
            quizButton.setText(mContext.getResources().getString(R.string.guidedQuizButton));
            quizButton.setPadding(60, 10, 60, 10);

            quizButton.setBackgroundColor(quizButton.getContext().getResources().getColor(R.color.red));
            quizButton.setTextColor(quizButton.getContext().getResources().getColor(R.color.white));

            // Each button gets its own params object, so each button owns its margins.
            layoutParamButton = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParamButton.setMargins(20, 0, 20, 0);

            quizButton.setLayoutParams(layoutParamButton);

            quizButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Settings.setLastLessonTouched(mContext, position);
                    DataStore.selectedLesson = DataStore.lessons.get(position);

                    Intent quiz = new Intent(mContext, QuizActivity.class);

                    // QuizActivity receives quizType "guided" here; the picture and translation
                    // buttons below pass "picture" and "translation".
                    quiz.putExtra("quizType", "guided");
                    // setFlags replaces the intent's flags while the training button uses
                    // addFlags; since this intent is new, both end up with only
                    // FLAG_ACTIVITY_NEW_TASK.
                    quiz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(quiz);

                }

            });


            buttonBox.addView(quizButton);

            contentBox.addView(buttonBox);


            // The second row holds the picture and translation quiz buttons; it is 85 px high with
            // the same margins as the first row.
            quizzesBox = new LinearLayout(mContext);
            quizzesBox.setOrientation(LinearLayout.HORIZONTAL);

            quizzesBox.setGravity(Gravity.CENTER);

            layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 85);
            layoutParam.setMargins(0, 10, 0, 50);

            quizzesBox.setLayoutParams(layoutParam);

            pictureQuizButton = new Button(layout.getContext());

            pictureQuizButton.setText(mContext.getResources().getString(R.string.pictureQuizButton));

            pictureQuizButton.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            pictureQuizButton.setPadding(60, 10, 60, 10);
            pictureQuizButton.setBackgroundColor(pictureQuizButton.getContext().getResources().getColor(R.color.black60));
            pictureQuizButton.setTextColor(pictureQuizButton.getContext().getResources().getColor(R.color.white));

            layoutParamButton = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParamButton.setMargins(20, 0, 20, 0);

            pictureQuizButton.setLayoutParams(layoutParamButton);

            pictureQuizButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Settings.setLastLessonTouched(mContext, position);
                    DataStore.selectedLesson = DataStore.lessons.get(position);

                    Intent quiz = new Intent(mContext, QuizActivity.class);

                    quiz.putExtra("quizType", "picture");
                    quiz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(quiz);

                }

            });

            quizzesBox.addView(pictureQuizButton);


            translationQuizButton = new Button(layout.getContext());

            translationQuizButton.setText(mContext.getResources().getString(R.string.translationQuizButton));

            translationQuizButton.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            translationQuizButton.setPadding(60, 10, 60, 10);

            translationQuizButton.setBackgroundColor(translationQuizButton.getContext().getResources().getColor(R.color.black60));
            translationQuizButton.setTextColor(translationQuizButton.getContext().getResources().getColor(R.color.white));

            layoutParamButton = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParamButton.setMargins(20, 0, 20, 0);

            translationQuizButton.setLayoutParams(layoutParamButton);

            translationQuizButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Settings.setLastLessonTouched(mContext, position);
                    DataStore.selectedLesson = DataStore.lessons.get(position);

                    Intent quiz = new Intent(mContext, QuizActivity.class);

                    quiz.putExtra("quizType", "translation");
                    quiz.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(quiz);

                }

            });

            quizzesBox.addView(translationQuizButton);

            contentBox.addView(quizzesBox);

        }


        // A "nag" lesson shows only two prompts, enroll and log in, and no buttons, so its page
        // offers no way to open the lesson.
        if (DataStore.lessons != null && DataStore.lessons.get(position).accessible.equals("nag")) {

            tv_stats_header = new TextView(layout.getContext());
            tv_stats_header.setText(mContext.getResources().getString(R.string.enroll_now));

            tv_stats_header.setGravity(Gravity.CENTER);
            tv_stats_header.setTextSize(18);
            tv_stats_header.setTextColor(tv_stats_header.getContext().getResources().getColor(R.color.white));
            tv_stats_header.setPadding(10, 10, 10, 20);


            contentBox.addView(tv_stats_header);


            tv_premium = new TextView(layout.getContext());
            tv_premium.setText(mContext.getResources().getString(R.string.login_into_account));

            tv_premium.setGravity(Gravity.CENTER);
            tv_premium.setTextSize(18);
            tv_premium.setTextColor(tv_premium.getContext().getResources().getColor(R.color.white));
            tv_premium.setPadding(10, 10, 10, 50);


            contentBox.addView(tv_premium);


        }

        // An "after_payment" lesson shows the payment-failed notice and a sign-in prompt, also
        // without buttons.
        if (DataStore.lessons != null && DataStore.lessons.get(position).accessible.equals("after_payment")) {

            tv_stats_header = new TextView(layout.getContext());

            tv_stats_header.setText(mContext.getResources().getString(R.string.payment_failed));

            tv_stats_header.setGravity(Gravity.CENTER);
            tv_stats_header.setTextSize(18);
            tv_stats_header.setTextColor(tv_stats_header.getContext().getResources().getColor(R.color.white));
            tv_stats_header.setPadding(10, 10, 10, 20);

            contentBox.addView(tv_stats_header);


            tv_premium = new TextView(layout.getContext());
            tv_premium.setText(mContext.getResources().getString(R.string.sign_into_account));

            tv_premium.setGravity(Gravity.CENTER);
            tv_premium.setTextSize(18);
            tv_premium.setTextColor(tv_premium.getContext().getResources().getColor(R.color.white));
            tv_premium.setPadding(10, 10, 10, 50);


            contentBox.addView(tv_premium);


        }


        // The image is added at index 0 and the box at index 1, so the box is drawn over the
        // image.
        layout.addView(imageView, 0);
        layout.addView(contentBox, 1);

        // The page is added to the pager container, and the same layout is returned as the key
        // that isViewFromObject compares.
        container.addView(layout, 0);
        return layout;
    }

    /**
     * Removes the page through its layout key; the cast assumes the container is a ViewPager.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }
}
