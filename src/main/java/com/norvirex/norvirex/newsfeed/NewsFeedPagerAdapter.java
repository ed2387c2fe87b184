/*
 * Supplies a ViewPager with one centre-cropped ImageView per Media entry, built when the pager
 * asks for a page and removed when it drops one. The page key handed back to the pager is the view
 * itself. An entry with an empty media URL shows the player placeholder instead of a loaded image.
 */
package com.norvirex.norvirex.newsfeed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;

import java.util.List;

/** The pages of a feed card's picture pager (a media or banner card): one picture a page. */
public class NewsFeedPagerAdapter extends PagerAdapter {
    public final List<Media> mediaList;

    public NewsFeedPagerAdapter(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    @Override
    public int getCount() {
        // getCount and instantiateItem both read this list on every call, so the pager sees
        // whatever the list holds at that moment.
        return mediaList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = mediaList.get(position).getMediaUrl();
        if (AppUtils.isEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImage(container.getContext(), url, imageView, false);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem added and returned, so the cast holds.
        container.removeView((View) object);
    }
}
