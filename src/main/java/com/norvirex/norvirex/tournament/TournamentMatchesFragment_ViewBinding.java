/*
 * Binds the views of the tournament matches screen into a TournamentMatchesFragment, wires its two
 * buttons, and clears those references again in unbind. The constructor looks up each view by id
 * in the given source view and stores it in the fragment's fields. Both btnAction and btnAddTeam
 * send their clicks to the fragment's addMatch. The two button views are also kept here so unbind
 * can detach their listeners, and unbind may run only once per binding.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.merhi.R;

public class TournamentMatchesFragment_ViewBinding implements Unbinder {
    public TournamentMatchesFragment target;

    public View btnActionView;
    public View btnAddTeamView;

    public TournamentMatchesFragment_ViewBinding(final TournamentMatchesFragment target, View source) {
        this.target = target;

        // Each required lookup fails, naming the quoted field, when the id is absent from the
        // source view, so the layout must contain every id used here.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        View view;
        // The view is kept in a local first because it serves both as the typed field and as the
        // click target.
        view = Utils.findRequiredView(source, R.id.btnAction, "field 'btnAction' and method 'addMatch'");
        target.btnAction = Utils.castView(view, R.id.btnAction, "field 'btnAction'", Button.class);
        btnActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addMatch();
            }
        });
        // Although this is a separate button, its click handler calls the same addMatch as
        // btnAction.
        view = Utils.findRequiredView(source, R.id.btnAddTeam, "field 'btnAddTeam' and method 'addMatch'");
        target.btnAddTeam = Utils.castView(view, R.id.btnAddTeam, "field 'btnAddTeam'", Button.class);
        btnAddTeamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addMatch();
            }
        });
    }

    @Override
    public void unbind() {
        TournamentMatchesFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.progressBar = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;
        target.btnAction = null;
        target.btnAddTeam = null;

        btnActionView.setOnClickListener(null);
        btnActionView = null;
        btnAddTeamView.setOnClickListener(null);
        btnAddTeamView = null;
    }
}
