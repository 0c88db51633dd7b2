/*
 * Wraps a list and turns each item into display text through the subclass's text method. getCount
 * counts a null list as empty, while getText indexes the list directly. The list is held by
 * reference, so changes to it show up on the next roll.
 */
package com.rzy.ui.kit.verticalText;

import java.util.List;

/**
 * Supplies the texts a VerticalRollingTextView rolls through.
 */
public abstract class VerticalTextAdapter<T> {

    private final List<T> data;

    public VerticalTextAdapter(List<T> data) {
        this.data = data;
    }

    protected abstract CharSequence text(T item);

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public CharSequence getText(int index) {
        return text(data.get(index));
    }
}
