/*
 * Records from the microphone to one file path and plays that same file back, using a
 * MediaRecorder and a MediaPlayer that are each created on start and released and nulled on stop,
 * so a null field means that side is idle. Recording writes AMR-NB audio in a 3GPP container. The
 * path is static, so every instance shares it. isReady reports whether initPlayer has prepared a
 * player; setSoundFile and stopPlaying clear it.
 */
package cn.garmevio.Album;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class SoundRecorder{
    private static final String LOG_TAG = "AudioRecordTest";
    /**
     * Static, so setSoundFile on any instance changes the file for all of them.
     */
    private static String mFileName = null;

    private MediaRecorder mRecorder = null;

    private MediaPlayer   mPlayer = null;
    
    public boolean isReady = false;

    public boolean startRecorder()
    {
        // Playback is released before recording starts, so the file is not open for reading while
        // it is written.
        stopPlaying();
    	return startRecording();
    }

    public boolean startPlayer()
    {
    	return startPlaying();
    }
    
    public void stopPlayer()
    {
    	stopPlaying();
    }
    
    public boolean isPlaying()
    {
    	if(mPlayer != null)
    	{
    		return mPlayer.isPlaying();
    	}
    	return false;
    }
    
    public void stopRecorder()
    {
        stopRecording();
    }
    
    /**
     * Releases any player so the next start opens the new path; an ongoing recording is left
     * alone.
     */
    public void setSoundFile(String sound)
    {
    	stopPlaying();
    	isReady  = false;
    	mFileName = sound;
    }
    
    public String getSoundFile()
    {
    	return mFileName;
    }
    
    /**
     * Milliseconds from the player, or 0 when no player exists.
     */
    public int getDuration()
    {
    	if(mPlayer != null)
        {
            return mPlayer.getDuration();
        }
        
        return 0;
    }
    
    public int getPosition()
    {
        if(mPlayer != null)
        {
            return mPlayer.getCurrentPosition();
        }
        
        return 0;
    }
    
    public boolean initPlayer()
    {
        // Any existing player is always released first, so the null check below always creates a
        // fresh one. Playback does not start here.
        if(mPlayer != null)
        {
            stopPlaying();
        }
        
        if(mFileName != null && mPlayer == null)
        {
            mPlayer = new MediaPlayer();
            try 
            {
                mPlayer.setDataSource(mFileName);
                mPlayer.prepare();
                isReady = true;
                return true;
            }
            catch (IOException e)
            {
                Log.e(LOG_TAG, "prepare() failed");
                mPlayer.release();
                mPlayer = null;
            }
        }
        
        return false;
    }

    /**
     * A player that fails to prepare is released, so nothing starts.
     */
    private boolean startPlaying() 
    {
        if(mFileName != null)
        {
            if(mPlayer == null)
            {
                mPlayer = new MediaPlayer();
                try 
                {
                    mPlayer.setDataSource(mFileName);
                    mPlayer.prepare();
                }
                catch (IOException e)
                {
                    Log.e(LOG_TAG, "prepare() failed");
                    mPlayer.release();
                    mPlayer = null;
                }
            }
            
            // Returns false if the player is already playing.
            if(mPlayer != null && !mPlayer.isPlaying())
            {
                mPlayer.start();
                return true;
            }
        }
        
        return false;
    }

    private void stopPlaying() 
    {
    	if(mPlayer != null)
    	{
    		if(mPlayer.isPlaying())
    		{
    			mPlayer.stop();
    		}
    		mPlayer.release();
    		mPlayer = null;
    		isReady  = false;
    	}
    }

    private boolean startRecording() 
    {
    	if(mFileName != null)
    	{
	    	// Any earlier recording is finished first, so only one recorder holds the file.
	    	stopRecording();
	    	
    		mRecorder = new MediaRecorder();
	        try
	        {
		        // MediaRecorder requires this order: source, format, output file and encoder must
		        // all be set before prepare().
		        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		        mRecorder.setOutputFile(mFileName);
		        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		        
		        mRecorder.prepare();
	        }
	        catch(IOException e)
	        {
	        	mRecorder = null;
	        	return false;
	        }
	        
	        try
	        {
	        	mRecorder.start();
	        	return true;
	        }  
	        catch(RuntimeException e)
	        {
	        	// After reset the recorder is released and the field cleared.
	        	mRecorder.reset();
	        	mRecorder.release();
	        	mRecorder = null;
	        }
    	}
        
        return false;
    }

    private void stopRecording() 
    {
    	if(mRecorder != null)
    	{
	        try
	        {
	            mRecorder.stop();
	            mRecorder.release();
	            mRecorder = null;
	        }
	        catch(RuntimeException e)
	        {
	        	// When stop fails (e.g. right after start with no data) the recorder is
	        	// reset, released, and the field cleared.
	        	mRecorder.reset();
	        	mRecorder.release();
	        	mRecorder = null;
	        }
    	}
    }
    
    // Maps the raw 16-bit amplitude onto a 0..80 range
    public int getMaxAmplitude()
    {
        if(mRecorder != null)
        {
        	// A raw amplitude of 16384 gives 16384 * 80 / 32768 = 40.
        	return  (mRecorder.getMaxAmplitude() * 80) / 32768;
        }
    	return 0;
    }
}
