/*
 * Base activity that gives each activity one lazily created LoadingDialog. showLoading and
 * showLoadingDialog build and show it, dismissLoadingDialog hides it from any thread, and
 * onDestroy dismisses it so it does not outlive the activity.
 */
package com.alredor.library.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.alredor.library.widget.dialog.LoadingDialog;

public class BaseActivity extends AppCompatActivity {
    protected Context context;
    protected LoadingDialog loadingDialog;
    /**
     * Created along with the activity on the main thread, so work posted to it runs on the main
     * looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingDialog();
    }

    protected void showLoading() {
        showLoadingDialog(-1);
    }

    protected void showLoadingDialog(int resId) {
        try {
            if (this.loadingDialog == null) {
                this.loadingDialog = new LoadingDialog(this);
            }
            // -1 means keep the dialog's current title; showLoading passes it.
            if (resId != -1) {
                this.loadingDialog.setTitle(resId);
            }
            this.loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            // The dialog must be dismissed on the main thread, so a call from any other thread is
            // posted through handler instead of run directly.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity.this.loadingDialog.dismiss();
                    }
                });
            } else {
                this.loadingDialog.dismiss();
            }
        }
    }
}
