/*
 * Plays one asset audio clip at a time through a single MediaPlayer field that every method
 * shares. playAsset tears down any current player with release, sets the asset's file descriptor
 * range as the data source, and then either prepares and starts once or hands off to
 * restartPrepareAndPlay for looping. release nulls the field, and prepare and stop act on whatever
 * player is current at the time.
 */
package com.zalbetro.app.leveling.base.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays audio files from the assets.
 */
public class AudioPlayer {

    private MediaPlayer mediaPlayer;

    public void playAsset(Context context, String filename, boolean isLoop) {
        synchronized (this) {
            // Releasing first makes a new call replace the running clip instead of playing over
            // it.
            release();
            AssetManager am = context.getAssets();
            AssetFileDescriptor afd;
            try {
                afd = am.openFd(filename);
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                if (isLoop) {
                    restartPrepareAndPlay();
                } else {
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs a player created by playAsset and not yet released, since release sets the field to
     * null.
     */
    public void prepare() {
        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * If prepare fails, the player is left unstarted and not looping. Looping is switched on only
     * after start succeeds.
     */
    private void restartPrepareAndPlay() {
        Log.i("LFMediaPlayer", "restartPrepareAndPlay");
        try {
            mediaPlayer.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        mediaPlayer.start();
        mediaPlayer.setLooping(true);
    }
}
