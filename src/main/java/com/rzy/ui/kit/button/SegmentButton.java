/*
 * Builds a horizontal pair of TextViews inside a rounded, stroked frame and switches which one
 * looks selected. The constructor reads the two labels from the layout attributes, resolves the
 * theme's colorPrimary for selected text, builds both segments and selects the left one. Taps go
 * through onTap, which restyles and then notifies the listener. setSegmentButtonSelected only
 * restyles, so code can change the selection without a callback.
 */
package com.rzy.ui.kit.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-segment switch. The left label comes from android:textOn, the right one from
 * android:textOff. The left segment is selected at first.
 */
public class SegmentButton extends LinearLayout {

    public interface OnSegmentButtonChangeListener {
        void onSegmentButtonChanged(boolean isLeft);
    }

    /**
     * One colour serves as the frame stroke, the fill of the selected segment and the text of the
     * unselected one, so selection shows as inverted colours.
     */
    private static final int LINE_COLOR = 0xffffffff;

    private final TextView left;
    private final TextView right;
    private final int selectedTextColor;
    private OnSegmentButtonChangeListener listener;

    public SegmentButton(Context context) {
        this(context, null);
    }

    public SegmentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Attribute ids in ascending order, as obtainStyledAttributes requires.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textOn, android.R.attr.textOff});
        CharSequence leftText = a.getText(0);
        CharSequence rightText = a.getText(1);
        a.recycle();
        TypedValue value = new TypedValue();
        // Falls back to dark grey when the theme lacks colorPrimary or it resolves to something
        // other than a plain colour integer.
        selectedTextColor = context.getTheme().resolveAttribute(android.R.attr.colorPrimary, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? value.data : 0xff333333;
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable frame = new GradientDrawable();
        frame.setCornerRadius(4 * density);
        // Stroke width is the density cut down to whole pixels but at least 1: a density of 2.75
        // gives 2, and 0.75 gives 1.
        frame.setStroke(Math.max(1, (int) density), LINE_COLOR);
        setBackground(frame);
        left = segment(leftText, density);
        right = segment(rightText, density);
        left.setOnClickListener(v -> onTap(true));
        right.setOnClickListener(v -> onTap(false));
        // Sets the initial look and selected state; the listener is not set yet, and this call
        // would not notify it anyway.
        setSegmentButtonSelected(true);
    }

    private TextView segment(CharSequence text, float density) {
        TextView view = new TextView(getContext());
        // A missing attribute becomes an empty label instead of null.
        view.setText(text == null ? "" : text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setPadding((int) (12 * density), (int) (4 * density), (int) (12 * density), (int) (4 * density));
        // Zero width with weight 1 splits the row evenly between the two segments, whatever the
        // label lengths.
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    private void onTap(boolean isLeft) {
        setSegmentButtonSelected(isLeft);
        if (listener != null) listener.onSegmentButtonChanged(isLeft);
    }

    public void setOnSegmentButtonChangeListener(OnSegmentButtonChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Selects a segment without calling the listener.
     */
    public void setSegmentButtonSelected(boolean isLeft) {
        left.setSelected(isLeft);
        right.setSelected(!isLeft);
        style(left, isLeft);
        style(right, !isLeft);
    }

    /**
     * The unselected segment gets a transparent background so the frame shows through.
     */
    private void style(TextView view, boolean selected) {
        view.setBackgroundColor(selected ? LINE_COLOR : 0);
        view.setTextColor(selected ? selectedTextColor : LINE_COLOR);
    }
}
