/*
 * Saves the stack trace of an uncaught exception to bug.txt in the app's files folder, and later
 * offers to send it. setup installs Handler as the default handler and keeps the one it replaces,
 * so the usual crash handling still follows the write. bugreport, given an activity, reads the
 * file, deletes it and shows a dialog whose OK button shares the text through a chooser.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Keeps the trace of an uncaught crash in a file, and on the next start offers to send it.
 */
public class ErrorReporter {

    private static final String FILENAME = "bug.txt";

    /**
     * 落ちた時のスタックトレースをファイルに書いてから、元のハンドラーに渡す。
     */
    public static void setup(Context context) {
        final Thread.UncaughtExceptionHandler prev = Thread.getDefaultUncaughtExceptionHandler();
        // Finding a Handler already installed means setup has run before, so repeated calls don't
        // wrap handlers inside each other.
        if (prev instanceof Handler) return;
        Thread.setDefaultUncaughtExceptionHandler(new Handler(new File(context.getApplicationContext().getFilesDir(), FILENAME), prev));
    }

    /**
     * 残ったトレースがあれば送信するか聞く。どちらを選んでもファイルは消す。
     */
    public static void bugreport(final Activity activity) {
        final File file = new File(activity.getFilesDir(), FILENAME);
        if (!file.isFile()) return;
        final String trace;
        try (FileInputStream is = new FileInputStream(file)) {
            // The buffer is sized to the file's length and filled by a single read. That read
            // returns -1 on an empty file, and Math.max turns this into an empty trace.
            byte[] buf = new byte[(int) file.length()];
            int len = is.read(buf);
            trace = new String(buf, 0, Math.max(len, 0), "UTF-8");
        } catch (Exception e) {
            file.delete();
            return;
        }
        // The file is deleted before the dialog appears, so each report is offered only once,
        // whichever button is pressed or if the dialog is dismissed.
        file.delete();
        new AlertDialog.Builder(activity)
                .setTitle("Bug report")
                .setMessage("The app stopped with an error last time. Send the report?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Bug report " + activity.getPackageName());
                        intent.putExtra(Intent.EXTRA_TEXT, trace);
                        activity.startActivity(Intent.createChooser(intent, "Send"));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private static class Handler implements Thread.UncaughtExceptionHandler {
        private final File mFile;
        private final Thread.UncaughtExceptionHandler mPrev;

        Handler(File file, Thread.UncaughtExceptionHandler prev) {
            mFile = file;
            mPrev = prev;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            // FileWriter overwrites the file, so only the latest crash is kept, with the device
            // model and Android release on its first line. A failed write is ignored so that the
            // previous handler is still reached.
            try (FileWriter fw = new FileWriter(mFile)) {
                fw.write(android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + "\n" + sw);
            } catch (Exception e) {
            }
            // When there was no earlier handler, nothing more happens after the write.
            if (mPrev != null) mPrev.uncaughtException(thread, ex);
        }
    }
}
