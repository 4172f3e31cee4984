/*
 * Builds each API request with the get and post helpers and sends it through send. A successful
 * body goes to a Result, which parses it with Gson, stores it in a DataStore field and posts the
 * success key through done. send adds the selected subscription's token when there is one, so
 * sign-in and sign-up go out without it and later calls carry it. init must run first, because the
 * client, the main-thread Handler, the Gson instance and the context are all set there. Requests
 * are not ordered against each other, and each answer is handled on its own.
 */
package com.welsavan.ll_android2.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welsavan.ll_android2.DataStore;
import com.welsavan.ll_android2.Event;
import com.welsavan.ll_android2.Models.ActivityLog;
import com.welsavan.ll_android2.Models.Category;
import com.welsavan.ll_android2.Models.Cluster;
import com.welsavan.ll_android2.Models.LearningLog;
import com.welsavan.ll_android2.Models.Lesson;
import com.welsavan.ll_android2.Models.LessonItem;
import com.welsavan.ll_android2.Models.Review;
import com.welsavan.ll_android2.Models.Stats;
import com.welsavan.ll_android2.Models.Subscription;
import com.welsavan.ll_android2.Models.User;
import com.welsavan.ll_android2.Models.Word;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Every call to the API server. Each request runs off the main thread; its answer comes back to
 * the main thread, after the screen that asked has started, and is stored in DataStore and
 * announced with an Event on EventBus. A refusal or a failed request posts its error key with the
 * server's message.
 */
public class RequestServices {

    /**
     * Public and not final: Start sets it to a local server's address before any screen opens, and
     * each request reads it when it is built.
     */
    public static String url = "https://api.langapp.example/v1/";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static Context context;
    private static OkHttpClient client;
    private static Handler main;
    private static Gson gson;

    /**
     * A success handler; send runs it on the main thread with the whole response body as a string.
     */
    private interface Result {
        void handle(String body);
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
        client = new OkHttpClient();
        main = new Handler(Looper.getMainLooper());
        // Date fields are parsed with this pattern, with milliseconds and a literal Z included.
        gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").create();
    }

    public static void signinUser(final String email, String password) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        // On failure this posts the "error" key, like every request here except putReview, which
        // uses its own key.
        send(post("signin", body), "error", new Result() {
            public void handle(String body) {
                signedIn(body);
            }
        });
    }

    public static void signupUser(String email, String password, String target, String name, boolean promo) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        body.addProperty("password", password);
        body.addProperty("target", target);
        body.addProperty("name", name);
        body.addProperty("promo", promo);
        send(post("signup", body), "error", new Result() {
            public void handle(String body) {
                signedIn(body);
            }
        });
    }

    /**
     * The signed-in user and their subscriptions; the one chosen before (or the first) is the
     * selected one, whose mobile_password identifies every later request.
     */
    private static void signedIn(String body) {
        JsonObject answer = gson.fromJson(body, JsonObject.class);
        DataStore.activeUser = gson.fromJson(answer.get("user"), User.class);
        DataStore.subscriptions = gson.fromJson(answer.get("subscriptions"), new TypeToken<ArrayList<Subscription>>() {}.getType());
        // With a saved index of 2 and only two subscriptions, the index is out of range, so the
        // first subscription, index 0, is selected instead.
        int index = Settings.getSubscriptionIndex(context);
        DataStore.selectedSubscription = DataStore.subscriptions.get(index < DataStore.subscriptions.size() ? index : 0);
        done("user_logged_in", null);
    }

    public static void loadLessons() throws IOException {
        send(get("lessons"), "error", new Result() {
            public void handle(String body) {
                DataStore.lessons = gson.fromJson(body, new TypeToken<ArrayList<Lesson>>() {}.getType());
                done("lessons_loaded", null);
            }
        });
    }

    public static void loadLessonItems(int lessonId) throws IOException {
        send(get("lessons/" + lessonId + "/items"), "error", new Result() {
            public void handle(String body) {
                // Clusters are parsed from the answer's "clusters" field, and their items are then
                // joined in cluster order into one flat list, so two clusters of 3 and 4 items
                // give 7 items. Both lists are stored in the same handler, so they come from the
                // same answer.
                ArrayList<Cluster> clusters = gson.fromJson(gson.fromJson(body, JsonObject.class).get("clusters"), new TypeToken<ArrayList<Cluster>>() {}.getType());
                ArrayList<LessonItem> items = new ArrayList<LessonItem>();
                for (Cluster cluster : clusters) items.addAll(cluster.litems);
                DataStore.clusters = clusters;
                DataStore.lessonItems = items;
                done("items_loaded", null);
            }
        });
    }

    public static void postLearningLog(LearningLog learningLog) throws IOException {
        send(post("learning_logs", learningLog), "error", new Result() {
            public void handle(String body) {
                done("learning_log_posted", null);
            }
        });
    }

    public static void loadReviews() throws IOException {
        send(get("reviews"), "error", new Result() {
            public void handle(String body) {
                DataStore.words = gson.fromJson(body, new TypeToken<ArrayList<Review>>() {}.getType());
                done("reviews_loaded", null);
            }
        });
    }

    public static void putReview(int position) throws IOException {
        // The rating sent is whatever the caller has already written into new_rating on the Review
        // at this position in DataStore.words.
        Review review = DataStore.words.get(position);
        JsonObject body = new JsonObject();
        body.addProperty("new_rating", review.new_rating);
        // A PUT to reviews/<id>; failures post "review_update_error" rather than "error".
        send(get("reviews/" + review.id).put(RequestBody.create(JSON, gson.toJson(body))), "review_update_error", new Result() {
            public void handle(String body) {
                done("review_updated", null);
            }
        });
    }

    public static void getStats() throws IOException {
        send(get("stats"), "error", new Result() {
            public void handle(String body) {
                DataStore.stats = gson.fromJson(body, Stats.class);
                done("stats_loaded", null);
            }
        });
    }

    public static void loadActivities() throws IOException {
        send(get("activities"), "error", new Result() {
            public void handle(String body) {
                DataStore.myActivities = gson.fromJson(body, new TypeToken<ArrayList<ActivityLog>>() {}.getType());
                done("activities_loaded", null);
            }
        });
    }

    public static void loadCategories() throws IOException {
        send(get("categories"), "error", new Result() {
            public void handle(String body) {
                DataStore.categories = gson.fromJson(body, new TypeToken<ArrayList<Category>>() {}.getType());
                done("categories_loaded", null);
            }
        });
    }

    public static void loadCategoryWords(int categoryId) throws IOException {
        send(get("categories/" + categoryId + "/words"), "error", new Result() {
            public void handle(String body) {
                DataStore.words_to_add = gson.fromJson(body, new TypeToken<ArrayList<Word>>() {}.getType());
                done("words_loaded", null);
            }
        });
    }

    /**
     * Adds the words ticked for review; answers "reviews_added" with how many were new.
     */
    public static void addWordsToReviews(ArrayList<Word> words) throws IOException {
        // With rows 0 and 3 ticked, ids holds those two words' ids and the body carries them as
        // word_ids. An empty selection still sends an empty array.
        ArrayList<Number> ids = new ArrayList<Number>();
        for (Word word : words) {
            if (word.selectedForReview) ids.add(word.id);
        }
        JsonObject body = new JsonObject();
        body.add("word_ids", gson.toJsonTree(ids));
        send(post("reviews", body), "error", added());
    }

    /**
     * The server adds the next words of the open lessons to the reviews.
     */
    public static void autoAddWords() throws IOException {
        // Shares the "added" handler with addWordsToReviews, so both answers post the same key
        // with a count.
        send(post("reviews/auto", new JsonObject()), "error", added());
    }

    private static Result added() {
        return new Result() {
            public void handle(String body) {
                // The answer's "added" integer becomes the Event's number, which both add screens
                // show in their toast.
                done("reviews_added", gson.fromJson(body, JsonObject.class).get("added").getAsInt());
            }
        };
    }

    /**
     * No method is set here, so the builder defaults to GET; post and putReview build on it.
     */
    private static Request.Builder get(String path) {
        return new Request.Builder().url(url + path);
    }

    private static Request.Builder post(String path, Object body) {
        // The body may be a JsonObject or a model such as LearningLog; Gson serialises either.
        return get(path).post(RequestBody.create(JSON, gson.toJson(body)));
    }

    private static void send(Request.Builder request, final String errorKey, final Result result) {
        // There is no subscription before sign-in, so signin and signup are sent without this
        // header.
        if (DataStore.selectedSubscription != null) {
            request.header("Authorization", "Token " + DataStore.selectedSubscription.mobile_password);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    public void run() {
                        // A transport failure has no HTTP code, so the number is null and the text
                        // is the exception's message.
                        EventBus.getDefault().post(new Event(errorKey, e.getMessage(), null));
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read here on OkHttp's thread, before switching threads, because
                // reading it is network I/O and can be done only once.
                final String body = response.body().string();
                main.post(new Runnable() {
                    public void run() {
                        // A non-2xx answer posts the error key with the server's message and the
                        // HTTP code, for example 401, as the Event's number; the Result then never
                        // runs.
                        if (response.isSuccessful()) {
                            result.handle(body);
                        } else {
                            EventBus.getDefault().post(new Event(errorKey, message(body), response.code()));
                        }
                    }
                });
            }
        });
    }

    private static String message(String body) {
        try {
            // Falls back to the raw body when it is not a JSON object or has no "message" field.
            // In the second case get returns null, and calling getAsString on it throws a
            // NullPointerException, which the catch below handles.
            return gson.fromJson(body, JsonObject.class).get("message").getAsString();
        } catch (RuntimeException e) {
            return body;
        }
    }

    private static void done(String key, Number number) {
        // Success Events carry an empty text, and their number is null except for "reviews_added".
        EventBus.getDefault().post(new Event(key, "", number));
    }
}
