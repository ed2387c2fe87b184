/*
 * Binds the views of the tournament media layout into a TournamentMediaFragment's fields and
 * clears them again in unbind. Unlike the matches binding, it attaches no click listeners, so the
 * fragment sets its own listeners after binding. Each lookup throws, naming the field, when its id
 * is missing from the source view.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentMediaFragment_ViewBinding implements Unbinder {
    public TournamentMediaFragment target;

    public TournamentMediaFragment_ViewBinding(TournamentMediaFragment target, View source) {
        this.target = target;

        // The list and the take-photo button use ids from com.norvirex.norvirex.R, while the
        // empty-state views use com.norvirex.merhi.R; each must match the id declared on the
        // field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvTournamentMedia, "field 'recyclerView'", RecyclerView.class);
        target.viewEmpty = Utils.findRequiredView(source, com.norvirex.merhi.R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.ivImage, "field 'ivImage'", ImageView.class);
        // btnAction is only bound here; the fragment adds its click listener each time the empty
        // state is shown.
        target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.btnAction, "field 'btnAction'", Button.class);
        target.btnTakePhoto = Utils.findRequiredViewAsType(source, R.id.btnTakePhoto, "field 'btnTakePhoto'", Button.class);
        target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.merhi.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        TournamentMediaFragment target = this.target;
        // Unbind works once per binding; a second call finds target null and throws. Afterwards
        // the fragment's view fields are all null, so any later use of them must wait for a new
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
        target.btnAction = null;
        target.btnTakePhoto = null;
        target.progressBar = null;
    }
}
