package app.overview.media

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager
import app.overview.coach.ImagePagerAdapter
import com.norvirex.norvirex.model.Media

/**
 * The photos of a list shown one a page, full screen, opening on the tapped one: the arguments
 * "images" (the media list) and "position" (the page to open on).
 */
class SlideShowFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): SlideShowFragment = SlideShowFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built: full screen, black, with no title bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val pager = ViewPager(requireContext())
        pager.setBackgroundColor(Color.BLACK)
        // Missing images give an empty pager, not a crash.
        val images: ArrayList<Media> = arguments?.getParcelableArrayList<Media>("images") ?: arrayListOf()
        pager.adapter = ImagePagerAdapter(requireContext(), images)
        // Set after the adapter, so the pager has pages to open on; a missing position opens the
        // first page.
        pager.currentItem = arguments?.getInt("position", 0) ?: 0
        return pager
    }
}
