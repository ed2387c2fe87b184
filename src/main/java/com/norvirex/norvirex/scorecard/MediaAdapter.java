package com.norvirex.norvirex.scorecard;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.util.AppUtils;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;

import java.util.List;

/**
 * The tiles of a photo and video grid: the picture (a video's thumbnail, with a play mark), and
 * a delete button on the signed-in user's own uploads. In share mode each tile shows a share mark
 * instead of the delete button. bucket is the server folder of relative picture paths.
 */
public class MediaAdapter extends BaseQuickAdapter<Media, BaseViewHolder> {
    public boolean isFromShare = false;
    public boolean isShareMode = false;
    /**
     * The folder prefix for relative picture paths. Callers may change it before binding.
     */
    public String bucket = "match_media/";

    public MediaAdapter(int layoutResId, List<Media> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Media item) {
        AppUtils.loadImage(mContext, item.getMediaUrl(), (ImageView) helper.getView(R.id.ivImage), false, true, -1,
                false, null, "m", bucket);
        // setGone shows the view when true, so the play mark shows only when getIsPhoto() is 0.
        helper.setGone(R.id.ivPlay, item.getIsPhoto() == 0);
        // A tile counts as the user's own only with a signed-in user whose id matches the
        // uploader's.
        boolean own = !NorviRex.getInstance().hasNoUser() && NorviRex.getInstance().getCurrentUser() != null
                && NorviRex.getInstance().getCurrentUser().getUserId() == item.getUploadedById();
        helper.setGone(R.id.ivDelete, own && !isShareMode);
        // In share mode the share mark shows and the delete button hides, whoever uploaded the
        // tile.
        helper.setGone(R.id.ivShare, isShareMode);
        helper.addOnClickListener(R.id.ivDelete);
    }
}
