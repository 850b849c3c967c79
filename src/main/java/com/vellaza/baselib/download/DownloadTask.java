/*
 * Copies a URL's content into a file on a background thread, then shows a long toast on the main
 * thread with either the file's absolute path or a failure message. execute must be given the URL,
 * the folder and the file name, in that order.
 */
package com.vellaza.baselib.download;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.vellaza.baselib.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (url, folder, file name) into the folder and says where it went.
 */
public class DownloadTask extends AsyncTask<String, Void, File> {
    private final Activity activity;

    public DownloadTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected File doInBackground(String... args) {
        File folder = new File(args[1]);
        File file = new File(folder, args[2]);
        try {
            // mkdirs returns false when the folder already exists, which does no harm here; a
            // folder that cannot be created makes the FileOutputStream throw, and the task ends
            // with null.
            folder.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(args[0]).openConnection();
            // getInputStream throws IOException on an HTTP error status such as 404, so no error
            // page is written to the file; the streams close before disconnect runs.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                connection.disconnect();
            }
            return file;
        } catch (IOException e) {
            // Null tells onPostExecute to show the failure message.
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        Toast.makeText(activity, file == null ? activity.getString(R.string.download_failed)
                : activity.getString(R.string.download_saved, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
    }
}
