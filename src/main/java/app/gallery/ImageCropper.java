package app.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picked image file, in the app's own process: to the aspect ratio asked for (taken from
 * the middle of the image) when the ratio is fixed, then fitted within the output size, and writes
 * it as a new file in the cache folder (a circle on a clear ground for cropCircle). The result goes
 * to the callback with the output file's Uri. Callers name the same setting or action in several
 * ways: each name is a one-line call of the one that works.
 */
public class ImageCropper {
    /**
     * Keys for saveState. The minimum size and the scale-up flag are not saved, so after a restore
     * they keep the values the new instance was given.
     */
    private static final String STATE_OUT_WIDTH = "image_cropper_out_width";
    private static final String STATE_OUT_HEIGHT = "image_cropper_out_height";
    private static final String STATE_ASPECT_X = "image_cropper_aspect_x";
    private static final String STATE_ASPECT_Y = "image_cropper_aspect_y";
    private static final String STATE_FIXED = "image_cropper_fixed";

    public enum ImageCropStatus {
        success, error_illegal_input_file, error_illegal_out_file
    }

    public interface ImageCropCallback {
        /** The crop ended; screens know it under two names. */
        default void onCropResult(ImageCropStatus status, File inputFile, File outputFile, Uri outputUri) {
            onImageCropped(status, inputFile, outputFile, outputUri);
        }

        default void onImageCropped(ImageCropStatus status, File inputFile, File outputFile, Uri outputUri) {
        }
    }

    private Context context;
    private Fragment fragment;
    private ImageCropCallback callback;
    private int outWidth;
    private int outHeight;
    private int minWidth;
    private int minHeight;
    /**
     * The ratio defaults to 1:1, so a circle crop with no ratio set is cut from a square.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean fixedAspect;
    private boolean scaleUp;

    public ImageCropper(Context context) {
        this.context = context;
    }

    public ImageCropper(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setCallback(ImageCropCallback callback) {
        this.callback = callback;
    }

    /** The cropped image is fitted within this size; 0 keeps its size. */
    public void setOutputSize(int width, int height) {
        outWidth = width;
        outHeight = height;
    }

    public void setMaxSize(int width, int height) {
        setOutputSize(width, height);
    }

    /** The cropped image is scaled up to at least this size. */
    public void setMinSize(int width, int height) {
        minWidth = width;
        minHeight = height;
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
    }

    /** An aspect given as a size, e.g. 800 x 800. */
    public void setAspect(int x, int y) {
        setAspectRatio(x, y);
        setFixAspectRatio(true);
    }

    /** Cuts the image to the aspect ratio; otherwise the whole image is kept. */
    public void setFixAspectRatio(boolean fixed) {
        fixedAspect = fixed;
    }

    public void setFixedAspect(boolean fixed) {
        setFixAspectRatio(fixed);
    }

    public void setKeepAspectRatio(boolean keep) {
        setFixAspectRatio(keep);
    }

    public void setCropEnabled(boolean enabled) {
        setFixAspectRatio(enabled);
    }

    /** A smaller image is scaled up to the output size too. */
    public void setScaleEnabled(boolean enabled) {
        scaleUp = enabled;
    }

    /**
     * The crop is a plain rectangle. Decoding, scaling and writing all run on the caller's thread
     * before this returns.
     */
    public void crop(File inputFile) {
        crop(inputFile, false);
    }

    public void cropImage(File inputFile) {
        crop(inputFile);
    }

    public void startCrop(File inputFile) {
        crop(inputFile);
    }

    public void cropRect(File inputFile) {
        crop(inputFile);
    }

    public void cropCircle(File inputFile) {
        crop(inputFile, true);
    }

    private void crop(File inputFile, boolean circle) {
        // A null, missing or undecodable file all end as error_illegal_input_file, with a null
        // output file and Uri.
        Bitmap source = inputFile == null || !inputFile.isFile() ? null : BitmapFactory.decodeFile(inputFile.getAbsolutePath());
        if (source == null) {
            deliver(ImageCropStatus.error_illegal_input_file, inputFile, null);
            return;
        }
        int x = 0, y = 0, w = source.getWidth(), h = source.getHeight();
        // A circle is always cut to the ratio, even when fixedAspect is off. A zero or negative
        // ratio part skips the cut and keeps the whole image.
        if ((fixedAspect || circle) && aspectX > 0 && aspectY > 0) {
            // The products are taken in long so that large images do not overflow int. For
            // example, a 4000x3000 image at 1:1 gives 4000 > 3000, so the width becomes 3000 and x
            // = 500.
            if ((long) w * aspectY > (long) h * aspectX) {
                int cw = (int) ((long) h * aspectX / aspectY);
                x = (w - cw) / 2;
                w = cw;
            } else {
                int ch = (int) ((long) w * aspectY / aspectX);
                y = (h - ch) / 2;
                h = ch;
            }
        }
        float scale = 1f;
        // The output fit applies only when both output sizes are above 0. For example, 3000x3000
        // into 800x600 gives scale min(0.267, 0.2) = 0.2, so the result is 600x600.
        if (outWidth > 0 && outHeight > 0 && (w > outWidth || h > outHeight || scaleUp)) {
            scale = Math.min((float) outWidth / w, (float) outHeight / h);
        }
        // The minimum size is checked after the output fit and wins over it, so the result can end
        // up larger than the output size.
        if (minWidth > 0 && minHeight > 0 && (w * scale < minWidth || h * scale < minHeight)) {
            scale = Math.max((float) minWidth / w, (float) minHeight / h);
        }
        // The sizes are kept at least 1 because the cut can round to 0, and createBitmap rejects a
        // width or height of 0.
        Bitmap out = Bitmap.createBitmap(source, x, y, Math.max(1, w), Math.max(1, h));
        if (scale != 1f) {
            out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
        }
        if (circle) {
            out = circled(out);
        }
        // A circle is written as PNG so that the clear corners stay clear, since JPEG has no
        // alpha. The file name comes from the clock in milliseconds.
        File outFile = new File(context().getCacheDir(), "cropped_" + System.currentTimeMillis() + (circle ? ".png" : ".jpg"));
        try (FileOutputStream stream = new FileOutputStream(outFile)) {
            out.compress(circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            deliver(ImageCropStatus.error_illegal_out_file, inputFile, outFile);
            return;
        }
        deliver(ImageCropStatus.success, inputFile, outFile);
    }

    private static Bitmap circled(Bitmap bitmap) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The oval must be drawn first. SRC_IN then keeps the image pixels only where the oval is,
        // leaving the rest clear.
        canvas.drawOval(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    private Context context() {
        // With a Fragment, requireContext throws if the fragment is not attached, so crop must run
        // while it is attached.
        return context != null ? context : fragment.requireContext();
    }

    private void deliver(ImageCropStatus status, File inputFile, File outputFile) {
        // With no callback set, the result is dropped, but the output file is still written.
        if (callback != null) {
            callback.onCropResult(status, inputFile, outputFile,
                    status == ImageCropStatus.success ? Uri.fromFile(outputFile) : null);
        }
    }

    /** The crop runs in the app, so no other screen's result comes back to it. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public void saveState(Bundle outState) {
        outState.putInt(STATE_OUT_WIDTH, outWidth);
        outState.putInt(STATE_OUT_HEIGHT, outHeight);
        outState.putInt(STATE_ASPECT_X, aspectX);
        outState.putInt(STATE_ASPECT_Y, aspectY);
        outState.putBoolean(STATE_FIXED, fixedAspect);
    }

    public void onSaveInstanceState(Bundle outState) {
        saveState(outState);
    }

    /**
     * A null bundle, or a missing key, keeps the current value of that setting.
     */
    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            outWidth = savedState.getInt(STATE_OUT_WIDTH, outWidth);
            outHeight = savedState.getInt(STATE_OUT_HEIGHT, outHeight);
            aspectX = savedState.getInt(STATE_ASPECT_X, aspectX);
            aspectY = savedState.getInt(STATE_ASPECT_Y, aspectY);
            fixedAspect = savedState.getBoolean(STATE_FIXED, fixedAspect);
        }
    }

    public void onRestoreInstanceState(Bundle savedState) {
        restoreState(savedState);
    }

    public void onViewStateRestored(Bundle savedState) {
        restoreState(savedState);
    }
}
