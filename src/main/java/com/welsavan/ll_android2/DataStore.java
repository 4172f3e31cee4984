/*
 * Holds the app's shared state in static fields that any screen can read or replace, with no
 * synchronisation. Some lists start empty, while lessons, lessonItems, subs, subscriptions,
 * available_products and the single objects stay null until assigned, so readers must check for
 * null. The lesson slider, for example, draws lesson text only when lessons is non-null. The 105
 * drawable ids in sliderImagesId, lesson1 to lesson105 in order, fix the slider's page count, and
 * page i uses entry i as its background.
 */
package com.welsavan.ll_android2;

import com.welsavan.ll_android2.Models.ActivityLog;
import com.welsavan.ll_android2.Models.Category;
import com.welsavan.ll_android2.Models.Cluster;
import com.welsavan.ll_android2.Models.Grammar;
import com.welsavan.ll_android2.Models.Lesson;
import com.welsavan.ll_android2.Models.LessonItem;
import com.welsavan.ll_android2.Models.LessonStats;
import com.welsavan.ll_android2.Models.PaidSubscription;
import com.welsavan.ll_android2.Models.Review;
import com.welsavan.ll_android2.Models.Stats;
import com.welsavan.ll_android2.Models.Subs;
import com.welsavan.ll_android2.Models.Subscription;
import com.welsavan.ll_android2.Models.User;
import com.welsavan.ll_android2.Models.Word;

import java.util.ArrayList;
import java.util.List;

public class DataStore {

    /**
     * Null until a user is assigned.
     */
    public static User activeUser;

    /**
     * These two lists, like categories, clusters, errorList, words and words_to_add, start empty,
     * so they can be iterated before any data is loaded.
     */
    public static ArrayList<ActivityLog> myActivities = new ArrayList<ActivityLog>();
    public static ArrayList<LessonStats> lessonStats = new ArrayList<LessonStats>();

    /**
     * subs, subscriptions and available_products start null, unlike the lists above.
     */
    public static ArrayList<Subs> subs;
    public static ArrayList<Subscription> subscriptions;
    public static ArrayList<Subscription> available_products;
    /**
     * Defaults to false until set.
     */
    public static boolean isPhonetics;

    public static ArrayList<Category> categories = new ArrayList<Category>();
    public static ArrayList<Cluster> clusters = new ArrayList<Cluster>();
    public static ArrayList<LessonItem> lessonItems;

    /**
     * Indexed by slider position. When non-null it needs an entry for every slider position, since
     * the slider reads lessons.get(position) for each page it builds.
     */
    public static ArrayList<Lesson> lessons;

    public static Grammar grammar;

    public static List<LessonItem> errorList = new ArrayList<LessonItem>();

    public static ArrayList<Review> words = new ArrayList();

    public static ArrayList<Word> words_to_add = new ArrayList();


    /**
     * Starts true, so quiz items accept clicks until some code sets this to false.
     */
    public static boolean quizItemClicksEnabled =true;

    public static Subscription selectedSubscription;

    public static PaidSubscription paidSub;
    /**
     * The slider's training and quiz buttons set this to the tapped lesson right before starting
     * the next screen.
     */
    public static Lesson selectedLesson;

    public static Stats stats;

    public static String currentCorrectQuizAnswerId;


    // Background images of the lesson slider
    public static int[] sliderImagesId = {

            R.drawable.lesson1,
            R.drawable.lesson2,
            R.drawable.lesson3,
            R.drawable.lesson4,
            R.drawable.lesson5,
            R.drawable.lesson6,
            R.drawable.lesson7,
            R.drawable.lesson8,
            R.drawable.lesson9,
            R.drawable.lesson10,
            R.drawable.lesson11,
            R.drawable.lesson12,
            R.drawable.lesson13,
            R.drawable.lesson14,
            R.drawable.lesson15,
            R.drawable.lesson16,
            R.drawable.lesson17,
            R.drawable.lesson18,
            R.drawable.lesson19,
            R.drawable.lesson20,

            R.drawable.lesson21,
            R.drawable.lesson22,
            R.drawable.lesson23,
            R.drawable.lesson24,
            R.drawable.lesson25,
            R.drawable.lesson26,
            R.drawable.lesson27,
            R.drawable.lesson28,
            R.drawable.lesson29,
            R.drawable.lesson30,
            R.drawable.lesson31,
            R.drawable.lesson32,
            R.drawable.lesson33,
            R.drawable.lesson34,
            R.drawable.lesson35,
            R.drawable.lesson36,
            R.drawable.lesson37,
            R.drawable.lesson38,
            R.drawable.lesson39,
            R.drawable.lesson40,

            R.drawable.lesson41,
            R.drawable.lesson42,
            R.drawable.lesson43,
            R.drawable.lesson44,
            R.drawable.lesson45,
            R.drawable.lesson46,
            R.drawable.lesson47,
            R.drawable.lesson48,
            R.drawable.lesson49,
            R.drawable.lesson50,
            R.drawable.lesson51,
            R.drawable.lesson52,
            R.drawable.lesson53,
            R.drawable.lesson54,
            R.drawable.lesson55,
            R.drawable.lesson56,
            R.drawable.lesson57,
            R.drawable.lesson58,
            R.drawable.lesson59,
            R.drawable.lesson60,

            R.drawable.lesson61,
            R.drawable.lesson62,
            R.drawable.lesson63,
            R.drawable.lesson64,
            R.drawable.lesson65,
            R.drawable.lesson66,
            R.drawable.lesson67,
            R.drawable.lesson68,
            R.drawable.lesson69,
            R.drawable.lesson70,
            R.drawable.lesson71,
            R.drawable.lesson72,
            R.drawable.lesson73,
            R.drawable.lesson74,
            R.drawable.lesson75,
            R.drawable.lesson76,
            R.drawable.lesson77,
            R.drawable.lesson78,
            R.drawable.lesson79,
            R.drawable.lesson80,

            R.drawable.lesson81,
            R.drawable.lesson82,
            R.drawable.lesson83,
            R.drawable.lesson84,
            R.drawable.lesson85,
            R.drawable.lesson86,
            R.drawable.lesson87,
            R.drawable.lesson88,
            R.drawable.lesson89,
            R.drawable.lesson90,
            R.drawable.lesson91,
            R.drawable.lesson92,
            R.drawable.lesson93,
            R.drawable.lesson94,
            R.drawable.lesson95,
            R.drawable.lesson96,
            R.drawable.lesson97,
            R.drawable.lesson98,
            R.drawable.lesson99,
            R.drawable.lesson100,

            R.drawable.lesson101,
            R.drawable.lesson102,
            R.drawable.lesson103,
            R.drawable.lesson104,
            R.drawable.lesson105

    };


    /**
     * Defaults to 0 until assigned.
     */
    public static int loadedLessonNumber;




}
