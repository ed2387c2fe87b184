package lib.app.main.dashboard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A titled section of the dashboard: its kind (11 matches, 15 quizzes, 16 polls, 18 promotions,
 * 22 and 66 players, 33 teams, 44 and 99 media, 50 associations, 55 tournaments, 77 news, 88 the
 * top menu), title, description and the adapter of its horizontal list.
 */
public class DashboardItem implements MultiItemEntity {
    /**
     * The fields are final, so a section's kind and adapter are fixed once built.
     */
    public final int itemType;
    public final String title;
    public final String description;
    public final BaseQuickAdapter adapter;

    public DashboardItem(int itemType, String title, String description, BaseQuickAdapter adapter) {
        this.itemType = itemType;
        this.title = title;
        this.description = description;
        this.adapter = adapter;
    }

    @Override
    public int getItemType() {
        // The dashboard's multi-type adapter picks each section's layout by this kind.
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public BaseQuickAdapter getAdapter() {
        return adapter;
    }
}
