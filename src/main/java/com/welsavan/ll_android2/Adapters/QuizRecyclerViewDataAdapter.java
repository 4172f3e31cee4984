/*
 * Binds a list of quiz answers to answer cards in a RecyclerView and reports taps through the
 * default EventBus. onCreateViewHolder inflates a card, picks a text-only or image-only layout
 * from translationQuiz, and attaches a tap listener. onBindViewHolder fills in the text, stores
 * the answer's image_url in the title view's tag and loads the image with Glide. A tap compares
 * that tag with DataStore.currentCorrectQuizAnswerId, so a card must be bound before its taps can
 * be judged. Taps are ignored while DataStore.quizItemClicksEnabled is false.
 */
package com.welsavan.ll_android2.Adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.welsavan.ll_android2.DataStore;
import com.welsavan.ll_android2.Event;
import com.welsavan.ll_android2.Models.QuizAnswer;
import com.welsavan.ll_android2.R;
import com.welsavan.ll_android2.Utils.Settings;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class QuizRecyclerViewDataAdapter extends RecyclerView.Adapter<QuizRecyclerViewItemHolder> {

    private List<QuizAnswer> quizItemList;
    private Context mContext;
    private ImageView quizImageView;
    /**
     * When true, cards show only the answer text and get larger vertical margins; when false, they
     * show only the image.
     */
    private boolean translationQuiz = false;
    /**
     * Joker mode: answers flagged as joker are faded out and lose their tap listener, and the
     * fade-in on each bind is skipped.
     */
    private boolean joker;

    public QuizRecyclerViewDataAdapter(Context context, List<QuizAnswer> quizItemList, boolean translationQuiz, boolean joker) {
        this.mContext = context;
        this.quizItemList = quizItemList;
        this.translationQuiz = translationQuiz;
        this.joker = joker;
    }

    @Override
    public QuizRecyclerViewItemHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_card_view_item, parent, false);
        final TextView quizTitleView = (TextView) v.findViewById(R.id.card_view_image_title);
        final LinearLayout ll_answer = (LinearLayout) v.findViewById(R.id.ll_answer);
        final CardView answerCard = (CardView) v.findViewById(R.id.answer_card);
        final ImageView cardViewImage = (ImageView) v.findViewById(R.id.card_view_image);

        // Holds the image view of the most recently created card; each call replaces it.
        quizImageView = (ImageView) v.findViewById(R.id.card_view_image);
        ll_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This shared flag is read on every tap; while it is false a tap does nothing, not
                // even a color change.
                if(DataStore.quizItemClicksEnabled) {
                    // The tag holds the bound answer's image_url, so the pick counts as correct
                    // when that URL equals the stored id. For example, a tag "x/cat.png" that
                    // matches the stored value posts correct_answered.
                    if (quizTitleView.getTag().toString().equals(DataStore.currentCorrectQuizAnswerId)) {
                        EventBus.getDefault().post(new Event("correct_answered", "", null));
                        // Each branch posts its event first and then recolors the box; a wrong
                        // pick also shakes the box for 500 ms.
                        ll_answer.setBackgroundColor(0xFF5CB85C);
                    } else {
                        EventBus.getDefault().post(new Event("wrong_answered", "", null));
                        ll_answer.setBackgroundColor(0xFFFF3939);
                        YoYo.with(Techniques.Shake).duration(500).playOn(ll_answer);
                    }
                }
            }
        });

        if (translationQuiz) {
            cardViewImage.setVisibility(View.GONE);
            quizTitleView.setVisibility(View.VISIBLE);
            // set layout params programmatically
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) answerCard.getLayoutParams();
            // setMargins takes pixels, so these offsets are not scaled for screen density;
            // requestLayout makes the new margins take effect.
            marginParams.setMargins(10, 40, 10, 40);
            answerCard.requestLayout();
        } else {
            cardViewImage.setVisibility(View.VISIBLE);
            quizTitleView.setVisibility(View.GONE);
        }

        return new QuizRecyclerViewItemHolder(v);
    }

    @Override
    public void onBindViewHolder(QuizRecyclerViewItemHolder holder, int i) {
        if (quizItemList != null) {
            QuizAnswer quiz = quizItemList.get(i);
            if (quiz != null) {
                // The phonetics setting is read on each bind, so a change shows up the next time a
                // card is bound.
                if (Settings.getPhoneticsSetting(mContext)) {
                    holder.getQuizTitleText().setText(quiz.text_phonetic);
                } else {
                    holder.getQuizTitleText().setText(quiz.text);
                }
                holder.getQuizTitleText().setTag(quiz.image_url); // store image url in title tag for later comparison

                // Both the answer's own joker flag and the adapter's joker mode must be set. The
                // listener is then cleared, so taps on the hidden box are not judged.
                if (quiz.joker && joker) {
                    YoYo.with(Techniques.FadeOutDown)
                            .duration(500)
                            .delay(0)
                            .playOn(holder.getAnswerBox());
                    holder.getAnswerBox().setOnClickListener(null);
                }

                // DiskCacheStrategy.ALL keeps both the downloaded image and the resized image on
                // disk; dontAnimate shows the image without a crossfade.
                Glide.with(mContext)
                        .load(quiz.image_url)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            // Both callbacks return false, which lets Glide carry on with its
                            // default handling of the target.
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable drawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(holder.getQuizImageView());
            }

            // The fade-in plays only outside joker mode, so in joker mode the boxes are not faded
            // in again when rebound.
            if (!joker) {
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .delay(0)
                        .playOn(holder.getAnswerBox());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return (null != quizItemList ? quizItemList.size() : 0);
    }

    /**
     * Returns the list the adapter binds from, not a copy.
     */
    public List<QuizAnswer> getQuizItemList() {
        return this.quizItemList;
    }
}
