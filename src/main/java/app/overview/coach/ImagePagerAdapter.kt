/*
 * Backs a ViewPager with one full-size, centre-cropped ImageView per media item, loading each
 * item's URL against basePath. Each page's object is its own view, which isViewFromObject compares
 * by identity and destroyItem removes from the container.
 */
package app.overview.coach

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.norvirex.android.util.AppUtils
import com.norvirex.norvirex.model.Media

/** Pages of images, one a media item; basePath is the server folder of relative image paths. */
class ImagePagerAdapter(private val context: Context, private val mediaList: List<Media>?) : PagerAdapter() {

    /**
     * Read when a page is built, so pages already made keep the path they were loaded with.
     */
    var basePath: String = ""

    /**
     * A null list gives zero pages, so instantiateItem, which asserts the list is non-null, is
     * never called for it.
     */
    override fun getCount(): Int = mediaList?.size ?: 0

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        AppUtils.loadImage(context, mediaList!![position].mediaUrl, image, false, true, -1, false, null, "", basePath)
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
