/*
 * Base screen that keeps the Retrofit calls its subclasses start and cancels every one of them in
 * onDestroy, so no answer is handled for a destroyed screen. It also has small helpers that open a
 * URL, show a short snackbar over the content view and show a dialog.
 */
package com.bralerix.plugin.kika.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BaseActivity extends AppCompatActivity {
    private final List<Call<?>> mRequests = new ArrayList<>();

    public View getRootLayout() {
        return findViewById(android.R.id.content);
    }

    /** The call is cancelled when the screen is destroyed. */
    public void addRequest(Call<?> call) {
        mRequests.add(call);
    }

    /** Opens the URL with ACTION_VIEW; false when nothing can open it. */
    public boolean openPlayStore(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public void showSnackbar(int resId) {
        Snackbar.make(getRootLayout(), resId, Snackbar.LENGTH_SHORT).show();
    }

    public void showDialog(MaterialDialog dialog) {
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Calls are cancelled before the superclass teardown. The list is never cleared, so each
        // added call stays referenced for the screen's lifetime.
        for (Call<?> call : mRequests) {
            call.cancel();
        }
        super.onDestroy();
    }
}
