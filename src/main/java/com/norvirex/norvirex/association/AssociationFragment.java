/*
 * Lists the member associations of one association. onCreateView resolves the parent id, builds
 * the adapter over the shared associations list, and calls loadAssociations, which also runs on
 * each pull to refresh. Each result replaces the list contents; the adapter is then notified, and
 * an empty-state view appears when nothing came back. onDestroyView clears rvAssociation, and the
 * callback uses that null to ignore responses arriving after the view is gone. Tapping a row opens
 * AssociationDetailActivity for that child association.
 */
package com.norvirex.norvirex.association;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.network.ApiCallback;
import app.network.ApiClient;
import butterknife.ButterKnife;

/**
 * The member associations of an association (its "associationId" argument, else the host's
 * extra), listed from the backend; pull to refresh, tap one to open it.
 */
public class AssociationFragment extends Fragment {

    RecyclerView rvAssociation;
    ProgressBar progressBar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    View viewEmpty;
    TextView tvTitle;
    TextView tvDetail;
    ImageView ivImage;

    /**
     * Backs the adapter directly, so it is changed in place and followed by notifyDataSetChanged;
     * row taps index into it by position.
     */
    private final ArrayList<JSONObject> associations = new ArrayList<>();
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;
    private String associationId;

    /**
     * The id is kept in the arguments bundle, which the framework restores when the fragment is
     * recreated.
     */
    public static AssociationFragment newInstance(String associationId) {
        AssociationFragment fragment = new AssociationFragment();
        Bundle args = new Bundle();
        args.putString("associationId", associationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_association, container, false);
        ButterKnife.bind(this, view);
        // The argument wins whenever an arguments bundle exists, even if the key is missing, in
        // which case the id is null. The host's "associationId" extra is read only when no
        // arguments were set.
        associationId = getArguments() != null ? getArguments().getString("associationId")
                : getActivity().getIntent().getStringExtra("associationId");
        rvAssociation.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.raw_association_team, associations) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                helper.setText(R.id.tvName, item.optString("name"));
                helper.setText(R.id.tvDetail, item.optString("city_name"));
                AppUtils.loadImage(mContext, item.optString("logo"), (CircleImageView) helper.getView(R.id.imgLogo),
                        true, true, R.drawable.ic_placeholder_player, false, null, "s", "association_logo/");
            }
        };
        rvAssociation.setAdapter(adapter);
        rvAssociation.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter<?, ?> a, View v, int position) {
                JSONObject association = associations.get(position);
                Intent intent = new Intent(getActivity(), AssociationDetailActivity.class);
                // The detail screen gets the child's "association_id", with its "name" as the
                // title; optString gives an empty string for a missing key.
                intent.putExtra("associationId", association.optString("association_id"));
                intent.putExtra("title", association.optString("name"));
                startActivity(intent);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this::loadAssociations);
        // The spinner covers only the first load; pulls to refresh show the refresh indicator
        // instead, and the callback clears both.
        progressBar.setVisibility(View.VISIBLE);
        loadAssociations();
        return view;
    }

    private void loadAssociations() {
        ApiClient.enqueue("get-child-association", NorviRex.restClient.getAssociationByParentId(AppUtils.getDeviceId(getActivity()),
                NorviRex.getInstance().getAccessToken2(), associationId, null, null), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse response) {
                // This is null once onDestroyView has run; returning here keeps the callback from
                // touching views that no longer exist.
                if (rvAssociation == null) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                // The list is cleared before filling, so a refresh replaces the rows rather than
                // appending, and a failed request leaves the list empty.
                associations.clear();
                if (err == null) {
                    try {
                        JSONArray array = response.getJsonArray();
                        for (int i = 0; array != null && i < array.length(); i++) {
                            associations.add(array.getJSONObject(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                adapter.notifyDataSetChanged();
                viewEmpty.setVisibility(associations.isEmpty() ? View.VISIBLE : View.GONE);
                if (associations.isEmpty()) {
                    ivImage.setImageResource(R.drawable.team_member_card_empty);
                    // With an error the title shows its message; a successful but empty reply
                    // shows the blank-state string instead.
                    tvTitle.setText(err != null ? err.getMessage() : getString(R.string.association_members_blank_stat));
                    tvDetail.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rvAssociation = null;
    }
}
