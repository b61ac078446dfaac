package net.cymero.dailysentence.custom;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The dialog and timer are static and shared, so every scheduled task cancels whichever dialog the
 * latest show() created.
 */
public class LoadingDialog extends ProgressDialog {

    static class DismissTask extends TimerTask {

        public void run() {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
        }
    }

    private static ProgressDialog progressDialog;
    private static Timer timer = new Timer();

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {
        DismissTask task = new DismissTask();
        // The first run is immediate, then one every 30,000 ms, and the task is never cancelled.
        timer.schedule(task, 0, 30000);

        progressDialog = ProgressDialog.show(context, title, message);
        return progressDialog;
    }

    protected LoadingDialog() {
        super(null);
    }
}
