/*
 * Keeps at most one shared MediaPlayer in a static field so a file's audio can be played, paused,
 * resumed, re-volumed and stopped from anywhere. Every method is synchronized on the class, so
 * these calls never interleave. playFile stops and releases any current player before building a
 * new one, and the stored volume applies to both the live player and each new one.
 */
package com.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;

public class MediaPlayerUtils
{
    /**
     * Remembered across players so each new one in playFile starts at the last volume set; 1.0 is
     * full scale for both channels.
     */
    private static float volume = 1.0f;
    private static MediaPlayer mediaPlayerRec = null;
    
    public static synchronized void setVolume(float vol)
    {
        try
        {
            volume = vol;
            if(mediaPlayerRec != null)
                mediaPlayerRec.setVolume(volume, volume);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static synchronized void stopPlaying()
    {
        try
        {
            if(mediaPlayerRec != null)
            {
                try
                {
                    mediaPlayerRec.stop();
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                
                // Release still runs if stop throws, and clearing the field keeps pause and play
                // from touching a released player.
                mediaPlayerRec.release();
                mediaPlayerRec = null;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static synchronized void pause()
    {
        try
        {
            if(mediaPlayerRec != null)
            {
                mediaPlayerRec.pause();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static synchronized void play()
    {
        try
        {
            if(mediaPlayerRec != null)
            {
                mediaPlayerRec.start();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public static synchronized MediaPlayer playFile(Context context, File fileLine, MediaPlayer.OnCompletionListener ocl)
    {
        MediaPlayer player = null;
        
        try
        {
            stopPlaying();
            
            player = new MediaPlayer();
            if(ocl != null)
                player.setOnCompletionListener(ocl);
            player.setDataSource(fileLine.getAbsolutePath());
            player.prepare();
            player.setVolume(volume, volume);
            player.start();
            
            // Stored only after start succeeds, so a file that fails never becomes the current
            // player.
            mediaPlayerRec = player;
        }
        catch(Exception e)
        {
            // On failure the listener gets null instead of a player, so its handler must accept
            // null; the half-built player is released and null returned.
            if(ocl != null)
                ocl.onCompletion(null);
            e.printStackTrace();
            if(player != null)
                player.release();
            player = null;
        }
        
        return player;
    }
}
