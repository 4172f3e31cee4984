/*
 * Keeps a single static MediaPlayer shared by every screen. Each play method first releases the
 * current player and then creates and starts a new one, so sounds never overlap. stopAudio
 * releases the player and clears the field.
 */
package com.welsavan.ll_android2.Utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.welsavan.ll_android2.App;
import com.welsavan.ll_android2.R;

import java.io.IOException;

/**
 * Plays one sound at a time: a word's audio through the caching proxy, or one of the short
 * feedback sounds in res/raw. Starting a sound stops the one before it.
 */
public class AudioHelper {

    /**
     * Null before the first sound and after stopAudio.
     */
    private static MediaPlayer player;

    public static void playAudio(String url, Context context) {
        stopAudio(context);
        player = new MediaPlayer();
        try {
            player.setDataSource(App.getProxy(context).getProxyUrl(url));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Prepares off the calling thread; the listener above starts playback once the stream
            // is ready, so this method returns before any sound plays.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void playCorrectAudio(Context context) {
        playRaw(context, R.raw.correct);
    }

    public static void playWrongAudio(Context context) {
        playRaw(context, R.raw.wrong);
    }

    public static void playJingleAudio(Context context) {
        playRaw(context, R.raw.jingle);
    }

    public static void stopAudio(Context context) {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private static void playRaw(Context context, int resId) {
        stopAudio(context);
        // MediaPlayer.create returns a player that is already prepared, or null if it fails, so it
        // can be started at once.
        player = MediaPlayer.create(context, resId);
        if (player != null) {
            player.start();
        }
    }
}
