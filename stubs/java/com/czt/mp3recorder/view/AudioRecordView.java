// Stand-in for the mp3recorder voice input widget: a typed fault description, or a voice note recorded
// with MediaRecorder into the cache dir while the button is held (once recording is enabled).
package com.czt.mp3recorder.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.io.File;

public class AudioRecordView extends LinearLayout {

    /** Called when recording is asked for before setAudioEnable(true), e.g. to ask for the permission. */
    public interface Callback {
        void onAudioRequest();
    }

    private final EditText editText;
    private final Button recordButton;
    private Callback callback;
    private boolean audioEnable;
    private MediaRecorder recorder;
    private File recording;
    private File recordFile;

    public AudioRecordView(Context context) {
        this(context, null);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        editText.setHint("请输入故障描述");
        editText.setGravity(Gravity.TOP);
        editText.setMinLines(3);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recordButton = new Button(context);
        recordButton.setText("按住录音");
        addView(recordButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recordButton.setOnClickListener(v -> {
            if (!audioEnable && callback != null) {
                callback.onAudioRequest();
            }
        });
        recordButton.setOnTouchListener((v, e) -> {
            if (!audioEnable) {
                return false;
            }
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                startRecord();
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                stopRecord();
            }
            return true;
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setAudioEnable(boolean enable) {
        audioEnable = enable;
    }

    /** The recorded file's path when a recording exists, else the typed text. */
    public String getResult() {
        if (recordFile != null && recordFile.length() > 0) {
            return recordFile.getAbsolutePath();
        }
        return editText.getText().toString().trim();
    }

    /** Releases the recorder. */
    public void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    private void startRecord() {
        release();
        // The stub writes AAC audio in an .m4a file through MediaRecorder, whereas the mp3recorder
        // library encodes MP3.
        recording = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".m4a");
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recording.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            recordButton.setText("松开结束");
        } catch (Exception e) {
            release();
            recording.delete();
        }
    }

    private void stopRecord() {
        recordButton.setText("按住录音");
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
            if (recordFile != null) {
                recordFile.delete();
            }
            recordFile = recording;
        } catch (Exception e) {
            // Too short or failed: no file.
            recording.delete();
        }
        release();
    }
}
