package com.rzy.photo.provider;

import android.app.Activity;
import android.content.Intent;

import com.rzy.photo.provider.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The gallery's settings; it travels to PhotoPickerActivity as an intent extra.
 */
public class PhotoSelectionModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /** selectionMode value for picking one picture; any other value picks several. */
    public static final int SINGLE = 1;

    private final transient Activity activity;
    int maxSelectNum = 9, minSelectNum = 0, imageSpanCount = 4, selectionMode = 2;
    int overrideWidth, overrideHeight, minimumCompressSize = 100;
    boolean previewImage = true, compress, gif, clickSound;
    ArrayList<LocalMedia> selection = new ArrayList<>();

    PhotoSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PhotoSelectionModel maxSelectNum(int num) {
        maxSelectNum = num;
        return this;
    }

    public PhotoSelectionModel minSelectNum(int num) {
        minSelectNum = num;
        return this;
    }

    public PhotoSelectionModel imageSpanCount(int count) {
        imageSpanCount = count;
        return this;
    }

    public PhotoSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    /** Long-pressing a picture in the grid shows it full screen. */
    public PhotoSelectionModel previewImage(boolean enable) {
        previewImage = enable;
        return this;
    }

    /** Ignored: the picker offers no camera capture (that needs a device's camera app). */
    public PhotoSelectionModel isCamera(boolean enable) {
        return this;
    }

    public PhotoSelectionModel compress(boolean enable) {
        compress = enable;
        return this;
    }

    public PhotoSelectionModel isGif(boolean enable) {
        gif = enable;
        return this;
    }

    /** Size in px the grid's thumbnails are loaded at. */
    public PhotoSelectionModel overrideSize(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
        return this;
    }

    public PhotoSelectionModel openClickSound(boolean enable) {
        clickSound = enable;
        return this;
    }

    /** Pictures shown as already picked (matched by path). */
    public PhotoSelectionModel selectionMedia(List<LocalMedia> media) {
        selection = media == null ? new ArrayList<>() : new ArrayList<>(media);
        return this;
    }

    /** Pictures up to this size in KB are not compressed. */
    public PhotoSelectionModel minimumCompressSize(int kb) {
        minimumCompressSize = kb;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(PhotoPicker.EXTRA_CONFIG, this);
        activity.startActivityForResult(intent, requestCode);
    }
}
