package lib.core.ui.pager;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages of a card pager that overlap: the page in front at full size, its neighbours scaled down
 * (and faded, when asked) as they move off to the sides.
 */
public class OverlapPageTransformer implements ViewPager.PageTransformer {
    /**
     * The smallest size a side page reaches, at one page or more from the centre.
     */
    private static final float MIN_SCALE = 0.85f;
    private final boolean fade;

    public OverlapPageTransformer(Context context, boolean fade) {
        this.fade = fade;
    }

    @Override
    public void transformPage(View page, float position) {
        // Clamped to 1 so pages further off stay at the minimum. For position 0.5: scale 0.925,
        // and alpha 0.75 when fading.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        if (fade) {
            // Fades to half at most, so side pages stay visible.
            page.setAlpha(1f - 0.5f * offset);
        }
    }
}
