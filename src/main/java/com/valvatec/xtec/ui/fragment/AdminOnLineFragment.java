/*
 * A placeholder tab that shows the shared empty layout with a fixed notice that the feature is not
 * yet available. It fetches no data.
 */
package com.valvatec.xtec.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.valvatec.xtec.R;

public class AdminOnLineFragment extends AppLoadFragment{

    @Override
    protected int getLayoutId() {
        return R.layout.layout_empty;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        TextView textView = findView(R.id.tv_empty);
        textView.setText("暂未开通，敬请期待！");
    }

    @Override
    protected void loadData() {

    }
}
