/*
 * Shows the three bundled images in a scrolling column. A tap writes the chosen image as a PNG
 * into the cache directory and returns its absolute path under PrefKeys.EXTRA_IMAGE_PATH with
 * RESULT_OK, then finishes. If writing fails, a toast shows the error and the screen stays open
 * with no result.
 */
package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.ToastUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.scorecard.DialogViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's own gallery of images for a logo or a banner ("galleryType", for a team, a
 * tournament... in "galleryFor"). A picked image is written to a file, and its path goes back as
 * PrefKeys.EXTRA_IMAGE_PATH.
 */
public class SelectTournamentGalleryKt extends AppCompatActivity {

    /**
     * The order here sets each image's index, which pick uses both to decode the image and to
     * number the file.
     */
    private static final int[] IMAGES = {R.drawable.gallery_logo_1, R.drawable.gallery_logo_2, R.drawable.gallery_logo_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_logo_gallery);
        LinearLayout root = DialogViews.column(this);
        DialogViews.title(root, getString(R.string.title_logo_gallery));
        for (int i = 0; i < IMAGES.length; i++) {
            // A final copy of the loop index, captured by the click lambda.
            final int index = i;
            ImageView image = new ImageView(this);
            image.setImageResource(IMAGES[i]);
            // setPadding takes pixels, so the gap between images does not scale with screen
            // density.
            image.setPadding(0, 8, 0, 8);
            image.setOnClickListener(v -> pick(index));
            root.addView(image);
        }
        setContentView(DialogViews.scroll(root));
    }

    public void pick(int index) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), IMAGES[index]);
        // For example, galleryType "banner" with index 0 gives "banner_gallery_1.png". The same
        // choice reuses and overwrites that file, and a missing extra makes the name start with
        // "null".
        File file = new File(getCacheDir(), getIntent().getStringExtra("galleryType") + "_gallery_" + (index + 1) + ".png");
        // try-with-resources closes the stream whether or not compression succeeds.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            ToastUtils.showToast(this, e.getMessage());
            // Returning here sets no result, so the caller gets nothing unless another image is
            // written successfully.
            return;
        }
        Intent result = new Intent();
        result.putExtra(PrefKeys.EXTRA_IMAGE_PATH, file.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }
}
