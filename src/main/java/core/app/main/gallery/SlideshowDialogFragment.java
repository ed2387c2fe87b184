/*
 * onCreateView reads the images list and the start position from the fragment arguments and gives
 * them to the inner ImagesPagerAdapter, which builds one ImageView per page. showCount keeps the
 * counter and title labels in step with the page shown, on the first display and on every page
 * change. The images list is shared between the fragment and its adapter: updateMedia appends to
 * it and refreshes both the adapter and the labels while the slideshow stays open.
 */
package core.app.main.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;

import java.util.ArrayList;

/**
 * A full-screen slideshow of the photos in the "images" argument, opened at "position"; swiping
 * moves between them and the counter tells which one is shown.
 */
public class SlideshowDialogFragment extends DialogFragment {
    /**
     * Starts empty so getCount and showCount work without an images argument. It is replaced by
     * the argument's list when one is given.
     */
    public ArrayList<Media> images = new ArrayList<>();
    public int selectedPosition;
    public ViewPager viewPager;
    public TextView lblCount;
    public TextView lblTitle;

    public static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_slider, container, false);
        viewPager = view.findViewById(R.id.viewPager);
        lblCount = view.findViewById(R.id.lblCount);
        lblTitle = view.findViewById(R.id.lblTitle);
        if (getArguments() != null) {
            ArrayList<Media> list = getArguments().getParcelableArrayList("images");
            // A missing list leaves the empty default in place, so images is never null.
            if (list != null) {
                images = list;
            }
            // The position defaults to 0 when the argument is absent.
            selectedPosition = getArguments().getInt("position", 0);
        }
        viewPager.setAdapter(new ImagesPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount(position);
            }
        });
        // Passing false jumps to the page without a scroll animation. The direct showCount call
        // after it covers position 0: there the current item does not change, so onPageSelected
        // does not fire.
        viewPager.setCurrentItem(selectedPosition, false);
        showCount(selectedPosition);
        return view;
    }

    public void showCount(int position) {
        // The counter is 1-based: position 2 with 5 images fills slideshow_count with 3 and 5.
        lblCount.setText(getString(R.string.slideshow_count, position + 1, images.size()));
        // A position past the end, such as 0 on an empty list, shows an empty title instead of
        // indexing out of bounds.
        lblTitle.setText(position < images.size() ? images.get(position).getTitle() : "");
    }

    /** Media loaded behind the open slideshow join its pages (each once). */
    public void updateMedia(ArrayList<Media> media) {
        for (Media item : media) {
            // contains uses Media's equals. An item already present is skipped, so passing the
            // same batch twice adds nothing the second time.
            if (!images.contains(item)) {
                images.add(item);
            }
        }
        // Before onCreateView has run there is no pager, so only the list changes.
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            // The current index is kept, so the same photo stays on screen while the total grows,
            // for example from "3 of 5" to "3 of 8".
            showCount(viewPager.getCurrentItem());
        }
    }

    /**
     * This is an inner class that reads the fragment's images field directly, so items appended by
     * updateMedia are counted on the next getCount.
     */
    public class ImagesPagerAdapter extends PagerAdapter {
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            AppUtils.loadImage(getActivity(), images.get(position).getMediaUrl(), image, false, true, -1,
                    false, null, "l", "match_media/");
            // The image is added at full width and height, so FIT_CENTER scales the photo within
            // the whole page.
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
