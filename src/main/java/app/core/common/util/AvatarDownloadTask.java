/*
 * Runs as an AsyncTask. doInBackground streams the bytes at the first URL into avatar.jpg in the
 * app's files directory and returns the file's path, or null on any exception. onPostExecute then
 * runs on the main thread, stores the path in downloadedFilePath and sends message 0 to the
 * handler.
 */
package app.core.common.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an avatar from its address into the app's files; when it is saved, downloadedFilePath
 * holds it and the handler gets message 0.
 */
public class AvatarDownloadTask extends AsyncTask<String, Void, String> {
    public String downloadedFilePath;
    private final File dir;
    private final Handler handler;

    public AvatarDownloadTask(Context context, Handler handler) {
        this.dir = context.getFilesDir();
        this.handler = handler;
    }

    @Override
    protected String doInBackground(String... urls) {
        // The file name is fixed, so each download overwrites the previous avatar.
        File file = new File(dir, "avatar.jpg");
        try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String path) {
        // After a failure the handler gets no message, and downloadedFilePath keeps whatever value
        // it had before.
        if (path != null) {
            downloadedFilePath = path;
            handler.sendEmptyMessage(0);
        }
    }
}
