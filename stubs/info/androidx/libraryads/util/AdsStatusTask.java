package info.androidx.libraryads.util;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Stand-in for the maker's ad status task, which is not part of this project: it sends nothing and
 * does nothing in the background.
 */
public class AdsStatusTask extends AsyncTask<Void, Void, Void> {

    public AdsStatusTask(Context context, String free, Object funcApp) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }
}
