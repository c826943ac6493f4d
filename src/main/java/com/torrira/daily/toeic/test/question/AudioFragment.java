/*
 * Plays one audio file with a play/pause button, 5-second skip buttons, a seek bar and elapsed and
 * total time labels. Arguments give the file path and a start position; onActivityCreated builds
 * and prepares the MediaPlayer, starts playback and wires the controls. The seek bar works in
 * milliseconds, and a Runnable on a Handler refreshes it and the elapsed label every 250 ms; each
 * seek cancels and reschedules that Runnable. The instance is retained across rotation, so
 * onDestroy releases the player only at the real end, while onPause and onResume stop and restart
 * sound around lifecycle changes.
 */
package com.torrira.daily.toeic.test.question;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrira.daily.toeic.test.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AudioFragment extends Fragment {

    @BindView(R.id.btn_audio_play)
    ImageView mBtnPlay;
    @BindView(R.id.btn_audio_forward)
    ImageView mBtnForward;
    @BindView(R.id.btn_audio_backward)
    ImageView mBtnBackward;
    @BindView(R.id.seek_bar_process)
    public SeekBar mSeekBar;
    @BindView(R.id.tv_current_time)
    TextView mCurrentTime;
    @BindView(R.id.tv_total_time)
    TextView mTotalTime;

    private MediaPlayer mediaPlayer;
    /**
     * Set by loadAudio after a successful prepare and cleared by stopPlayback; progress updates
     * are scheduled only while it is true.
     */
    private boolean prepared = false;
    /**
     * When true, the player jumps to audioPosition once set up and every seekTo leaves it paused.
     */
    private boolean seekOnStart = false;

    private Handler handler = new Handler();
    private Runnable progressRunnable;

    /**
     * Whether audio was playing at the last onPause, so onResume knows to restart it.
     */
    private boolean wasPlaying = false;

    private int forwardMillis = 5000;
    private int backwardMillis = 5000;
    /**
     * Start position in ms from the arguments, applied only when seekOnStart is set.
     */
    private int audioPosition;

    private String audioPath = "";

    private String formatTime(long ms) {
        // Only minutes and seconds are printed, e.g. 65,000 ms becomes 01:05.
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // ms is a length of time, not a moment: no zone offset may shift it.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(ms));
    }


    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // At the end of the track the updates stop and the button returns to the play icon at
            // full scale.
            cancelProgressUpdate();
            mBtnPlay.setImageResource(R.drawable.play);
            mBtnPlay.setScaleX(1f);
            mBtnPlay.setScaleY(1f);
        }
    };

    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The 250 ms updates also call setProgress but with fromUser false, so only drags
            // seek; progress is already in ms because max is the duration.
            if (fromUser) {
                cancelProgressUpdate();
                mediaPlayer.seekTo(progress);
                scheduleProgressUpdate();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.audio_control, container, false);

        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        // The arguments must hold "audio_path" and "position_audio"; with no Bundle this throws.
        audioPath = bundle.getString("audio_path");
        audioPosition = bundle.getInt("position_audio");
        return rootView;
    }

    private void startPlayback() {
        if (mediaPlayer.isPlaying()) return;

        try {
            synchronized (this) {
                // Prepares only if loadAudio did not; a failure in prepare or start is logged and
                // playback just doesn't begin.
                if (!prepared) mediaPlayer.prepare();

                mediaPlayer.start();
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopPlayback() {
        mediaPlayer.stop();
        synchronized (this) {
            // After stop() the player must be prepared again, so the flag is cleared.
            prepared = false;
        }
    }

    private void scheduleProgressUpdate() {
        // Skipped while unprepared, e.g. after loadAudio failed.
        if (prepared) {
            handler.postDelayed(progressRunnable, 250);
        }
    }

    public int getCurrentPosition() {
        // Returns 0 until onActivityCreated has created the player.
        if (mediaPlayer == null) return 0;
        return mediaPlayer.getCurrentPosition();
    }

    public void pausePlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            mBtnPlay.setImageResource(R.drawable.play);
            mBtnPlay.setScaleX(1f);
            mBtnPlay.setScaleY(1f);
        }
    }

    private void cancelProgressUpdate() {
        handler.removeCallbacks(progressRunnable);
    }

    public void loadAudio() {
        try {
            // A MediaPlayer accepts setDataSource only while idle, and onActivityCreated hands
            // this a new player each time.
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.prepare();
            prepared = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained instance runs this again after a rotation: its old player and updates go.
        if (mediaPlayer != null) {
            cancelProgressUpdate();
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        loadAudio();
        startPlayback();

        // Shows the current position and reposts itself every 250 ms until cancelProgressUpdate
        // removes it.
        progressRunnable = new Runnable() {

            @Override
            public void run() {
                int currentPositionMs = mediaPlayer.getCurrentPosition();
                mSeekBar.setProgress(currentPositionMs);
                mCurrentTime.setText(formatTime(currentPositionMs));
                handler.postDelayed(this, 250);
            }
        };

        int totalTimeMs = mediaPlayer.getDuration();
        int currentPositionMs = mediaPlayer.getCurrentPosition();

        mTotalTime.setText(formatTime(totalTimeMs));
        mCurrentTime.setText(formatTime(currentPositionMs));

        // The bar spans the track in ms, e.g. 0 to 60,000 for a one-minute file.
        mSeekBar.setMax(totalTimeMs);
        mSeekBar.setProgress(currentPositionMs);
        scheduleProgressUpdate();
        mSeekBar.setOnSeekBarChangeListener(seekBarListener);
        mediaPlayer.setOnCompletionListener(completionListener);

        // Playing shows the pause icon at 0.8 scale; paused shows play at full scale.
        mBtnPlay.setOnClickListener(v -> {
            if (mediaPlayer.isPlaying()) {
                cancelProgressUpdate();
                pausePlayback();
            } else {
                scheduleProgressUpdate();
                startPlayback();
                mBtnPlay.setImageResource(R.drawable.pause);
                mBtnPlay.setScaleX(0.8f);
                mBtnPlay.setScaleY(0.8f);
            }
        });
        mBtnForward.setOnClickListener(v -> {
            int position = mediaPlayer.getCurrentPosition();
            cancelProgressUpdate();
            // Clamped to the end: at 58,000 of 60,000 ms it seeks to 60,000.
            if (position + forwardMillis <=  mediaPlayer.getDuration()) {
                mediaPlayer.seekTo(position + forwardMillis);
            }
            else mediaPlayer.seekTo(mediaPlayer.getDuration());
            scheduleProgressUpdate();
        });
        mBtnBackward.setOnClickListener(v -> {
            int position = mediaPlayer.getCurrentPosition();
            cancelProgressUpdate();
            // Clamped at the start: from 3,000 ms it seeks to 0.
            if (position - backwardMillis >= 0) {
                mediaPlayer.seekTo(position - forwardMillis);
            }
            else mediaPlayer.seekTo(0);
            scheduleProgressUpdate();
        });
        // Runs last, after playback began and listeners are set, so seekTo can pause at the
        // requested spot.
        if (seekOnStart ) seekTo(audioPosition);
    }

    public void pauseAndReset()
    {
        if (mediaPlayer.isPlaying()) mediaPlayer.pause();

        mBtnPlay.setImageResource(R.drawable.play);
        mBtnPlay.setScaleX(1f);
        mBtnPlay.setScaleY(1f);
        // Clearing wasPlaying keeps a later onResume from restarting the audio.
        wasPlaying = false;
        cancelProgressUpdate();
    }

    public void seekTo(int position) {
        if (mediaPlayer != null)
        {
            // Updates are cancelled and rescheduled around the seek so the bar follows the new
            // position.
            cancelProgressUpdate();
            mediaPlayer.seekTo(position);
            scheduleProgressUpdate();
            if ((seekOnStart)) pausePlayback();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its player through configuration changes, so onCreate and
        // onDestroy run once.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPlaying) {
            startPlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembered before pausing so onResume can restart only what was playing.
        wasPlaying = mediaPlayer.isPlaying();
        mediaPlayer.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        // Updates are cancelled before release because the runnable reads the player.
        cancelProgressUpdate();
        mediaPlayer.release();
    }

    /**
     * Takes effect on the start position only if set before onActivityCreated.
     */
    public void setSeekOnStart(boolean seekOnStart) {
        this.seekOnStart = seekOnStart;
    }
}
