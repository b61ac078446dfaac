package net.cymero.dailysentence.custom;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The dialog and timer are static and shared. Each show() schedules one task that cancels the
 * dialog that show() created, 30 s later.
 */
public class LoadingDialog extends ProgressDialog {

    static class DismissTask extends TimerTask {
        volatile ProgressDialog dialog;

        public void run() {
            if (dialog != null) {
                dialog.cancel();
            }
        }
    }

    private static ProgressDialog progressDialog;
    private static Timer timer = new Timer();

    public static ProgressDialog show(Context context, CharSequence title, CharSequence message) {
        DismissTask task = new DismissTask();
        // One run, 30,000 ms from now.
        timer.schedule(task, 30000);

        progressDialog = ProgressDialog.show(context, title, message);
        task.dialog = progressDialog;
        return progressDialog;
    }

    protected LoadingDialog() {
        super(null);
    }
}
