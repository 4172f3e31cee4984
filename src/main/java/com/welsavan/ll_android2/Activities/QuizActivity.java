/*
 * Runs a timed multiple-choice vocabulary quiz for DataStore.selectedLesson in sections, then
 * posts a learning log and opens EndOfQuizActivity. onCreate requests the lesson items, and the
 * "items_loaded" event triggers startNow. startNow picks a section list from the "quizType" extra
 * and starts 18 image downloads; only after the last download does buildQuizCont create six
 * questions and show the first. Each question may play audio, then waits on a touch overlay or an
 * eight-second countdown before revealing the answers through QuizRecyclerViewDataAdapter. Answer
 * events from EventBus update the counters, and a correct pick advances to the next question or
 * section, with progress kept in index, sequenceIndex, quiz, quizAnswer and static DataStore
 * fields.
 */
package com.welsavan.ll_android2.Activities;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.welsavan.ll_android2.Adapters.QuizRecyclerViewDataAdapter;
import com.welsavan.ll_android2.App;
import com.welsavan.ll_android2.DataStore;
import com.welsavan.ll_android2.Event;
import com.welsavan.ll_android2.Models.LearningLog;
import com.welsavan.ll_android2.Models.LessonItem;
import com.welsavan.ll_android2.Models.Quiz;
import com.welsavan.ll_android2.Models.QuizAnswer;
import com.welsavan.ll_android2.Models.Quizzes;
import com.welsavan.ll_android2.R;
import com.welsavan.ll_android2.Utils.AudioHelper;
import com.welsavan.ll_android2.Utils.RequestServices;
import com.welsavan.ll_android2.Utils.Settings;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuizActivity extends AppCompatActivity {

    /**
     * Player for the spoken question; getQuestion releases the previous instance before creating a
     * new one, and onStop and the home button stop it.
     */
    private MediaPlayer mp;

    @BindView(R.id.tv_target)
    TextView tv_question;

    @BindView(R.id.ib_phonetics)
    ImageButton ib_phonetics;

    @BindView(R.id.ib_audio)
    ImageButton ib_audio;

    /**
     * Eight-second reveal countdown started by showTouch; it is cancelled when the user taps the
     * overlay, goes home or skips a section, so its onFinish does not reveal answers afterwards.
     */
    CountDownTimer countdownTimer;

    @OnClick(R.id.ib_phonetics)
    public void ib_phonetics(View v) {

        final boolean setting = Settings.getPhoneticsSetting(this);

        // Flips the stored preference, then rebuilds the answer list and the question label so
        // both switch between plain and phonetic text at once.
        Settings.setPhoneticsSetting(this, !setting);
        updateList();
        updateMainLabel();
    }

    @OnClick(R.id.ib_audio)
    public void ib_audio(View v) {

        // Replays the current question's audio through AudioHelper, independently of mp.
        AudioHelper.playAudio(quiz.get(index).audio_target_url,getApplicationContext());
    }

    @BindView(R.id.iv_touch)
    ImageView iv_touch;

    @OnClick(R.id.iv_touch)
    public void iv_touch_clicked(View v) {

        // Tapping the overlay skips the rest of the countdown. The timer is cancelled so its
        // onFinish cannot repeat this work, then the answers and the joker menu item are revealed,
        // the same end state that showTouch's onFinish reaches.
        if(countdownTimer != null)
            countdownTimer.cancel();
        if (tv_touch.isShown())
            tv_touch.setVisibility(View.GONE);
        if(iv_touch.isShown())
            iv_touch.setVisibility(View.GONE);
        quizRecyclerView.setVisibility(View.VISIBLE);
        quiz_menu.findItem(R.id.joker).setVisible(true);

    }

    @BindView(R.id.tv_touch)
    TextView tv_touch;

    @BindView(R.id.tv_loader_text)
    TextView tv_loader_text;

    @BindView(R.id.target_box)
    ConstraintLayout target_box;

    @BindView(R.id.green_bar)
    View green_bar;

    @BindView(R.id.red_bar)
    View red_bar;

    @BindView(R.id.loadingBar)
    ProgressBar loadingBar;

    /**
     * sequenceIndex selects the current section in quizzes; index is the question position, 0 to
     * 5, inside that section.
     */
    int sequenceIndex = 0;
    int index = 0;

    boolean hasPhonetics = false;

    /**
     * True once a joker was used on the current question; it blocks a second use and is reset for
     * each new question.
     */
    private boolean activeJoker = false;

    /**
     * Questions of all sections built so far, newest first. buildQuizCont inserts each at position
     * 0, so after a section is built its six questions occupy positions 0 to 5.
     */
    private List<Quiz> quiz = new ArrayList<Quiz>();

    /**
     * Section definitions from buildQuizSequence; the array length sets the number of sections and
     * the scale of the result bar.
     */
    Quizzes[] quizzes;

    Quizzes activeSequenceItem;

    private String TAG = "LL-QUIZ";

    /**
     * Quiz start time, formatted without a zone offset and sent as start_at in the learning log.
     */
    private String startTimeString = "";

    CountDownTimer waitTimer;

    /**
     * Totals over all sections. A question counts at most once, and counts as correct only if it
     * was answered right before any wrong pick.
     */
    private int correctCount = 0;
    private int wrongCount = 0;

    private RecyclerView quizRecyclerView;

    private Menu quiz_menu;


    private List<LessonItem> llItems;
    private List<LessonItem> questionsShuffled;
    private List<LessonItem> answersShuffled;
    /**
     * Answers of the question on screen; updateList and showJokers hand this list to the adapter.
     */
    private List<QuizAnswer> quizAnswer;

    /**
     * Number of finished image downloads; it reaches 18 when every preload is done.
     */
    int preload_counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the hardware volume keys control the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_quiz);

        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitle(getResources().getString(R.string.lesson) + " " + DataStore.selectedLesson.number + ": " + DataStore.selectedLesson.name);
        setSupportActionBar(toolbar);

        quizRecyclerView = (RecyclerView) findViewById(R.id.card_view_recycler_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        red_bar.setVisibility(View.VISIBLE);
        green_bar.setVisibility(View.VISIBLE);
        // Clears mistakes left from an earlier quiz, since addResult prepends to this shared list.
        DataStore.errorList.clear();

        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        startTimeString = df.format(c);

        tv_loader_text.setText("getting quiz data ...");
        tv_question.setMovementMethod(new ScrollingMovementMethod());

        try {
            // This only starts the request; the quiz continues when an "items_loaded" event
            // reaches onMessageEvent.
            RequestServices.loadLessonItems(DataStore.selectedLesson.id);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the "items_loaded" event. The downloads start first but finish asynchronously, so
     * the section list and activeSequenceItem are set here, ahead of the download callback that
     * builds the quiz.
     */
    private void startNow() {
        iv_touch.setVisibility(View.GONE);

        Intent intent = getIntent();
        String quizType = intent.getStringExtra("quizType");


        preloadMedia();
        buildQuizSequence(quizType);
        activeSequenceItem = quizzes[sequenceIndex];

        //check if phonetics exists and disable if not
        if (DataStore.clusters.get(1).litems.get(1).text_target_phonetic == null) {
            // Only one item is probed: the second item of cluster 1. When it has no phonetic text,
            // the preference is forced off and its toggle is hidden for the whole quiz.
            Settings.setPhoneticsSetting(this, false);
            ib_phonetics.setVisibility(View.INVISIBLE);
        }

        updateList();
    }

    private void updateList() {
        // Uses one column when translations are shown and two otherwise; each call creates a new
        // adapter with the joker flag off.
        if(activeSequenceItem.showTranslations) {
            GridLayoutManager manager = new GridLayoutManager(this, 1);
            quizRecyclerView.setLayoutManager(manager);
        } else {
            GridLayoutManager manager = new GridLayoutManager(this, 2);
            quizRecyclerView.setLayoutManager(manager);
        }

        QuizRecyclerViewDataAdapter adapter = new QuizRecyclerViewDataAdapter(this, quizAnswer, activeSequenceItem.showTranslations, false);
        quizRecyclerView.setAdapter(adapter);
    }

    /**
     * Same adapter setup as updateList but with true as the last argument, keeping the current
     * layout manager; activeJoker limits this to once per question.
     */
    private void showJokers() {


        QuizRecyclerViewDataAdapter adapter = new QuizRecyclerViewDataAdapter(this, quizAnswer, activeSequenceItem.showTranslations, true);
        quizRecyclerView.setAdapter(adapter);
    }

    /**
     * Each quiz type maps to a fixed list of sections, played in array order; a string that
     * matches no case leaves quizzes unchanged.
     */
    private void buildQuizSequence(String quizType) {
        switch (quizType) {
            case "training":
                quizzes = new Quizzes[]{
                        new Quizzes(6, 3, false, true, true, true, 0),
                        new Quizzes(6, 3, false, true, true, true, 2)
                };
                break;
            case "picture":
                quizzes = new Quizzes[]{
                        new Quizzes(4, 2, false, true, true, true, 1),
                        new Quizzes(6, 3, false, true, true, true, 2),
                        new Quizzes(3, 1, false, false, false, true, 0)
                };
                break;
            case "translation":
                quizzes = new Quizzes[]{
                        new Quizzes(3, 1, true, true, true, true, 0),
                        new Quizzes(5, 3, true, true, true, true, 2),
                        new Quizzes(4, 2, true, false, true, false, 1)
                };
                break;
            case "guided":
                quizzes = new Quizzes[]{
                        new Quizzes(6, 3, false, true, true, true, 1),
                        new Quizzes(3, 1, true, true, true, true, 0),
                        new Quizzes(4, 2, false, true, false, true, 2)
                };
                break;
        }
    }

    /**
     * Returns a new list, so shuffling it leaves the cluster's own list order unchanged; each
     * element is built with the LessonItem(LessonItem) constructor.
     */
    public static List<LessonItem> cloneList(List<LessonItem> list) {
        List<LessonItem> clone = new ArrayList<LessonItem>(list.size());
        for (LessonItem item : list) clone.add(new LessonItem(item));
        return clone;
    }


    /**
     * Builds six questions for the active section from its cluster. Each question gets one correct
     * answer plus items minus one distractors, drawn from a separately shuffled copy of the
     * cluster that skips the question's own item by id. The cluster must therefore hold at least
     * six items.
     */
    private void buildQuizCont() {
        // cluster of interest
        llItems = DataStore.clusters.get(activeSequenceItem.cluster).litems;

        // items to copy
        questionsShuffled = cloneList(llItems);
        Collections.shuffle(questionsShuffled);

        hasPhonetics = (activeSequenceItem.showText && (llItems.get(0).text_target_phonetic != null));

        // building questions
        for (int i = 0; i < 6; i++) {
            //quiz handling
            Quiz q1 = new Quiz();
            q1.image_url = questionsShuffled.get(i).image_url;

            // fromTarget sets the direction: a target-language question with native answers, or
            // the reverse.
            if (activeSequenceItem.fromTarget) {
                q1.text = questionsShuffled.get(i).text_target;
                q1.text_phonetic = questionsShuffled.get(i).text_target_phonetic;
            } else {
                q1.text = questionsShuffled.get(i).text_native;
                q1.text_phonetic = questionsShuffled.get(i).text_native;
            }

            q1.audio_target_url = questionsShuffled.get(i).audio_url;
            q1.id = questionsShuffled.get(i).id;
            q1.has_bookmark = questionsShuffled.get(i).has_bookmark;
            // The error text joins target, phonetic and native text as "target [phonetic] native",
            // or as "target - native" when no phonetic text exists.
            if (questionsShuffled.get(i).text_target_phonetic != null)
                q1.text_for_error = questionsShuffled.get(i).text_target + " [" + questionsShuffled.get(i).text_target_phonetic + "] " + questionsShuffled.get(i).text_native;
            else
                q1.text_for_error = questionsShuffled.get(i).text_target + " - " + questionsShuffled.get(i).text_native;

            int questionItemId = questionsShuffled.get(i).id;

            // create correct answer
            QuizAnswer aCorrect = new QuizAnswer();
            // A new answer list for each question, so each Quiz keeps its own answers after the
            // loop.
            quizAnswer = new ArrayList<QuizAnswer>();


            aCorrect.image_url = questionsShuffled.get(i).image_url;

            if (activeSequenceItem.fromTarget) {
                aCorrect.text = questionsShuffled.get(i).text_native;
                aCorrect.text_phonetic = questionsShuffled.get(i).text_native;
            } else {
                aCorrect.text = questionsShuffled.get(i).text_target;
                aCorrect.text_phonetic = questionsShuffled.get(i).text_target_phonetic;
            }

            aCorrect.correct = true;

            // add correct answer
            quizAnswer.add(aCorrect);

            // Inserting at 0 makes quiz.get(0) the question being built; the answer loop below
            // attaches its answers there.
            quiz.add(0, q1);

            answersShuffled = cloneList(llItems);
            Collections.shuffle(answersShuffled);

            // k counts the answers so far, starting at 1 for the correct one; z walks
            // answersShuffled; jokerCount counts flagged distractors. With items 4 and jokers 2,
            // three distractors are added and the first two get joker = true.
            int k = 1;
            int z = 0;
            int jokerCount = 0;

            //build answers
            while (k < activeSequenceItem.items) {
                // The question's own item is skipped by advancing only z, so it never appears as a
                // wrong answer.
                if (questionItemId == answersShuffled.get(z).id) {
                    Log.v(TAG, "found match" + answersShuffled.get(z).id + "  -  " + questionItemId);
                    z++;
                } else {
                    QuizAnswer a1 = new QuizAnswer();
                    a1.joker = false;


                    a1.image_url = answersShuffled.get(z).image_url;

                    if (activeSequenceItem.fromTarget) {
                        a1.text = answersShuffled.get(z).text_native;
                        a1.text_phonetic = answersShuffled.get(z).text_native;
                    } else {
                        a1.text = answersShuffled.get(z).text_target;
                        a1.text_phonetic = answersShuffled.get(z).text_target_phonetic;
                    }

                    a1.correct = false;
                    if (jokerCount < activeSequenceItem.jokers) {
                        a1.joker = true;
                        jokerCount++;
                    }

                    quizAnswer.add(a1);


                    // Shuffling after each add leaves the correct answer at a random position once
                    // the loop ends.
                    Collections.shuffle(quizAnswer);
                    quiz.get(0).answers = quizAnswer;

                    z++;
                    k++;
                }
            }
        }
        target_box.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideInUp).duration(500).playOn(target_box);

        // After the loop, quizAnswer holds the answers of quiz.get(0), which is the first question
        // shown because index is 0 here.
        updateList();
        showQuiz(true);
    }

    private void buildQuiz() {
        buildQuizCont();
    }

    /**
     * Requests the images of the first six items of clusters 0, 1 and 2 in download-only mode;
     * each finished download raises preload_counter and refreshes the loading label.
     */
    private void preloadMedia() {
        preload_counter = 0;
        for (int t = 0; t < 3; t++) {
            for (int e = 0; e < 6; e++) {
                Glide.with(this)
                        .load(DataStore.clusters.get(t).litems.get(e).image_url)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File file, GlideAnimation<? super File> anim) {
                                preload_counter++;

                                updateProgressLabel(preload_counter);
                                // Only finished downloads count. The quiz is built once all 18
                                // started downloads are done, which matches the label's total.
                                if (preload_counter == 3 * 6)
                                    preloadAudio();
                            }
                        });
            }
        }
    }

    /**
     * The label shows the field preload_counter as read when the runnable runs, not the count
     * argument; posting to the main looper makes the text change run on the UI thread.
     */
    private void updateProgressLabel(final int count) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                tv_loader_text.setText("loading images (" + preload_counter + " / 18)");
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Called once the 18th image download finishes; it builds the quiz directly.
     */
    private void preloadAudio() {
        buildQuiz();
    }

    /**
     * true hides the loader and shows the list and the next_view menu item; false does the
     * reverse. The view changes go through runOnUiThread, and nextQuestion is called directly
     * afterwards.
     */
    private void showQuiz(final boolean status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MenuItem item = quiz_menu.findItem(R.id.next_view);
                if (status) {
                    item.setVisible(true);

                    loadingBar.setVisibility(View.GONE);
                    quizRecyclerView.setVisibility(View.VISIBLE);

                    tv_loader_text.setVisibility(View.GONE);

                } else {
                    item.setVisible(false);

                    loadingBar.setVisibility(View.VISIBLE);
                    quizRecyclerView.setVisibility(View.GONE);

                    tv_loader_text.setVisibility(View.VISIBLE);
                }
            }
        });
        nextQuestion();
    }

    private void nextQuestion() {
        getQuestion();
    }

    /**
     * Hides the answers and fades in the countdown text, which shows the whole seconds left every
     * 100 ms; with 7950 ms left it shows 7. After eight seconds, onFinish reveals the answers and
     * the joker menu item.
     */
    private void showTouch() {
        quizRecyclerView.setVisibility(View.GONE);

        tv_touch.setVisibility(View.VISIBLE);

        final MenuItem menu_joker = quiz_menu.findItem(R.id.joker);
        YoYo.with(Techniques.FadeIn).duration(500).playOn(tv_touch);

        countdownTimer = new CountDownTimer(8000, 100) {

            public void onTick(long millisUntilFinished) {
                tv_touch.setText("" + millisUntilFinished / 1000);
            }

            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_touch.setVisibility(View.GONE);
                        iv_touch.setVisibility(View.GONE);
                        quizRecyclerView.setVisibility(View.VISIBLE);

                        menu_joker.setVisible(true);
                    }
                });
            }
        }.start();
    }

    /**
     * Prepares the question at index: re-enables answer clicks through
     * DataStore.quizItemClicksEnabled, hides the answers and the joker, and shows the touch
     * overlay. With audio, the countdown starts only after playback ends and only if the overlay
     * is still visible, so a tap during playback skips it; without audio it starts at once.
     */
    private void getQuestion() {
        DataStore.quizItemClicksEnabled= true;
        updateMainLabel();
        quiz_menu.findItem(R.id.joker).setVisible(false);
        activeJoker = false;
        iv_touch.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeIn).duration(500).playOn(iv_touch);
        quizRecyclerView.setVisibility(View.GONE);


        if (activeSequenceItem.playAudio) {
            try {
                if (mp != null)
                    mp.release();
                mp = new MediaPlayer();

                // Playback uses the URL that App's proxy returns for the question's audio URL.
                String proxyUrl = App.getProxy(getApplicationContext()).getProxyUrl(quiz.get(index).audio_target_url);

                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                        if (iv_touch.isShown())
                            showTouch();
                    }
                });

                // Reset so that the MediaPlayer is not pointing to another data source
                try {
                    mp.stop();
                } catch (Exception e) {
                    // If stop throws, the player is replaced by a fresh one before reset.
                    mp.release();
                    mp = new MediaPlayer();
                }
                // reset returns the player to the idle state, the only state in which
                // setDataSource is allowed.
                mp.reset();
                mp.setDataSource(proxyUrl);
                // prepare is the blocking variant, so this call waits here until the source is
                // ready before start.
                mp.prepare();
                mp.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            showTouch();
        }


    }

    /**
     * Shows the replay button only for sections that play audio, publishes the current question's
     * image URL through DataStore.currentCorrectQuizAnswerId, and shows phonetic or plain question
     * text according to the stored setting.
     */
    private void updateMainLabel() {
        if (activeSequenceItem.playAudio)
            ib_audio.setVisibility(View.VISIBLE);
        else
            ib_audio.setVisibility(View.INVISIBLE);
        DataStore.currentCorrectQuizAnswerId = quiz.get(index).image_url;

        if(Settings.getPhoneticsSetting(this) ) {
            tv_question.setText(quiz.get(index).text_phonetic);
        } else {
            tv_question.setText(quiz.get(index).text);
        }


    }

    private void checkCorrectAnswer() {
        // Blocks further answer clicks until getQuestion re-enables them for the next question.
        DataStore.quizItemClicksEnabled = false;
        AudioHelper.playCorrectAudio(this);


        // A question counts as correct only while new_rating is still ""; once a wrong pick has
        // set it to "wrong", the item is logged through addResult instead.
        if (quiz.get(index).new_rating == "") {
            correctCount = correctCount + 1;
            quiz.get(index).new_rating = "correct";
        } else {
            quiz.get(index).mistake = quiz.get(index).text;
            // Send result to mistakes screen
            addResult("wrong", quiz.get(index).text_for_error);
        }

        // After a 1.3 second pause, moves to the next of the six questions and loads its answers
        // into the list; after the sixth question (index 5), it moves to the next section instead.
        waitTimer = new CountDownTimer(1300, 1300) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (index < 5) {
                    index++;
                    activeJoker = false;
                    quizAnswer = quiz.get(index).answers;
                    updateList();
                    nextQuestion();
                } else {
                    nextSection();
                }
            }
        }.start();
    }

    /**
     * If sections remain, resets index, advances sequenceIndex and builds the next section's
     * questions. After the last section, posts the learning log, plays the jingle and opens
     * EndOfQuizActivity with both counts passed as strings.
     */
    private void nextSection() {
        activeJoker = false;
        if (sequenceIndex < quizzes.length - 1) {
            AudioHelper.stopAudio(this);
            mp.stop();
            index = 0;
            sequenceIndex++;
            activeSequenceItem = quizzes[sequenceIndex];
            buildQuiz();
            updateList();
        } else {
            AudioHelper.stopAudio(this);
            mp.stop();
            createLearningLog();

            AudioHelper.playJingleAudio(this);
            Intent intent = new Intent(getApplicationContext(), EndOfQuizActivity.class);

            intent.putExtra("correct", "" + correctCount);
            intent.putExtra("wrong", "" + wrongCount);
            // The flag is needed because the activity is started from the application context
            // rather than from this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
    }

    /**
     * Prepends an entry with rating, mistake text and the current question's audio URL to
     * DataStore.errorList, so the newest mistakes come first.
     */
    private void addResult(String new_rating, String mistake) {
        LessonItem result = new LessonItem();
        result.new_rating = new_rating;
        result.mistake = mistake;
        result.audio_url = quiz.get(index).audio_target_url;

        DataStore.errorList.add(0, result);
    }

    /**
     * Runs on the main thread, and only between onStart and onStop while this activity is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) throws IOException {

        switch (event.messageKey) {
            case "items_loaded":
                startNow();
                break;

            case "correct_answered":
                checkCorrectAnswer();
                updateResultBar();
                break;

            case "wrong_answered":
                AudioHelper.playWrongAudio(this);
                // Only the first wrong pick on a question raises wrongCount, but new_rating
                // becomes "wrong" on every wrong pick, which later stops checkCorrectAnswer from
                // counting the question as correct.
                if (quiz.get(index).new_rating == "") {
                    wrongCount = wrongCount + 1;
                }
                quiz.get(index).new_rating = "wrong";
                updateResultBar();
                break;
        }


    }

    /**
     * Each question gets an equal slot of the bar width, in whole pixels. With a 1080 px bar and 3
     * sections, 1080 / 18 = 60 px per slot, so 4 correct answers make the green bar 240 px wide.
     */
    private void updateResultBar() {
        View result_bar = findViewById(R.id.result_bar);

        ViewGroup.LayoutParams params1 = green_bar.getLayoutParams();

        params1.width = correctCount * (result_bar.getWidth() / (quizzes.length * 6));

        green_bar.setLayoutParams(params1);

        ViewGroup.LayoutParams params2 = red_bar.getLayoutParams();
        params2.width = wrongCount * (result_bar.getWidth() / (quizzes.length * 6));

        red_bar.setLayoutParams(params2);
    }

    /**
     * topic_id is set only for the listed types. start_at has no zone offset, while done_at
     * carries one such as +02:00 from the XXX pattern.
     */
    private void createLearningLog() {
        LearningLog learningLog = new LearningLog();

        learningLog.correct_count = correctCount;
        learningLog.wrong_count = wrongCount;

        Intent intent = getIntent();
        String quizType = intent.getStringExtra("quizType");

        switch (quizType) {
            case "guided":
            case "translation":
            case "writing":
            case "picture":
            case "training":
                learningLog.topic_id = DataStore.selectedLesson.id;
                break;
        }

        learningLog.quiz_name = intent.getStringExtra("quizType");

        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
        String doneAtString = df.format(c);

        learningLog.done_at = doneAtString;
        learningLog.start_at = startTimeString;

        try {
            // An IOException from this call is printed, and the quiz still moves on to the end
            // screen.
            RequestServices.postLearningLog(learningLog);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Home stops the countdown and audio and opens MainActivity; next_view skips the rest of the
     * section; joker switches the adapter to joker mode once per question. super's result is
     * returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == android.R.id.home) {

            if(countdownTimer != null)
                countdownTimer.cancel();
            AudioHelper.stopAudio(this);

            if(mp != null)
                mp.stop();

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }

        if (id == R.id.next_view) {
            if(countdownTimer != null)
                countdownTimer.cancel();
            AudioHelper.stopAudio(this);
            mp.stop();
            nextSection();
        }

        if (id == R.id.joker && !activeJoker) {
            activeJoker = true;
            showJokers();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept for later lookups of next_view and joker in showQuiz, getQuestion, showTouch and
        // the touch handler, so those lookups depend on this menu having been created.
        quiz_menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.quiz, menu);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events, including the items_loaded reply, are received only while the activity is
        // started, because registration is tied to onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Both players are stopped before unregistering, so no quiz audio keeps playing after the
        // screen leaves the foreground.
        AudioHelper.stopAudio(this);
        if(mp != null)
            mp.stop();

        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
