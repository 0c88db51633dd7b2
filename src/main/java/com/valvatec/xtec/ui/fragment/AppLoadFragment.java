/*
 * A base fragment for pager pages that runs loadData once, and only when the view exists and the
 * fragment has been marked visible. onCreateView and setUserVisibleHint both call tryLoadData, so
 * whichever of the two comes last triggers the load. Requests are tagged so onDestroyView cancels
 * them all. Permission results become one allowed or denied callback. showCallDialog asks for
 * confirmation and then places a call only if CALL_PHONE has already been granted.
 */
package com.valvatec.xtec.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.rzy.common.BaseFragment;
import com.rzy.common.LoadingManager;
import com.rzy.common.http.HttpCallback;
import com.rzy.common.http.RequestCallback;
import com.rzy.common.http.RequestManager;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * 优化了ViewPager  fragment的加载，使得fragment可以启用懒加载：视图已创建且对用户可见时才加载数据，且只加载一次
 *
 */
public abstract class AppLoadFragment extends BaseFragment{

    /**
     * Written only by setUserVisibleHint, so loadData runs only after that hint has been delivered
     * as true at least once.
     */
    public boolean isUserVisible = false;
    private boolean viewCreated = false;
    /**
     * Cleared after the first load and never set again, so later visibility changes or view
     * recreation do not reload.
     */
    private boolean needLoad = true;
    private View rootView;

    private Object requestTag = new Object();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A recreated view reuses the kept rootView without calling initView again, while
        // viewCreated is set on every call.
        if (rootView == null) {

            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(savedInstanceState);
        }
        viewCreated = true;
        tryLoadData();
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void loadData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint may arrive before onCreateView; tryLoadData then does nothing, and the load
        // waits for onCreateView.
        if (isVisibleToUser) {

            isUserVisible = true;
            tryLoadData();

        } else {

            isUserVisible = false;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void tryLoadData() {

        // Example: the hint arrives first (isUserVisible true, viewCreated false), so nothing
        // loads; onCreateView then sets viewCreated, calls again, loadData runs and needLoad
        // becomes false.
        if (needLoad && isUserVisible && viewCreated) {

            loadData();
            needLoad = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A cancelled request delivers no results: nothing was granted.
        if (grantResults.length == 0) {

            onPermissionResult(requestCode, false);
            return;
        }

        // Any denied entry reports false and calls onPermissionDenied without reaching the
        // superclass; only an all-granted result calls super.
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


    protected <V extends View> V findView(@IdRes int id) {

        return rootView.findViewById(id);
    }

    public void showLoginTip() {

        LoadingManager.getInstance().showLoginDialog();
    }

    public void showCallDialog(@NonNull String phone) {

        // The dialog is shown before the layout is set on its window, and the ids are looked up
        // after that. In this layout, the tv_login button serves as the confirm-call button.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(),R.style.dialog_translucent).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.layout_login_dialog);
        ((TextView)dialog.findViewById(R.id.tv_content)).setText(R.string.base_call_phone);
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.tv_login).setOnClickListener(v -> {

            dialog.dismiss();
            // The permission is only checked, never requested; without it the user gets a toast
            // asking them to enable it in settings.
            if (ActivityCompat.checkSelfPermission(getContext(),Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){

                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                startActivity(intent);

            }else {

                showToast("您当前没有拨打电话的权限,请在设置中打开权限!");
            }

        });
    }

    public <T> void sendRequest(Request<T> request, HttpCallback<T> callback) {

        // The same tag is cancelled in onDestroyView, so responses do not arrive after the view is
        // gone.
        request.setCancelSign(requestTag);
        RequestManager.getInstance().add(request, new RequestCallback(getActivity(), request, callback));
    }

    @Override
    public void onDestroyView() {

        RequestManager.getInstance().cancel(requestTag);
        super.onDestroyView();
    }
}
