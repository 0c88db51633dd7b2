// Stand-in for the mp3recorder voice player widget: plays a voice note from a URL with MediaPlayer
// when tapped, stops when tapped again.
package com.czt.mp3recorder.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.TextView;

public class AudioPlayView extends TextView {

    private MediaPlayer player;
    private boolean prepared;

    public AudioPlayView(Context context) {
        this(context, null);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("播放语音");
        setOnClickListener(v -> {
            if (player == null || !prepared) {
                return;
            }
            if (player.isPlaying()) {
                player.pause();
                player.seekTo(0);
                setText("播放语音");
            } else {
                player.start();
                setText("停止播放");
            }
        });
    }

    /** Prepares the voice note at the URL for playing. */
    public void setAudioUrl(String url) {
        release();
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.setOnPreparedListener(mp -> prepared = true);
            player.setOnCompletionListener(mp -> setText("播放语音"));
            player.prepareAsync();
        } catch (Exception e) {
            release();
        }
    }

    /** Stops playing and releases the player. */
    public void release() {
        prepared = false;
        setText("播放语音");
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
