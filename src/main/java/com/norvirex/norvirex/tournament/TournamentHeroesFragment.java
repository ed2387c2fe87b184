/*
 * Shows a tournament's hero players as swipeable, overlapping cards and lets the user like a
 * player or share a card as an image. The host calls loadTournamentHeroes after onCreateView has
 * bound the views. loadHeroes then fetches the list, replaces mData and installs a fresh
 * HeroesPagerAdapter whose pages read mData by position. Liking goes through endorsePlayer, which
 * updates the Player in mData and redraws the current card's like row. Sharing snapshots a card,
 * frames it with the tournament name and branding in shareHeroView and addBranding, and hands the
 * result to a share bottom sheet; captureView carries the card between the share click, the
 * storage-permission result and shareHeroView.
 */
package com.norvirex.norvirex.tournament;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.network.ApiCallback;
import app.network.ApiClient;
import lib.core.ui.pager.OverlapPageTransformer;
import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.ToastUtils;
import app.logging.core.Logger;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.EndorsePlayerRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.merhi.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the RequestLoadMoreListener, onLoadMoreRequested asks for a further page only when no request
 * is in flight, the last load finished, and the stored response reports a next page.
 */
public class TournamentHeroesFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener{
    /**
     * ButterKnife fills the views below in onCreateView, so they are null before it runs. The
     * image, detail, action button and title views are filled by setNoData for the empty state.
     */
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    /**
     * Progress overlay shown while the first heroes request runs; both API callbacks hide it.
     */
    @BindView(com.norvirex.norvirex.R.id.rel_progress)
    public RelativeLayout rel_progress;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;

    /**
     * captureView is the view that shareHeroView snapshots. A page scroll sets it to a pager
     * child, and a card's share click sets it to that card's body. onRequestPermissionsResult
     * reads it once storage access is granted.
     */
    public View rootView, captureView;
    /**
     * Backing list for the pager. Each successful load clears and refills it, and the adapter,
     * click handlers and endorsePlayer all index it by pager position.
     */
    public List<Player> mData = new ArrayList<>();
    public ViewPager mViewPager;
    /**
     * shareText and heroTag are set on a share click; heroTag is rebuilt in shareHeroView with
     * spaces replaced by hyphens, and only shareText reaches the share sheet.
     */
    public String shareText = "", heroTag = "", shareTag;
    /**
     * False while a heroes request is in flight. It starts false, so only the first load shows the
     * spinner; later reloads after a finished load do not show it.
     */
    public boolean isLoaded;
    public int tournamentId;

    /**
     * Set by loadTournamentHeroes; the empty state offers its action button only when this is
     * true.
     */
    public boolean isAllowedToAddRemove;
    public String tournamentName = "";
    /**
     * Last successful heroes response; its page info supplies the next page number and datetime
     * for onLoadMoreRequested.
     */
    public BaseResponse response;
    /**
     * Set when loadHeroes starts and cleared on either callback outcome, so paging cannot start a
     * second request at the same time.
     */
    public boolean isRequestRunning = false;

    /**
     * Adds the app logo above and the website link below the given bitmap.
     */
    public Bitmap addBranding(Bitmap myBitmap) {
        // Any exception makes the method return null, and shareHeroView passes that null on to the
        // share sheet.
        Bitmap result = null;
        try {
            Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), com.norvirex.norvirex.R.drawable.norvirex_logo);
            Bitmap headerHome;

            // The footer strip is 80 px tall and as wide as the input, with the centred link text
            // drawn at baseline y = 50.
            headerHome = Bitmap.createBitmap(myBitmap.getWidth(), 80, Bitmap.Config.ARGB_8888);
            Canvas headerCanvas = new Canvas(headerHome);

            // The typeface is loaded from an asset path stored in a string resource; a missing
            // asset throws and lands in the catch below.
            Typeface fontTypeFanBold = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_regular));

            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.gray_text));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(fontTypeFanBold);
            paint.setTextSize(AppUtils.dpToPx(getActivity(), 14));

            headerCanvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.background_color_old));
            headerCanvas.drawText(getString(com.norvirex.norvirex.R.string.website_link), headerCanvas.getWidth() / 2, 50.0F, paint);

            // The output height is input + logo + 80 px footer. For example, a 1000×1500 input
            // with a 200 px logo gives a 1000×1780 canvas.
            result = Bitmap.createBitmap(myBitmap.getWidth(), myBitmap.getHeight() + logoBitmap.getHeight() + headerHome.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            // The logo is centred horizontally 30 px from the top; with a 1000 px input and a 300
            // px logo it starts at x = 500 − 150 = 350.
            canvas.drawBitmap(logoBitmap, myBitmap.getWidth() / 2 - logoBitmap.getWidth() / 2, 30, null);
            // The input goes 50 px below the logo's height, and the footer goes 10 px below the
            // logo's height plus the input's height.
            canvas.drawBitmap(myBitmap, 0, logoBitmap.getHeight() + 50, null);
            canvas.drawBitmap(headerHome, 0, logoBitmap.getHeight() + myBitmap.getHeight() + 10, null);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Context context = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            // Request code 5 is the code the empty state's action button uses to open the
            // heroes-change screen. A successful return reloads from the first page.
            if (requestCode == 5) {
                loadHeroes(null, null, true);
            }
        }
    }

    public HeroesPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated and bound before setNoData and initPager run, because both
        // touch bound views.
        rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_heroes, container, false);
        ButterKnife.bind(this, rootView);
        setNoData(false, "");
        initPager();
        return rootView;
    }

    /**
     * Looks up the overlapping pager and records a scrolled child as captureView. The
     * LinearLayoutManager built here is not attached to any view.
     */
    public final void initPager() {
        LinearLayoutManager recyclerLayoutManager = new LinearLayoutManager(getActivity());
        recyclerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mViewPager = (ViewPager) rootView.findViewById(com.norvirex.norvirex.R.id.overlap_pager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The page position is used as a child index into the pager's attached views. The
                // result is the fallback view that a later permission grant will share.
                captureView = mViewPager.getChildAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Entry point for the host: it stores the tournament id, the add/remove flag and the name that
     * later requests, the empty state and sharing read, then loads the first page. updateScoreCard
     * is not read.
     */
    public void loadTournamentHeroes(int tournamentId, boolean isAllowedToAddRemove, String tournamentName, boolean updateScoreCard) {
        this.tournamentId = tournamentId;
        this.isAllowedToAddRemove = isAllowedToAddRemove;
        this.tournamentName = tournamentName;
        loadHeroes(null, null, false);
    }

    /**
     * Loads the heroes of the tournament and shows them in the pager.
     */
    public void loadHeroes(final Long nextPageUrl, Long bundleOfArguments, final boolean isLoadMore) {
        // The spinner appears only if no load has finished yet; isLoaded is then reset so
        // onLoadMoreRequested stays idle until this request returns.
        if (!isLoaded)
            rel_progress.setVisibility(View.VISIBLE);
        isLoaded = false;
        isRequestRunning = true;
        setNoData(false, "");
        // Null page and datetime arguments ask for the first page. onLoadMoreRequested passes the
        // values from the previous response's page info.
        ApiClient.enqueue("get_matches", NorviRex.restClient.getTournamentHeroes(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(),
                tournamentId, nextPageUrl, bundleOfArguments), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {

                // The callback can arrive after the fragment is detached; returning here avoids
                // touching views or getString without an activity.
                if (getActivity() == null || !isAdded())
                    return;
                rel_progress.setVisibility(View.GONE);
                // On error the request counts as finished, and the server message is shown in the
                // empty state.
                if (error != null) {
                    isLoaded = true;
                    isRequestRunning = false;
                    Logger.debug("getLiveMatches err " + error);
                    setNoData(true, error.getMessage());
                    return;
                }

                response = baseResponse;
                JSONArray jsonArray;
                ArrayList<Player> players = new ArrayList<>();
                // The response data must be a Gson JsonArray. It is re-parsed through its string
                // form into an org.json JSONArray because the Player constructor takes org.json
                // objects.
                JsonArray jsonArrayMatches = (JsonArray) response.getData();
                try {
                    setNoData(false, "");
                    jsonArray = new JSONArray(jsonArrayMatches.toString());

                    Logger.debug("getLiveMatches " + isLoadMore + " >" + jsonArrayMatches);
                    // The list is replaced, not appended to, on every response, load-more
                    // included.
                    mData.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each Player gets its JSON object and name, and is_match_heroes defaults
                        // to false when absent.
                        players.add(new Player(jsonObject, jsonObject.optString("name"), jsonObject.optBoolean("is_match_heroes", false)));
                    }
                    mData.addAll(players);
                    Logger.debug("activity not null");
                    // A new adapter on each load rebuilds every card and returns the pager to the
                    // first page.
                    adapter = new HeroesPagerAdapter(false);
                    mViewPager.setAdapter(adapter);
                    // With the offscreen limit equal to the item count, every card stays attached.
                    // That lets getChildAt and findViewWithTag in this class reach any card.
                    mViewPager.setOffscreenPageLimit(mData.size());
                    mViewPager.setClipToPadding(false);
                    // Side padding of 35 dp and vertical padding of 25 dp with clipToPadding off
                    // let neighbouring cards show at the edges. At density 2.0 this is 70 px and
                    // 50 px.
                    mViewPager.setPadding((int) (AppUtils.getDensity(getActivity()) * 35.0F), (int) (AppUtils.getDensity(getActivity()) * 25.0F), (int) (AppUtils.getDensity(getActivity()) * 35.0F), (int) (AppUtils.getDensity(getActivity()) * 25.0F));
                    if (getActivity() != null) {
                        mViewPager.setPageTransformer(false, new OverlapPageTransformer(getActivity(), true));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                isLoaded = true;
                if (mData.size() == 0) {
                    setNoData(true, getString(com.norvirex.norvirex.R.string.error_no_tournament_heroes_geneated));
                }
                isRequestRunning = false;
            }
        });
    }

    /**
     * Shows the empty state with the given message, or hides it.
     */
    public final void setNoData(boolean hasError, String message) {
        // Hiding the whole empty view is enough when hasError is false. Once shown, the action
        // button is not hidden again by later calls.
        if (!hasError) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);

            viewEmpty.setBackgroundResource(com.norvirex.norvirex.R.color.white);
            tvTitle.setText(message);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.heroes_blank_state);

            tvDetail.setVisibility(View.GONE);

            // The set-heroes button appears only when editing is allowed and the host is a
            // TournamentMatchesActivity whose pager has more than 5 pages.
            if (isAllowedToAddRemove && getActivity() instanceof TournamentMatchesActivity && ((TournamentMatchesActivity) getActivity()).pagerAdapter.getCount() > 5) {
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(getString(com.norvirex.norvirex.R.string.set_tournament_heroes));
                btnAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tournament id is sent to the change screen, and request code 5 ties
                        // its return to the reload in onActivityResult.
                        Intent intent = new Intent(getActivity(), TournamentHeroesChangeActivityKt.class);
                        intent.putExtra("tournament_id", tournamentId);
                        startActivityForResult(intent, 5);
                    }
                });
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // All five checks must pass; for example, a null response or a page without a next page
        // falls to the delayed log instead.
        if (!isRequestRunning && isLoaded && response != null && response.hasPage() && response.getPage().hasNextPage()) {
            // The next page number and datetime from the last response become the Long arguments
            // loadHeroes sends with the request.
            loadHeroes(Long.valueOf(response.getPage().getNextPage()), Long.valueOf(response.getPage().getDatetime()), false);
        } else {
            // A Handler created here uses the calling thread's looper. It only logs after 1.5 s if
            // the last load had finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isLoaded)
                        Logger.debug("END LOAD MORE");
                }
            }, 1500);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the storage permission requested from a card's share click.
        switch (requestCode) {
            case 1: {
                // An empty grantResults, as when the request is interrupted, does nothing.
                // Otherwise the permission is checked again and captureView is shared, or an error
                // toast is shown.
                if (grantResults.length > 0) {
                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareHeroView(captureView);
                    } else {
                        ToastUtils.showErrorToast(getActivity(), getString(com.norvirex.norvirex.R.string.permission_not_granted));
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Triggers the share button of the currently visible hero card.
    public void shareCurrentHero() {
        // The current item is used as a child index, and a missing child is skipped. callOnClick
        // runs that card's share listener, permission handling included.
        View childAt = mViewPager.getChildAt(mViewPager.getCurrentItem());
        if (childAt != null) {
            childAt.findViewById(com.norvirex.norvirex.R.id.layShare).callOnClick();
        }
    }

    /**
     * Each page is inflated fresh and added to the container, and the page view itself is the key
     * object that isViewFromObject compares. The constructor argument is ignored.
     */
    public class HeroesPagerAdapter extends PagerAdapter {
        public HeroesPagerAdapter(boolean isTeamList) {
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // The page is inflated without attaching so it can be added to the container at the
            // end, once every view is filled.
            View view = LayoutInflater.from(getActivity()).inflate(com.norvirex.norvirex.R.layout.raw_heroes_new_match, container, false);
            TextView tvTitle = view.findViewById(R.id.tvTitle);
            // Tagging with the position lets endorsePlayer find this card later with
            // findViewWithTag.
            view.setTag(position);
            TextView tvPlayerName = view.findViewById(R.id.tvPlayerName);
            TextView tvTeamName = view.findViewById(R.id.tvTeamName);
            TextView tvBatting = view.findViewById(com.norvirex.norvirex.R.id.tvBatting);
            TextView tvBowling = view.findViewById(com.norvirex.norvirex.R.id.tvBowling);
            TextView tvBatting1 = view.findViewById(com.norvirex.norvirex.R.id.txt_batting);
            TextView tvBowling1 = view.findViewById(com.norvirex.norvirex.R.id.txt_bowling);
            ImageView ivDivider = view.findViewById(R.id.ivDivider);
            ImageView ivProTag = view.findViewById(R.id.ivProTag);
            ImageView ivPlayer = view.findViewById(com.norvirex.norvirex.R.id.ivPlayer);
            LinearLayout rlMain = view.findViewById(com.norvirex.norvirex.R.id.rlMain);
            RelativeLayout layShare = view.findViewById(com.norvirex.norvirex.R.id.layShare);
            LinearLayout llBottom = view.findViewById(com.norvirex.norvirex.R.id.llBottom);
            LinearLayout llMainData = view.findViewById(com.norvirex.norvirex.R.id.llMainData);
            TextView tvTeamRunOrWicket = view.findViewById(com.norvirex.norvirex.R.id.tvTeamRunOrWicket);
            TextView tvRunWicketStatus = view.findViewById(com.norvirex.norvirex.R.id.tvRunWicketStatus);
            ImageView ivBottomVertical = view.findViewById(com.norvirex.norvirex.R.id.ivBottomVertical);
            ImageView ivBottomHorizontal = view.findViewById(com.norvirex.norvirex.R.id.ivBottomHorizontal);
            RelativeLayout layEndorseRaw = view.findViewById(com.norvirex.norvirex.R.id.layEndorseRaw);
            TextView btnEndorseRaw = view.findViewById(com.norvirex.norvirex.R.id.btnEndorseRaw);
            ImageView btnLikeRaw = view.findViewById(com.norvirex.norvirex.R.id.btnLikeRaw);
            // The card's data comes from mData at this position, so mData must not shrink while
            // the adapter is installed.
            Player player = mData.get(position);
            tvTeamName.setText(player.getTeamName());
            Logger.debug("GET ENDORSE:" + player.getEndorse() + " IS LOGGED IN ENDORSE:" + player.getIsEndorsed());

            // The pro tag is shown only for the value 1.
            if (player.getIsPlayerPro() == 1) {
                ivProTag.setVisibility(View.VISIBLE);
            } else {
                ivProTag.setVisibility(View.GONE);
            }

            // An empty photo falls back to the default player drawable; otherwise AppUtils loads
            // it into ivPlayer.
            if (AppUtils.isEmptyString(player.getPhoto())) {
                ivPlayer.setImageResource(com.norvirex.norvirex.R.drawable.default_player);
            } else {
                AppUtils.loadImage(getContext(), player.getPhoto(), ivPlayer, true, true, -1, false, null, "l", "user_profile/");
            }

            tvPlayerName.setText(player.getPlayerName());
            tvTitle.setText(player.getHeroesType());

            // Batting lines are filled only when batting info is present and non-empty; otherwise
            // both batting views are hidden.
            if (player.getHeroesBattingInfo() != null && player.getHeroesBattingInfo().size() > 0) {
                printScoreTypeBatting(player, tvBatting, tvBatting1);
            } else {
                tvBatting.setVisibility(View.GONE);
                tvBatting1.setVisibility(View.GONE);
            }

            if (player.getHeroesBowlingInfo() != null && player.getHeroesBowlingInfo().size() > 0) {
                printScoreTypeBowling(player, tvBowling, tvBowling1);
            } else {
                tvBowling.setVisibility(View.GONE);
                tvBowling1.setVisibility(View.GONE);
            }


            // Types 4, 5 and 6 get their own colours and stat views; any other type keeps the
            // layout's defaults. Type 4 uses red and hides the runs-or-wickets figures.
            if (player.getType() == 4) {
                rlMain.setBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.red_link));
                llBottom.setBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.red_link));
                llMainData.setBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.red_link));
                tvRunWicketStatus.setVisibility(View.GONE);
                tvTeamRunOrWicket.setVisibility(View.GONE);

            } else if (player.getType() == 5) {
                // batting hero: show the runs
                rlMain.setBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.win_team));
                llBottom.setBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.win_team));
                llMainData.setBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.win_team));
                ivBottomHorizontal.setImageResource(com.norvirex.norvirex.R.color.green_light);
                ivBottomVertical.setImageResource(com.norvirex.norvirex.R.color.green_light);
                // For type 5 the big figure is the runs from first-innings batting score info, and
                // the bowling views and divider are hidden even if filled above.
                tvTeamRunOrWicket.setText(player.getScoreInfoBat1st().getOnlyRuns());

                tvBatting.setVisibility(View.VISIBLE);
                tvBatting1.setVisibility(View.VISIBLE);
                tvBowling.setVisibility(View.GONE);
                tvBowling1.setVisibility(View.GONE);
                ivDivider.setVisibility(View.GONE);
            } else if (player.getType() == 6) {
                // bowling hero: show the wickets
                rlMain.setBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.yellow_count));
                llBottom.setBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.yellow_count));
                llMainData.setBackgroundColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.yellow_count));

                ivBottomHorizontal.setImageResource(com.norvirex.norvirex.R.color.yellow_light);
                ivBottomVertical.setImageResource(com.norvirex.norvirex.R.color.yellow_light);
                tvBowling.setVisibility(View.VISIBLE);
                tvBowling1.setVisibility(View.VISIBLE);
                // For type 6 the big figure is the first-innings wickets with a "w" label. The
                // bowling views are made visible even if they were hidden above for empty bowling
                // info.
                tvTeamRunOrWicket.setText(player.getScoreInfoBowl1st().getOnlyWickets());
                tvRunWicketStatus.setText("w");

                tvBowling.setVisibility(View.VISIBLE);
                tvBowling1.setVisibility(View.VISIBLE);
                tvBatting.setVisibility(View.GONE);
                tvBatting1.setVisibility(View.GONE);
                ivDivider.setVisibility(View.GONE);
            }

            // The like row starts from the model's endorse count and endorsed flag.
            updateLikeView(btnEndorseRaw, btnLikeRaw, player.getEndorse(), player.getIsEndorsed());


            layEndorseRaw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a logged-in user only a toast is shown.
                    if (NorviRex.getInstance().hasNoUser()) {
                        ToastUtils.showInfoToast(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                    } else {
                        // The pager's current item is used, not this card's position. The flag
                        // toggles: an endorsed value of 1 sends 0, and any other value sends 1.
                        endorsePlayer(mData.get(mViewPager.getCurrentItem()).getPkPlayerId(), mData.get(mViewPager.getCurrentItem()).getIsEndorsed() == 1 ? 0 : 1, mViewPager.getCurrentItem(), view);
                    }
                }
            });

            // show the full player photo
            ivPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player captured for this card supplies the photo shown full screen.
                    AppUtils.showFullImage(getActivity(), player.getPhoto());
                }
            });


            layShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the like button, sharing uses this card's own position.
                    shareText = mData.get(position).getShareText();
                    shareTag = "match between " + mData.get(position).getTeamName() + " and " + mData.get(position).getOppositeTeamName();
                    // The link combines the tournament id with the host's tournament name, spaces
                    // turned into hyphens. The cast requires the host to be a
                    // TournamentMatchesActivity.
                    heroTag = "https://sportsapp.example/scorecard/" + tournamentId + "/individual/" + ((TournamentMatchesActivity) getActivity()).tournamentName;
                    heroTag = heroTag.replace(" ", "-");

                    // Storing the card body lets onRequestPermissionsResult share the same view if
                    // permission is granted later.
                    captureView = rlMain;

                    // With storage permission, sharing happens at once. Without it, a dialog is
                    // shown, and only a click on a view with id btnAction requests the permission
                    // with code 1.
                    if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        shareHeroView(captureView);
                    } else {
                        View.OnClickListener onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    case R.id.btnAction:
                                        requestPermissions(
                                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                1);
                                        break;

                                }
                            }
                        };
                        AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.files_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.file_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), onClickListener, false);
                    }
                }
            });

            container.addView(view);
            return view;
        }

        /**
         * fielding_position equal to 1 selects the white like icon, and any other value the plain
         * one. score 0 gives "LIKE"; score 12 gives "LIKE (12)".
         */
        public void updateLikeView(TextView txtBar, ImageView chkBox, int score, int fielding_position) {
            if (fielding_position == 1) {
                chkBox.setImageResource(com.norvirex.norvirex.R.drawable.like_white);
            } else {
                chkBox.setImageResource(com.norvirex.norvirex.R.drawable.like);
            }
            if (score != 0) {
                txtBar.setText("LIKE (" + score + ")");
            } else {
                txtBar.setText("LIKE");
            }
        }

        @Override
        public int getCount() {
            // The page count tracks mData directly.
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view is its own key, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed from the container, but offscreen pages are only removed once the
            // limit drops below the count.
            container.removeView((View) object);
        }
    }

    /**
     * Writes one line per batting entry as runs | fours | sixes | strike rate, passing the "|"
     * mark and a colour (rule_bg for type 4, green_light otherwise) to AppUtils.getColoredText.
     * Runs 45, fours 4, sixes 2 and strike rate "150.00" give "45 | 4 | 2 | 150.00".
     */
    public final void printScoreTypeBatting(Player player, TextView tvBatting, TextView tvBatting1) {
        int i = 0;
        tvBatting.setVisibility(View.VISIBLE);
        tvBatting1.setVisibility(View.VISIBLE);
        // The detail view is cleared first because every entry is appended, with a newline before
        // each entry after the first.
        tvBatting1.setText("");
        tvBatting.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.header_color));
        for (i = 0; i < player.getHeroesBattingInfo().size(); i++) {
            if (i > 0) {
                tvBatting1.append("\n");
            }
            if (player.getType() == 4) {
                tvBatting1.append(AppUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(i).getBatRun() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.rule_bg), 1f));
                tvBatting1.append(AppUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(i).getBatFour() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.rule_bg), 1f));
                tvBatting1.append(AppUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(i).getBatSix() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.rule_bg), 1f));
                tvBatting1.append(player.getHeroesBattingInfo().get(i).getStrikeRate());
            } else {
                tvBatting1.append(AppUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(i).getBatRun() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_light), 1f));
                tvBatting1.append(AppUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(i).getBatFour() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_light), 1f));
                tvBatting1.append(AppUtils.getColoredText(getActivity(), player.getHeroesBattingInfo().get(i).getBatSix() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.green_light), 1f));
                tvBatting1.append(player.getHeroesBattingInfo().get(i).getStrikeRate());
            }
        }
    }

    /**
     * Writes one line per bowling entry as overs | maidens | runs | wickets | economy, leaving out
     * the runs part when it is empty. For example, 4 overs, 0 maidens, empty runs, 3 wickets and
     * economy "6.5" give "4 | 0 | 3 | 6.5".
     */
    public final void printScoreTypeBowling(Player player, TextView tvBowling, TextView tvBowling1) {
        int i;
        tvBowling.setVisibility(View.VISIBLE);
        tvBowling1.setVisibility(View.VISIBLE);
        tvBowling1.setText("");
        for (i = 0; i < player.getHeroesBowlingInfo().size(); i++) {

            if (i > 0) {
                tvBowling1.append("\n");
            }

            // The header colour is set inside the loop: header_color and rule_bg marks for type 4,
            // gray_text and yellow_light for the rest.
            if (player.getType() == 4) {
                tvBowling.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.header_color));
                tvBowling1.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(i).getBowlOver() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.rule_bg), 1f));
                tvBowling1.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(i).getMaidenOvers() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.rule_bg), 1f));
                if (!AppUtils.isEmptyString(player.getHeroesBowlingInfo().get(i).getBowlRun())) {
                    tvBowling1.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(i).getBowlRun() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.rule_bg), 1f));
                }
                tvBowling1.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(i).getBowlWicket() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.rule_bg), 1f));
                tvBowling1.append(player.getHeroesBowlingInfo().get(i).getBowlEco());
            } else {
                tvBowling.setTextColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.gray_text));
                tvBowling1.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(i).getBowlOver() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.yellow_light), 1f));
                tvBowling1.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(i).getMaidenOvers() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.yellow_light), 1f));
                if (!AppUtils.isEmptyString(player.getHeroesBowlingInfo().get(i).getBowlRun())) {
                    tvBowling1.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(i).getBowlRun() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.yellow_light), 1f));
                }
                tvBowling1.append(AppUtils.getColoredText(getActivity(), player.getHeroesBowlingInfo().get(i).getBowlWicket() + " | ", "|", ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.yellow_light), 1f));
                tvBowling1.append(player.getHeroesBowlingInfo().get(i).getBowlEco());
            }
        }
    }

    public final void endorsePlayer(int playerId, int isEndorsed, int postionSelected, View view) {
        // Match and tournament ids come from the selected player, not the fragment's field. A
        // non-positive id becomes "0": matchId 42 gives "42", and matchId 0 gives "0".
        int matchId = mData.get(postionSelected).getMatchId();
        int tournamentId  = mData.get(postionSelected).getTournamentId();
        EndorsePlayerRequest endorsePlayerRequest = new EndorsePlayerRequest(String.valueOf(matchId > 0 ? matchId : "0"),
                String.valueOf(tournamentId> 0 ? tournamentId : "0"),
                String.valueOf(mData.get(postionSelected).getType()),playerId,isEndorsed);

        // The request sends the player id and the wanted endorsed flag, with the hero type as
        // text.
        ApiClient.enqueue("endorse-player", NorviRex.restClient.endorsePlayer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), endorsePlayerRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                // The progress overlay is hidden on both outcomes, and an error is only logged,
                // leaving the card unchanged.
                rel_progress.setVisibility(View.GONE);
                if (error != null) {

                    Logger.debug("err " + error);
                    return;
                }

                // Response data must be a Gson JsonObject; null data leaves the card as it was.
                JsonObject jsonObjectResult = (JsonObject) baseResponse.getData();

                if (jsonObjectResult != null) {
                    Logger.debug("jsonObject " + jsonObjectResult.toString());

                    try {
                        JSONObject jsonObject = new JSONObject(jsonObjectResult.toString());

                        // Missing counts become 0 through optInt. The model is updated first so
                        // the redraw below and later toggles read the new state.
                        mData.get(postionSelected).setEndorse(jsonObject.optInt("total_endorse_count"));
                        mData.get(postionSelected).setIsEndorsed(jsonObject.optInt("is_loggedin_endorse"));

                        // The card is found by its position tag, which needs all cards to stay
                        // attached as set in loadHeroes. The pager's current item matches
                        // postionSelected when the click came from the visible card.
                        View currentView = mViewPager.findViewWithTag(mViewPager.getCurrentItem());

                        TextView btnEndorseRaw = currentView.findViewById(com.norvirex.norvirex.R.id.btnEndorseRaw);
                        ImageView btnLikeRaw = currentView.findViewById(com.norvirex.norvirex.R.id.btnLikeRaw);
                        adapter.updateLikeView(btnEndorseRaw, btnLikeRaw, mData.get(mViewPager.getCurrentItem()).getEndorse(),
                                mData.get(mViewPager.getCurrentItem()).getIsEndorsed());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Draws the given view with the tournament name above it and opens the share sheet.
     */
    public void shareHeroView(View v) {
        // captureView stays null until a page scroll or a share click sets it, and a null view
        // shares nothing.
        if (v == null)
            return;

        try {

            // The snapshot uses the view's current laid-out size. A zero width or height makes
            // createBitmap throw, and the catch at the end absorbs it.
            int width = v.getWidth();

            Bitmap captureView = Bitmap.createBitmap(width, v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(captureView);
            v.draw(canvas);

            // finalBitmap, a dark-grey copy of the snapshot, is not read again after this step.
            Bitmap finalBitmap = Bitmap.createBitmap(captureView.getWidth(), captureView.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas completeCanvas = new Canvas(finalBitmap);
            completeCanvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));
            completeCanvas.drawBitmap(captureView, 0, 0, null);

            // The header strip is 30 dp tall with the tournament name centred at a 20 dp baseline
            // in white italic.
            Bitmap h = Bitmap.createBitmap(captureView.getWidth(), AppUtils.dpToPx(getActivity(), 30), Bitmap.Config.ARGB_8888);
            Canvas headerCanvas = new Canvas(h);
            Typeface fontTypeFanBold = Typeface.createFromAsset(getActivity().getAssets(), getString(com.norvirex.norvirex.R.string.font_sourcesans_pro_italic));

            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.white));
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(fontTypeFanBold);
            paint.setTextSize(AppUtils.dpToPx(getActivity(), 12));

            headerCanvas.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));
            headerCanvas.drawText(tournamentName, headerCanvas.getWidth() / 2, AppUtils.dpToPx(getActivity(), 20), paint);

            // The frame adds 120 px of width and the header plus 90 px of height. A 600×900 card
            // at density 3 has a 90 px header, so the frame is 720×1080, with the card at (60,
            // 110) and the header at (50, 10).
            Bitmap finalBitmap1 = Bitmap.createBitmap(captureView.getWidth() + 120, captureView.getHeight() + h.getHeight() + 90, Bitmap.Config.ARGB_8888);
            Canvas completeCanvas1 = new Canvas(finalBitmap1);
            completeCanvas1.drawColor(ContextCompat.getColor(getActivity(), com.norvirex.norvirex.R.color.dark_gray));
            completeCanvas1.drawBitmap(captureView, 60, h.getHeight() + 20, null);
            // The header is as wide as the card, so its x offset works out to 0 + 50 = 50.
            completeCanvas1.drawBitmap(h, captureView.getWidth() / 2 - h.getWidth() / 2 + 50, 10, null);

            // addBranding returns null on failure, and that null is what the share sheet receives.
            Bitmap mbitmap = addBranding(finalBitmap1);
            // heroTag is rebuilt only for a TournamentMatchesActivity host.
            if (getActivity() instanceof TournamentMatchesActivity) {
                heroTag = "http://sportsapp.example/tournament/" + tournamentId + "/" + ((TournamentMatchesActivity) getActivity()).tournamentName;
                heroTag = heroTag.replace(" ", "-");
            }
            // The bundle keys give the share sheet an image MIME type, the title and the text from
            // the last share click.
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(mbitmap);

            Bundle bundleTemp = new Bundle();

            bundleTemp.putString("extra_share_type", "image/*");
            bundleTemp.putString("dialog_title", "Share via");
            bundleTemp.putString("extra_share_text", shareText);
            bundleTemp.putBoolean("extra_is_share", true);
            bundleTemp.putString("extra_share_content_type", "Player stats share");
            bundleTemp.putString("extra_share_content_name", "Hero of tournament");
            shareBottomSheetFragment.setArguments(bundleTemp);
            shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetFragment.getTag());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
