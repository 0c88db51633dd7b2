package com.rzy.photo.provider;

import android.app.Activity;
import android.content.Intent;

import com.rzy.photo.provider.entity.LocalMedia;
import com.rzy.ui.kit.photoview.PhotoViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point of the photo picker: opens the gallery, previews picked media and reads the result.
 */
public class PhotoPicker {

    static final String EXTRA_CONFIG = "photo_picker_config";
    static final String EXTRA_RESULT = "photo_picker_result";

    private final Activity activity;

    private PhotoPicker(Activity activity) {
        this.activity = activity;
    }

    public static PhotoPicker create(Activity activity) {
        return new PhotoPicker(activity);
    }

    /** Lists the device's pictures whatever the mime type (MimeType.ofAll() is the only one used). */
    public PhotoSelectionModel openGallery(int mimeType) {
        return new PhotoSelectionModel(activity);
    }

    /** Shows the media full screen (compressed or cut copy when there is one), from position on. */
    public void previewMedia(int position, List<LocalMedia> media) {
        ArrayList<String> paths = new ArrayList<>();
        for (LocalMedia m : media) {
            paths.add(m.isCompressed() ? m.getCompressPath() : m.isCut() ? m.getCutPath() : m.getPath());
        }
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra(PhotoViewActivity.EXTRA_INDEX, position);
        intent.putExtra(PhotoViewActivity.EXTRA_URLS, paths);
        activity.startActivity(intent);
    }

    /** The media picked in PhotoPickerActivity, as a new modifiable list (empty when none). */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainSelectedMedia(Intent data) {
        List<LocalMedia> list = data == null ? null : (List<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
