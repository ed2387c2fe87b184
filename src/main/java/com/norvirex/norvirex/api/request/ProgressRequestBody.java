/*
 * Streams a file as an OkHttp request body and reports upload progress on the Android main thread.
 * Static factories pick the media type either from the file extension or from a caller string, and
 * can wrap the body as a multipart part named "file". When OkHttp calls writeTo, the file is
 * copied to the sink in chunks, and before each chunk a ProgressUpdater is posted to a main-looper
 * Handler to pass a percentage to the shared listener.
 */
package com.norvirex.norvirex.api.request;

import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import app.logging.core.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {

    public static final int DEFAULT_BUFFER_SIZE = 2048;

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        /**
         * Only onProgressUpdate must be implemented; the other two have empty defaults.
         */
        default void onError() {
        }

        default void onFinish() {
        }
    }

    public File mFile;
    public UploadCallbacks mListener;

    public MediaType contentType;

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        mFile = file;
        mListener = listener;
    }

    public static ProgressRequestBody create(File file, UploadCallbacks callbacks) {
        ProgressRequestBody request = new ProgressRequestBody(file, callbacks);

        String url = file.getAbsolutePath();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        Logger.d("extension " + extension);
        // A missing or empty extension falls back to jpg, so a file without an extension gets the
        // JPEG type if MimeTypeMap knows it.
        if (extension == null ||
                extension.equalsIgnoreCase("")) {
            extension = "jpg";
        }

        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Logger.d("MIME type " + mimeType);

        // When MimeTypeMap has no type for the extension, contentType() returns null.
        request.contentType = mimeType != null ? MediaType.parse(mimeType) : null;

        Logger.d("contentType " + request.contentType);

        return request;
    }

    public static MultipartBody.Part createMultipartBodyPart(File file, UploadCallbacks callbacks) {
        return MultipartBody.Part.createFormData("file", file.getName(), create(file, callbacks));
    }

    public static MultipartBody.Part createMultipartBodyPartString(String category) {
        return MultipartBody.Part.createFormData("category", category);
    }

    @Override public MediaType contentType() {
        return contentType;
    }

    @Override public void writeTo(BufferedSink sink) throws IOException {
        long fileLength = mFile.length();
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        FileInputStream in = new FileInputStream(mFile);
        long uploaded = 0;

        try {
            Handler handler = new Handler(Looper.getMainLooper());
            int read;

            while ((read = in.read(buffer, 0, buffer.length)) != -1) {
                // update progress on UI thread
                handler.post(new ProgressUpdater(uploaded, fileLength));

                uploaded += read;
                sink.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    /**
     * Non-static inner class so run can reach the outer mListener; each instance holds one
     * uploaded/total pair.
     */
    public class ProgressUpdater implements Runnable {
        public long mUploaded;
        public long mTotal;

        public ProgressUpdater(long uploaded, long total) {
            mUploaded = uploaded;
            mTotal = total;
        }

        @Override
        public void run() {
            if (mListener != null)
                mListener.onProgressUpdate((int) (100 * mUploaded / mTotal));
        }
    }

    public static MultipartBody.Part createMultipartBodyPart(File file, String contentType, UploadCallbacks callbacks) {
        return MultipartBody.Part.createFormData("file", file.getName(), create(file, contentType, callbacks));
    }

    public static ProgressRequestBody create(File file, String contentType, UploadCallbacks callbacks) {
        ProgressRequestBody request = new ProgressRequestBody(file, callbacks);
        // The string is parsed as given, with no extension lookup and no jpg fallback.
        request.contentType = MediaType.parse(contentType);

        return request;
    }

}
