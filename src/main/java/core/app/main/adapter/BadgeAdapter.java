/*
 * Builds the pager's pages from the badge list and one Player shared by every page.
 * instantiateItem inflates a page, fills it and adds it to the container, and destroyItem removes
 * that same view. Badge icons and player photos go through AppUtils.loadImage, with a bundled
 * drawable shown when the image text is empty or cannot be loaded.
 */
package core.app.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Gamification;
import com.norvirex.norvirex.model.Player;

import java.util.List;

/**
 * The pages of the badge pager: one page a badge, with its icon, name and description and the
 * player who holds it. Each page is tagged "myview" + its position, so the screen can find it to
 * capture it for a share. Tapping the player's photo asks the host (an OnShareClickListener) to
 * start the share flow.
 */
public class BadgeAdapter extends PagerAdapter {

    public interface OnShareClickListener {
        void onShareClicked();
    }

    private final Context context;
    private final List<Gamification> badges;
    private final Player player;

    public BadgeAdapter(Context context, List<Gamification> badges, Player player) {
        this.context = context;
        this.badges = badges;
        this.player = player;
    }

    @Override
    public int getCount() {
        return badges.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches a page to its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(context).inflate(R.layout.raw_badge_page, container, false);
        // Position 0 gives the tag "myview0" and position 3 gives "myview3". The tag is a String,
        // so a lookup must use the same concatenated text.
        page.setTag("myview" + position);
        Gamification badge = badges.get(position);
        ((TextView) page.findViewById(R.id.tvBadgeName)).setText(badge.getName());
        ((TextView) page.findViewById(R.id.tvBadgeDesc)).setText(badge.getDescription());
        ImageView ivBadge = page.findViewById(R.id.ivBadge);
        // When isEmptyString judges the icon empty, no image load starts and award_icon is shown
        // directly. The same drawable is also the fallback handed to loadImage.
        if (AppUtils.isEmptyString(badge.getIcon())) {
            ivBadge.setImageResource(R.drawable.award_icon);
        } else {
            AppUtils.loadImage(context, badge.getIcon(), ivBadge, true, true, R.drawable.award_icon, false, null, "m", "gamification_icon/");
        }
        ImageView ivPlayer = page.findViewById(R.id.ivPlayer);
        // With no player, the name view keeps its layout text and the photo view keeps its layout
        // image. The click listener below is set either way.
        if (player != null) {
            ((TextView) page.findViewById(R.id.tvPlayerName)).setText(player.getName());
            if (AppUtils.isEmptyString(player.getPhoto())) {
                ivPlayer.setImageResource(R.drawable.ic_placeholder_player);
            } else {
                AppUtils.loadImage(context, player.getPhoto(), ivPlayer, true, true, R.drawable.ic_placeholder_player, false, null, "m", "user_profile/");
            }
        }
        ivPlayer.setOnClickListener(v -> {
            // Only a host context that implements OnShareClickListener hears the tap. With any
            // other context the tap does nothing.
            if (context instanceof OnShareClickListener) {
                ((OnShareClickListener) context).onShareClicked();
            }
        });
        // The page must be in the container before it is returned as the key. destroyItem later
        // removes this same view.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
