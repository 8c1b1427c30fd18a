package com.myapp.mymoviereview.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds the "please wait" dialog the screens show while a request is running. The caller shows
 * and dismisses it.
 */
public class ProgressDialogeNew {

    public static ProgressDialog generateProgressDialog(Context context, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }
}
