/*
 * Lets the user add chosen words to the reviews through a chain of server requests whose answers
 * arrive as Events. onCreate asks for the categories, and filling the spinner selects its first
 * entry, which asks for that category's words. Ticking rows marks the matching Word objects in
 * DataStore.words_to_add. The add item sends that whole list, and RequestServices keeps only the
 * marked words. The "reviews_added" answer shows the count and closes the screen, and the loading
 * bar shown before each request is hidden by the answer or by an error.
 */
package com.welsavan.ll_android2.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welsavan.ll_android2.DataStore;
import com.welsavan.ll_android2.Event;
import com.welsavan.ll_android2.Models.Category;
import com.welsavan.ll_android2.Models.Word;
import com.welsavan.ll_android2.R;
import com.welsavan.ll_android2.Utils.RequestServices;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The user picks a category, ticks its words and adds the ticked ones to the reviews with the
 * toolbar's add item.
 */
public class AddReviewsActivity extends AppCompatActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, so these fields are null before that call.
     */
    @BindView(R.id.loadingBar2) ProgressBar loadingBar;
    @BindView(R.id.spinner_category) Spinner spinner_category;
    @BindView(R.id.lv_words) ListView lv_words;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_reviews);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.manual_add);
        setSupportActionBar(toolbar);

        // The adapter is built on DataStore.words_to_add itself, so a row's position is also the
        // index of its Word. The listener copies the row's checked state into selectedForReview,
        // which addWordsToReviews later filters on, so ticking and then unticking a row leaves
        // that word out.
        lv_words.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DataStore.words_to_add.get(position).selectedForReview = lv_words.isItemChecked(position);
            }
        });
        spinner_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This also fires for the spinner's first entry as soon as its adapter is set, so
                // the first category's words load without a tap. The position indexes
                // DataStore.categories, the list the adapter wraps.
                loadingBar.setVisibility(View.VISIBLE);
                try {
                    RequestServices.loadCategoryWords(DataStore.categories.get(position).id);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        loadingBar.setVisibility(View.VISIBLE);
        try {
            RequestServices.loadCategories();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, and only between onStart and onStop while registered; an answer
     * posted while the screen is stopped reaches no handler here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event event) {
        switch (event.messageKey) {
            case "categories_loaded":
                // The loading bar stays visible here because setting this adapter selects the
                // first category, whose words request follows; "words_loaded" hides it.
                ArrayAdapter<Category> categoryAdapter = new ArrayAdapter<Category>(this, R.layout.target_list_item, DataStore.categories);
                categoryAdapter.setDropDownViewResource(R.layout.target_list_bg);
                spinner_category.setAdapter(categoryAdapter);
                break;

            case "words_loaded":
                loadingBar.setVisibility(View.GONE);
                lv_words.setAdapter(new ArrayAdapter<Word>(this, android.R.layout.simple_list_item_multiple_choice, DataStore.words_to_add));
                break;

            case "reviews_added":
                loadingBar.setVisibility(View.GONE);
                // messageKeyNumber is the server's "added" count: with two ticked words the toast
                // reads "2 words added to your reviews", and finish returns to the menu.
                Toast.makeText(this, getString(R.string.words_added, event.messageKeyNumber.intValue()), Toast.LENGTH_LONG).show();
                finish();
                break;

            case "error":
                loadingBar.setVisibility(View.GONE);
                Toast.makeText(this, "Error " + event.messageText, Toast.LENGTH_LONG).show();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_reviews, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_selected) {
            loadingBar.setVisibility(View.VISIBLE);
            try {
                // The whole list goes out; only words whose selectedForReview is set become ids in
                // the request.
                RequestServices.addWordsToReviews(DataStore.words_to_add);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
