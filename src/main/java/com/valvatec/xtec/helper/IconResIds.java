package com.valvatec.xtec.helper;

import com.valvatec.xtec.R;

/**
 * One icon per product group, in the order the backend lists the groups.
 */
public class IconResIds {

    public static final int[] iconIds = {R.drawable.ic_tag1, R.drawable.ic_tag2, R.drawable.ic_tag3,
            R.drawable.ic_tag4, R.drawable.ic_tag5, R.drawable.ic_tag6};
}
