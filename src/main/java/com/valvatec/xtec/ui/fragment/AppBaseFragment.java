/*
 * A base fragment that inflates its layout once and keeps that view for later calls. initView and
 * then loadData run only on that first inflation. Requests sent through sendRequest all carry one
 * per-instance tag, so onDestroyView can cancel every one of them. Permission results are reduced
 * to a single allowed or denied callback for subclasses.
 */
package com.valvatec.xtec.ui.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rzy.common.BaseFragment;
import com.rzy.common.LoadingManager;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.RequestCallback;
import com.rzy.common.http.RequestManager;
import com.yanzhenjie.nohttp.rest.Request;

public abstract class AppBaseFragment extends BaseFragment {

    private View rootView;
    /**
     * One token shared by every request from this fragment, so a single cancel call in
     * onDestroyView stops all of them.
     */
    private Object requestTag = new Object();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // rootView is kept after onDestroyView, so when the view is recreated the same view is
        // returned and initView and loadData do not run again.
        if (rootView == null){
            rootView = inflater.inflate(getLayoutId(),container,false);
            initView(savedInstanceState);
            loadData();
        }
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void loadData();

    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A cancelled request delivers no results: nothing was granted.
        if (grantResults.length == 0) {

            onPermissionResult(requestCode, false);
            return;
        }

        // A single denial makes the whole request count as denied: onPermissionResult(false) is
        // followed by onPermissionDenied, and the superclass is not called.
        for (int result : grantResults) {

            if (result == PackageManager.PERMISSION_DENIED) {

                onPermissionResult(requestCode, false);
                onPermissionDenied();
                return;
            }
        }

        onPermissionResult(requestCode, true);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    protected void onPermissionResult(int requestCode, boolean isAllow){

    }

    protected void onPermissionDenied(){

    }

    /**
     * Valid only after onCreateView has inflated rootView; before that rootView is null and this
     * call throws.
     */
    protected <V extends View> V findView(@IdRes int id) {

        return rootView.findViewById(id);
    }

    public void showLoginTip() {

        LoadingManager.getInstance().showLoginDialog();
    }


    public <T> void sendRequest(Request<T> request, HttpCallback<T> callback) {

        request.setCancelSign(requestTag);
        RequestManager.getInstance().add(request, new RequestCallback(getActivity(), request, callback));
    }

    @Override
    public void onDestroyView() {

        RequestManager.getInstance().cancel(requestTag);
        super.onDestroyView();
    }
}
