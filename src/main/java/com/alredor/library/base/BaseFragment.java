/*
 * Base fragment with the same loading-dialog pattern as BaseActivity. The dialog is built lazily
 * on the host activity, shown with an optional title, and dismissed in onDestroy. The fragment
 * keeps its activity from onCreate and makes its root view clickable.
 */
package com.alredor.library.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.alredor.library.utils.ThreadUtil;
import com.alredor.library.widget.dialog.LoadingDialog;

public class BaseFragment extends Fragment {
    protected Activity activity;
    protected LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A clickable root consumes touches, so taps on blank areas do not reach views lying
        // beneath the fragment.
        view.setClickable(true);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }

    protected void showLoading() {
        showLoadingDialog(-1);
    }

    protected void showLoadingDialog(int resId) {
        try {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(getActivity());
            }
            // -1 leaves the dialog title unchanged.
            if (resId != -1) {
                this.loadingDialog.setTitle(resId);
            }
            this.loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismissLoadingDialog() {
        // Only a dialog that is showing gets dismissed; off the main thread the dismissal is
        // handed to ThreadUtil.postOnMainThread.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                ThreadUtil.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseFragment.this.loadingDialog.dismiss();
                    }
                });
            } else {
                this.loadingDialog.dismiss();
            }
        }
    }
}
