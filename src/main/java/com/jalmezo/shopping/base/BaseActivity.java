/*
 * Adds a single progress dialog per screen on top of CoreBaseActivity.
 */
package com.jalmezo.shopping.base;

import android.app.ProgressDialog;

import com.jalmezo.core.base.CoreBaseActivity;

public class BaseActivity extends CoreBaseActivity {

    private ProgressDialog progressDialog;

    public void showProgress(String message) {
        // Dismissing first keeps a repeated call from leaving the earlier dialog on screen with
        // nothing left to close it.
        dismissProgress();
        progressDialog = ProgressDialog.show(this, null, message);
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
