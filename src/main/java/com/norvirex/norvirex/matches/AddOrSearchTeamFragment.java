/*
 * Lets the user pick an existing team or create a new one, then passes the chosen team on to the
 * host activity. A team can be picked from a search screen, a barcode scan or a team profile
 * screen. A new team is made from a name, a city and an optional logo. Clicks in onClick launch
 * other activities with request codes, and their answers come back to onActivityResult, which
 * picks the next step: usually the playing squad screen, then finishing the host with the selected
 * team. New teams go through addTeam, optionally uploadTeamLogo, the local team table and
 * onTeamCreated, in that order. The host activity and the picked team are held in the static
 * fields sharedActivity and selectedTeam so that async callbacks can reach them. City suggestions
 * need local city metadata; when none is stored, a sync service is started and
 * MetaDataSyncReceiver reloads the suggestions once it broadcasts.
 */
package com.norvirex.norvirex.matches;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.util.AppUtils;
import com.norvirex.android.util.PrefKeys;
import com.norvirex.android.util.PreferenceUtil;
import com.norvirex.android.util.ToastUtils;
import app.core.main.PhotoSourceListener;
import app.db.scoring.TeamPlayerTable;
import app.db.scoring.TeamTable;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.gallery.ImageCropper;
import app.gallery.ImagePicker;
import app.logging.core.Logger;

import com.norvirex.android.view.AutoCompleteTextView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.AddTeamRequest;
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.norvirex.tournament.SelectTournamentGalleryKt;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.norvirex.merhi.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MultipartBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement OnSearchListener, because onAttach casts it and rethrows a
 * ClassCastException otherwise. The photo source callbacks at the end of the class feed the logo
 * pick flow.
 */
public class AddOrSearchTeamFragment extends Fragment implements View.OnClickListener, PhotoSourceListener {
    /**
     * Static reference to the host activity. It is refreshed in onAttach, onActivityCreated and
     * onCreateView, and re-read lazily in some handlers when null, so that API callbacks and
     * getStaticActivity can still reach it.
     */
    public static Activity sharedActivity;
    /**
     * Team picked by search, scan or the team profile screen. It is read again when request 12
     * returns, to put it into the host's result, and by the checkCreateMatchPermission callback.
     */
    public static Team selectedTeam;
    @BindView(R.id.edt_tool_search)
    public EditText etSearchTeamName;
    @BindView(com.norvirex.norvirex.R.id.btnAddNewTeam)
    public Button btnAddNewTeam;
    @BindView(R.id.btnAdd)
    public Button btnAdd;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(R.id.etSearchName)
    public EditText etSearchName;
    @BindView(R.id.laySearch)
    public LinearLayout laySearch;
    @BindView(R.id.ilName)
    public TextInputLayout ilName;
    @BindView(R.id.atCityTown)
    public AutoCompleteTextView acCityOrTown;
    @BindView(R.id.ilLocation)
    public TextInputLayout ilLocation;
    @BindView(com.norvirex.norvirex.R.id.layoutLocation)
    public LinearLayout layoutLocation;
    @BindView(R.id.tvCircleOverlayButton)
    public TextView tvCircleOverlayButton;
    @BindView(R.id.imgVTeamProfilePicture)
    public CircleImageView imgVTeamProfilePicture;
    @BindView(com.norvirex.norvirex.R.id.tvNoteScanCode)
    public TextView tvNoteScanCode;
    @BindView(com.norvirex.norvirex.R.id.rvTeamLogos)
    public RecyclerView rvTeamLogos;
    @BindView(com.norvirex.norvirex.R.id.lnrOrPart)
    public LinearLayout lnrOrPart;
    @BindView(R.id.btnScanCode)
    public Button btnScanCode;
    /**
     * Team already chosen by the host, from the "teamId" extra. When it is non-zero, a scanned
     * team only moves on after the server confirms that a match between the two teams may be
     * created.
     */
    public int teamId;
    /**
     * 0 means no tournament. The value is sent with new teams, with search requests and with the
     * create-match check.
     */
    public int tournamentId = 0;
    /**
     * When true, a team picked by search or scan goes straight back to the host without squad
     * selection, and a created team finishes the host with an empty OK result.
     */
    public boolean isTournamentMatch = false;
    public OnSearchListener listener;
    public Team team;
    /**
     * Starts as the user's city, or the stored preference when no user is logged in. A "city_id"
     * extra overrides it, and autocomplete picks update it. addTeam recomputes it from the typed
     * name.
     */
    public int cityId = 0;
    /**
     * Picks images from the camera or gallery; its callback hands each file to logoImagePicker for
     * cropping.
     */
    public ImagePicker imageChooser;
    /**
     * Holds the picked file between the pick callback and the crop callback, which clears it on
     * every crop outcome.
     */
    public File currentFile;
    public ImageCropper logoImagePicker;
    /**
     * Path of the logo to upload, set by the crop callback or by the in-app gallery result
     * (request 3). addTeam uploads only when this is non-empty and logoReady is true.
     */
    public String logoFilePath;
    /**
     * Shown while city metadata is syncing; onResume uses whether it is still showing to decide if
     * the receiver must be registered again.
     */
    public ProgressDialog progressDialog;
    public MetaDataSyncReceiver metaDataReceiver;
    public boolean logoReady = true;
    /**
     * From the "MainActivity" extra. It switches the screen to create-only mode and changes what
     * happens after a team is created and when the profile screen returns.
     */
    public boolean fromMainActivity;

    /**
     * Used by API callbacks as a guard before onTeamCreated and as the context for the
     * create-match alert.
     */
    public static Activity getStaticActivity() {
        return sharedActivity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refreshed here as well so the static reference points at the current host after
        // recreation.
        sharedActivity = getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Cancelled results, including cancelled picks and
        // crops, never reach imageChooser or logoImagePicker.
        Bundle bundle = null;
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result of the in-app logo gallery opened from showImageSourceDialog. The
                // returned path is shown in the round logo view, and the overlay label changes to
                // edit.
                case 3:
                    if (data.hasExtra(PrefKeys.EXTRA_IMAGE_PATH))
                        logoReady = true;

                    logoFilePath = data.getExtras().getString(PrefKeys.EXTRA_IMAGE_PATH);
                    tvCircleOverlayButton.setText(getString(com.norvirex.norvirex.R.string.btn_edit));
                    AppUtils.loadImage(getActivity(), "", imgVTeamProfilePicture, true, true, -1, true, new File(logoFilePath), "", "");
                    break;

                // Result of SearchActivity, started from the search field. A returned team goes
                // back to the host for a tournament match, or on to the squad screen as request
                // 12. A returned free-text query is passed to the host listener instead.
                case 4:
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null && data.hasExtra("Selected Team")) {
                            if (isTournamentMatch && sharedActivity != null) {
                                sharedActivity.setResult(Activity.RESULT_OK, data);
                                sharedActivity.finish();
                                return;
                            }
                            Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                            // Stored in the static field so the request 12 branch can attach it to
                            // the host's result.
                            selectedTeam = data.getExtras().getParcelable("Selected Team");
                            intent.putExtra("selected_team_name", selectedTeam);
                            intent.putExtra("from_search", true);
                            startActivityForResult(intent, 12);
                        } else if (data != null && data.hasExtra("search")) {
                            listener.onSearchQuery(data.getExtras().getString("search"));
                        }
                    }
                    break;

                // Return from the team profile opened by onTeamCreated in main-activity mode. The
                // host is backed out, and players chosen there are added to the new team on the
                // server.
                case 10:
                    if (sharedActivity == null) {
                        sharedActivity = getActivity();
                    }
                    if (sharedActivity != null) {
                        sharedActivity.onBackPressed();
                    }

                    if (data != null && data.hasExtra("player_list")) {
                        ArrayList<Player> players = data.getParcelableArrayListExtra("player_list");
                        // addPlayersToTeam and saveTeamPlayers use the team field, which
                        // onTeamCreated set before opening the profile.
                        addPlayersToTeam(players);
                    }
                    break;

                // The squad screen finished. Its result intent is forwarded to the host with the
                // selected team added, and the host closes.
                case 12:
                    //playerSquad complete
                    data.putExtra("Selected Team", selectedTeam);
                    sharedActivity.setResult(Activity.RESULT_OK, data);
                    sharedActivity.finish();
                    break;

                case 15:
                    //result of barcode scanner
                    if (data != null && data.hasExtra("Selected Team")) {
                        if (isTournamentMatch && sharedActivity != null) {
                            sharedActivity.setResult(Activity.RESULT_OK, data);
                            sharedActivity.finish();
                            return;
                        }
                        // The scanner returns a list under the same key. Only the first team is
                        // used; a null or empty list, or a null first entry, ends handling here.
                        ArrayList<Team> team = data.getExtras().getParcelableArrayList("Selected Team");

                        if (team != null && team.size() > 0) {
                            selectedTeam = team.get(0);
                            if (selectedTeam == null)
                                return;
                            // With a current team known, the server must approve the pairing
                            // first; checkCreateMatchPermission then opens the squad screen
                            // itself.
                            if (teamId != 0) {
                                checkCreateMatchPermission(teamId, selectedTeam.getPk_teamID(), tournamentId);
                            } else {
                                Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                                intent.putExtra("selected_team_name", selectedTeam);
                                intent.putExtra("from_search", true);
                                startActivityForResult(intent, 12);
                                AppUtils.startActivityAnimation(getActivity(), true);
                            }
                        }
                    }
                    break;
                default:
                    // Request 1001 is the team profile opened by onTeamCreated outside
                    // main-activity mode. The returned "team_name" team, or the team field when
                    // the bundle is null, becomes the selected team and goes to the squad screen.
                    // In main-activity mode the host just closes.
                    if (requestCode == 1001) {
                        if (!fromMainActivity) {
                            bundle = data.getExtras();
                            if (bundle != null) {
                                team = bundle.getParcelable("team_name");
                            }
                            selectedTeam = team;
                            if (selectedTeam == null)
                                return;
                            Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                            intent.putExtra("selected_team_name", selectedTeam);
                            startActivityForResult(intent, 12);
                        } else {
                            sharedActivity.finish();
                        }
                    } else {
                        // Any other request code is passed to both image helpers; this is how
                        // camera, gallery and crop results reach the callbacks set in
                        // setupImageHandlers.
                        if (imageChooser != null) {
                            imageChooser.onActivityResult(requestCode, resultCode, data);
                        }

                        if (logoImagePicker != null) {
                            logoImagePicker.onActivityResult(requestCode, resultCode, data);
                        }
                    }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sharedActivity = getActivity();
        try {
            listener = (OnSearchListener) sharedActivity;
        } catch (ClassCastException e) {
            throw new ClassCastException(sharedActivity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Nothing happens unless validateInputs passes. A MyMatchTeamSelection host is flagged
            // before the request starts, so the flag is set even if the add later fails.
            case R.id.btnAdd:
                if (!validateInputs()) {
                    return;
                }
                Logger.log(fromMainActivity);
                if (sharedActivity == null) {
                    sharedActivity = getActivity();
                }
                if (sharedActivity instanceof MyMatchTeamSelection) {
                    ((MyMatchTeamSelection) sharedActivity).isNewTeamAdded = true;
                }
                addTeam();
                break;

            // Switches from search mode to the create form; btnCancel below reverses each of these
            // visibility changes.
            case com.norvirex.norvirex.R.id.btnAddNewTeam:
                laySearch.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnAdd.setVisibility(View.VISIBLE);
                etSearchTeamName.setText("");
                layoutLocation.setVisibility(View.VISIBLE);
                break;

            case R.id.btnCancel:
                laySearch.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnAdd.setVisibility(View.GONE);
                etSearchTeamName.setText("");
                layoutLocation.setVisibility(View.GONE);
                break;

            // Outside main-activity mode the field is made non-focusable in setupViews, so a tap
            // lands here. The tap opens SearchActivity with the current team, tournament and mode,
            // and the answer returns as request 4.
            case R.id.edt_tool_search:
                if (!fromMainActivity) {
                    Intent intent = new Intent(sharedActivity, SearchActivity.class);
                    intent.putExtra("teamId", teamId);
                    intent.putExtra("tournament_id", tournamentId);
                    intent.putExtra("extra_search_type", "team");
                    intent.putExtra("hasAddOption", false);
                    intent.putExtra("is_tournament_match", isTournamentMatch);
                    // A TeamSelectionActivity host inside a tournament, when this is not a
                    // tournament match, also passes its team IDs to the search.
                    if (getActivity() instanceof TeamSelectionActivity && !isTournamentMatch && tournamentId > 0) {
                        intent.putIntegerArrayListExtra("extra_team_ids", ((TeamSelectionActivity) getActivity()).getTeamIds());
                    }
                    // From Lollipop on, the search field is used as a shared element, so it
                    // animates into the search screen.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        etSearchTeamName.setTransitionName(getString(com.norvirex.norvirex.R.string.activity_text_trans));
                        Pair<View, String> p1 = Pair.create((View) etSearchTeamName, etSearchTeamName.getTransitionName());
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(sharedActivity, p1);

                        startActivityForResult(intent, 4, options.toBundle());
                    } else {
                        startActivityForResult(intent, 4);
                    }

                }
                break;

            case R.id.btnScanCode:
                // The scan type and current team go to the scanner, and its answer returns as
                // request 15.
                Intent intent = new Intent(getActivity(), BarcodeScannerActivityKt.class);
                intent.putExtra("barcodeScanType", "addTeam");
                intent.putExtra("teamId", teamId);
                startActivityForResult(intent, 15);
                getActivity().overridePendingTransition(com.norvirex.norvirex.R.anim.activity_start_in, com.norvirex.norvirex.R.anim.activity_start_out);
                break;

            case R.id.imgVTeamProfilePicture:
                // Opens the logo source dialog; the flow then continues through onGallerySelected
                // or the in-app gallery (request 3).
                showImageSourceDialog(getString(com.norvirex.norvirex.R.string.add_team_logo));

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_add_or_search_team, container, false);
        // Views must be bound before setupViews and setupImageHandlers touch them. sharedActivity
        // is set before setupViews because setupViews reads the host's intent.
        ButterKnife.bind(this, view);
        sharedActivity = getActivity();
        setupViews();
        setupImageHandlers();
        acCityOrTown.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                // The done key on the city field only hides the keyboard and consumes the action;
                // it does not submit the form.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in loadCities or onResume; nulling the field lets onResume
        // see that the receiver is gone.
        if (metaDataReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(metaDataReceiver);
            metaDataReceiver = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 23 is the code requested from showCameraPermissionDialog; the camera opens only when
        // exactly one result comes back granted. Other codes go to imageChooser, which may have
        // asked for permissions itself.
        if (requestCode == 23) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Camera Permission granted
                openCamera();
            } else {
                //Camera Permission not granted
                ToastUtils.showErrorToast(getActivity(), "You need to grant camera permission to use camera");
            }
        } else if (imageChooser != null) {
            imageChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers the receiver again if a metadata sync was still pending when paused.
        if (metaDataReceiver == null && progressDialog != null && progressDialog.isShowing() && getActivity() != null) {
            metaDataReceiver = new MetaDataSyncReceiver();
            getActivity().registerReceiver(metaDataReceiver, new IntentFilter("intent_action_metadata_sync"));
            // If the city sync finished while paused, the broadcast went to no receiver, so the
            // cities are checked directly and the wait ends here.
            NorviRex.getInstance();
            if (NorviRex.appDataManager.getActiveCities().size() > 0) {
                progressDialog.dismiss();
                loadCities();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the image helpers keep pending pick or crop state across recreation;
        // onViewStateRestored restores it.
        if (imageChooser != null)
            imageChooser.onSaveInstanceState(outState);
        if (logoImagePicker != null) {
            logoImagePicker.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStop() {
        // Cancels pending API calls by the same tags they were enqueued with in this fragment.
        ApiClient.cancel("add_player_to_team");
        ApiClient.cancel("add_team");
        ApiClient.cancel("upload_media");
        ApiClient.cancel("get-tournaments-by-scorer");
        ApiClient.cancel("check_user_create_match");
        super.onStop();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (imageChooser != null) {
            imageChooser.onRestoreInstanceState(savedInstanceState);
        }
        if (logoImagePicker != null) {
            logoImagePicker.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * This method is used to check the request permission for the dangerous permission.
     */
    public void checkCameraPermission() {

        // Without the permission, a rationale dialog is shown first. The system request only
        // starts from its action button, and the answer arrives in onRequestPermissionsResult.
        int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionDialog();
        } else {
            // you have permission go ahead
            openCamera();
        }
    }

    /**
     * This method is used to reset previous search keys entered by user.
     */
    public void clearSearchFields() {
        // Called before opening the team profile, so that returning to this screen shows empty
        // fields.
        acCityOrTown.setText("");
        etSearchTeamName.setText("");
        etSearchName.setText("");
    }

    /**
     * Host callback for a free-text query returned by SearchActivity under request 4.
     */
    public interface OnSearchListener {

        void onSearchQuery(String query);
    }

    public final Context getContextOrActivity() {
        // Falls back to the static host when the fragment is detached, so async callbacks still
        // get a context for the device id; it can still be null if neither is set.
        return getActivity() != null ? getActivity() : sharedActivity;
    }

    public void setupViews() {
        // Starts with the create form and scan controls hidden. The mode extras read below decide
        // what becomes visible.
        tvNoteScanCode.setText(getString(com.norvirex.norvirex.R.string.note_scan_code, "team"));
        layoutLocation.setVisibility(View.GONE);
        btnAdd.setVisibility(View.GONE);
        lnrOrPart.setVisibility(View.GONE);
        tvNoteScanCode.setVisibility(View.GONE);
        btnScanCode.setVisibility(View.GONE);
        if (sharedActivity.getIntent().hasExtra("teamId"))
            teamId = sharedActivity.getIntent().getExtras().getInt("teamId");

        // An explicit "tournament_id" extra wins over the MyMatchTeamSelection field; with
        // neither, the value stays 0.
        if (sharedActivity.getIntent().hasExtra("tournament_id"))
            tournamentId = sharedActivity.getIntent().getExtras().getInt("tournament_id");
        else if (sharedActivity instanceof MyMatchTeamSelection)
            tournamentId = ((MyMatchTeamSelection) sharedActivity).tournamentId;

        if (sharedActivity.getIntent().hasExtra("is_tournament_match")) {
            isTournamentMatch = sharedActivity.getIntent().getExtras().getBoolean("is_tournament_match");
        }

        imgVTeamProfilePicture.setOnClickListener(this);

        fromMainActivity = sharedActivity.getIntent().getBooleanExtra("MainActivity", false);
        // Main-activity mode shows the create form directly, with no search row. Otherwise the
        // search field is made non-focusable so that taps open SearchActivity.
        if (fromMainActivity) {
            sharedActivity.setTitle(getString(com.norvirex.norvirex.R.string.create_your_team));
            layoutLocation.setVisibility(View.VISIBLE);
            laySearch.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
        } else {
            laySearch.setVisibility(View.VISIBLE);
            etSearchTeamName.setFocusable(false);
            layoutLocation.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }

        btnAdd.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnAddNewTeam.setOnClickListener(this);
        btnScanCode.setOnClickListener(this);
        btnScanCode.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(com.norvirex.norvirex.R.drawable.ic_qr_code_green_18, getActivity()), null, null, null);
        etSearchTeamName.setOnClickListener(this);


        // Default city: the logged-in user's city, or the stored preference without a user. A
        // "city_id" extra overrides both and prefills the city field with that city's name.
        if (!NorviRex.getInstance().hasNoUser()) {
            cityId = NorviRex.getInstance().getCurrentUser().getCityId();
        } else {
            cityId = PreferenceUtil.getInstance(getActivity(), PrefKeys.KEY_PREFERENCE).getInteger("pref_city_id");
        }

        if (sharedActivity.getIntent().hasExtra("city_id")) {
            cityId = sharedActivity.getIntent().getExtras().getInt("city_id");
            showCityFromPreferences();
        }
        // With no local cities this starts a metadata sync and returns; the receiver calls it
        // again when the sync reports.
        loadCities();
    }

    /**
     * Sets up the pick, crop and display chain. The picker's callback sends the file to the
     * cropper, and the crop callback stores the path, marks the logo ready and shows it. Both
     * helpers rely on onActivityResult forwarding their results.
     */
    public final void setupImageHandlers() {
        imageChooser = new ImagePicker(getActivity());
        imageChooser.setCallback(new ImagePicker.ImagePickCallback() {
            @Override
            public void onImagePicked(String filePath) {
                if (!TextUtils.isEmpty(filePath) && getActivity() != null) {
                    currentFile = new File(filePath);
                    Logger.debug("mCurrentSelectFile ", "- " + currentFile);

                    // Crop settings are set again for every pick: an 800 by 800 output with a
                    // fixed 1:1 aspect ratio.
                    logoImagePicker.setOutputSize(800, 800);

                    logoImagePicker.setAspectRatio(1, 1);
                    logoImagePicker.setKeepAspectRatio(true);
                    logoImagePicker.cropImage(currentFile);
                } else {
                    if (getActivity() != null)
                        ToastUtils.showErrorToast(getActivity(), "select image file error");
                }
            }

            @Override
            public void onImagePickFailed() {
                if (getActivity() != null)
                    ToastUtils.showErrorToast(getActivity(), "select image file error");
            }
        });

        logoImagePicker = new ImageCropper(this);
        logoImagePicker.setCallback(new ImageCropper.ImageCropCallback() {
            @Override
            public void onCropResult(ImageCropper.ImageCropStatus status, File inputFile, File outputFile, Uri outputFileUri) {
                // Cleared on every crop outcome, so a failed crop leaves no pending picked file.
                currentFile = null;
                if (status == ImageCropper.ImageCropStatus.success) {
                    // On success with an empty output URI, only the placeholder background is set,
                    // and logoFilePath keeps its earlier value.
                    if (outputFileUri != null && !AppUtils.isEmptyString(outputFileUri.toString())) {
                        logoFilePath = outputFileUri.getPath();
                        logoReady = true;
                        Logger.debug("logoImagePath", "= " + logoFilePath);

                        imgVTeamProfilePicture.setVisibility(View.VISIBLE);
                        tvCircleOverlayButton.setText(getString(com.norvirex.norvirex.R.string.btn_edit));
                        AppUtils.loadImageFromUri(getActivity(), outputFileUri, imgVTeamProfilePicture, true, true);

                    } else {
                        imgVTeamProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                    }

                } else if (status == ImageCropper.ImageCropStatus.error_illegal_input_file) {
                    ToastUtils.showErrorToast(getActivity(), "input file error");
                } else if (status == ImageCropper.ImageCropStatus.error_illegal_out_file) {
                    ToastUtils.showErrorToast(getActivity(), "output file error");
                }
            }
        });
    }

    public final void showCameraPermissionDialog() {
        // Only the action button asks the system for the camera permission, with code 23; the
        // listener adds nothing for the other button.
        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btnAction:
                        requestPermissions(
                                new String[]{Manifest.permission.CAMERA},
                                23);
                        break;

                }
            }
        };

        AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.camera_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.camera_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), btnListener, false);
    }

    /**
     * Load all cities loaded from server from database.
     */
    public final void loadCities() {
        // With no cities stored, the sync time preference is reset to 0 and the metadata service
        // is started, as a foreground service from Android O on. A progress dialog is shown, and
        // the receiver is registered only if not already registered. The method then returns
        // without setting up the adapter.
        NorviRex.getInstance();
        final ArrayList<City> cities = NorviRex.appDataManager.getActiveCities();

        if (cities.size() == 0) {
            PreferenceUtil.getInstance(getActivity(), PrefKeys.KEY_PREFERENCE).putLong("sync_date_time", 0L);
            Intent i = new Intent(getActivity(), MetaDataIntentService.class);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                getActivity().startForegroundService(i);
            } else {
                getActivity().startService(i);
            }
            progressDialog = AppUtils.showProgressDialog(getActivity(), getString(com.norvirex.norvirex.R.string.loadin_meta_data), false);

            if (metaDataReceiver == null) {
                metaDataReceiver = new MetaDataSyncReceiver();
                getActivity().registerReceiver(metaDataReceiver, new IntentFilter("intent_action_metadata_sync"));
            }
            return;
        }
        // Names are copied in list order, so an adapter item can be matched back to a city by
        // name. Suggestions start after two typed characters.
        String[] items = new String[cities.size()];

        for (int i = 0; i < cities.size(); i++) {
            items[i] = cities.get(i).getCityName();
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(sharedActivity, com.norvirex.norvirex.R.layout.raw_autocomplete_city_item, items);
        acCityOrTown.setThreshold(2);
        acCityOrTown.setAdapter(adapter);
        acCityOrTown.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the picked name back to an id by case-insensitive comparison across all
                // cities without stopping early, so the last match wins. Example: two cities named
                // Springfield with ids 4 and 9 give cityId 9.
                for (City city : cities) {
                    if (adapter.getItem(position).equalsIgnoreCase(city.getCityName())) {
                        cityId = city.getPkCityId();
                    }
                }
            }
        });
    }

    public final void showCityFromPreferences() {
        NorviRex.getInstance();
        // An unknown id yields an empty name, and the field is then left as it was.
        String cityName = NorviRex.appDataManager.getCityName(cityId);
        if (!AppUtils.isEmptyString(cityName)) {
            acCityOrTown.setText(cityName);
        }
    }

    public void openCamera() {
        // The same 1000 by 1000 limit is used for gallery picks, before cropping reduces the image
        // to 800 by 800.
        imageChooser.setMaxSize(1000, 1000);
        imageChooser.openCamera(this);
    }

    /**
     * Registered while a city sync is pending. It only acts while the fragment is added: it
     * dismisses the wait dialog and reloads cities. If the sync still produced none, loadCities
     * starts another sync and shows a new dialog.
     */
    public class MetaDataSyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isAdded()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                loadCities();
            }
        }
    }

    /**
     * Validate all input fields.
     *
     * @return true if all input fields are valid otherwise false
     */
    public final boolean validateInputs() {
        // Checks run in order and stop at the first failure, which puts the error on its input
        // layout and focuses the field. The name must be non-empty and pass AppUtils.isValidName
        // after trimming. The location is only checked for non-empty text here; addTeam resolves
        // it to a city.
        if (TextUtils.isEmpty(etSearchName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_name));
            etSearchName.requestFocus();
            return false;
        }

        if (!AppUtils.isValidName(etSearchName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            etSearchName.requestFocus();
            return false;
        }

        if (TextUtils.isEmpty(acCityOrTown.getText().toString().trim())) {
            ilLocation.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_location));
            acCityOrTown.requestFocus();
            return false;
        }
        return true;
    }

    public final void addPlayersToTeam(ArrayList<Player> mPlayers) {

        // Sends the IDs of every given player for the team held in the team field. The response's
        // message is shown, and its not-added and already-added ID lists decide which players are
        // stored locally.
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < mPlayers.size(); i++) {
            jsonArray.add(mPlayers.get(i).getPkPlayerId());
        }

        Logger.log("PLAYER IDS " + jsonArray);
        AddPlayerToTeamRequest addPlayerToTeamRequest = new AddPlayerToTeamRequest(jsonArray, String.valueOf(team.getPk_teamID()));

        ApiClient.enqueue("add_player_to_team", NorviRex.restClient.addPlayersToTeam(AppUtils.getDeviceId(getContextOrActivity()), NorviRex.getInstance().getAccessToken2(), addPlayerToTeamRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                // On error only a toast is shown, and nothing is saved locally.
                if (error != null) {
                    Logger.log("err " + error);
                    ToastUtils.showErrorToast(getActivity(), error.getMessage());
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.log("JSON " + jsonObject);
                    try {
                        JSONObject jObj = new JSONObject(jsonObject.toString());
                        ToastUtils.showSuccessToast(getActivity(), "", jObj.optString("message"));
                        JSONArray jSonNotAddedPlayerList = jObj.optJSONArray("not_added_players");
                        JSONArray jSonAlreadyAddedPlayers = jObj.optJSONArray("already_added_players");

                        ArrayList<Player> playerList = new ArrayList<>();
                        boolean flgFound;



                        // Builds the list of players to store locally. When either list is
                        // non-empty, every player missing from the not-added list is kept.
                        // Already-added players are appended only if not yet in the list. For
                        // example, if 1, 2 and 3 are sent, the not-added list is [3] and the
                        // already-added list is [2], the result is 1, 2.
                        if (jSonNotAddedPlayerList.length() > 0 || jSonAlreadyAddedPlayers.length() > 0) {
                            for (int i = 0; i < mPlayers.size(); i++) {
                                flgFound = false;
                                for (int j = 0; j < jSonNotAddedPlayerList.length(); j++) {
                                    if (jSonNotAddedPlayerList.optInt(j) == mPlayers.get(i).getPkPlayerId()) {
                                        flgFound = true;
                                        break;
                                    }
                                }

                                if (!flgFound) {
                                    //player added not in error list
                                    playerList.add(mPlayers.get(i));
                                }
                            }
                        }

                        if (jSonAlreadyAddedPlayers.length() > 0) {
                            for (int i = 0; i < mPlayers.size(); i++) {
                                flgFound = false;
                                for (int j = 0; j < jSonAlreadyAddedPlayers.length(); j++) {
                                    if (jSonAlreadyAddedPlayers.optInt(j) == mPlayers.get(i).getPkPlayerId()) {
                                        flgFound = true;
                                        break;
                                    }
                                }

                                if (flgFound && !playerList.contains(mPlayers.get(i))) {
                                    playerList.add(mPlayers.get(i));
                                }
                            }
                        }

                        // When the server reports neither list, every sent player is saved.
                        if (jSonAlreadyAddedPlayers.length() == 0 && jSonNotAddedPlayerList.length() == 0) {
                            playerList.addAll(mPlayers);
                        }

                        //SAVE PLAYER LOCALLY
                        saveTeamPlayers(playerList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void addTeam() {
        // The typed city text is resolved to an id by name; 0 means it matches no stored city. In
        // that case an error is shown and no request is sent.
        String cityName = acCityOrTown.getText().toString();
        NorviRex.getInstance();
        cityId = NorviRex.appDataManager.getCityId(cityName);

        if (cityId == 0) {
            ToastUtils.showErrorToast(getActivity(), getString(com.norvirex.norvirex.R.string.city_no_available));
            return;
        }

        // The request carries the trimmed team name and, as strings, the city id and tournament
        // id, which is "0" outside a tournament.
        AddTeamRequest addTeamRequest = new AddTeamRequest(etSearchName.getText().toString().trim(), String.valueOf(cityId), String.valueOf(tournamentId));

        final Dialog dialog = AppUtils.showLoadingDialog(sharedActivity, true);

        ApiClient.enqueue("add_team", NorviRex.restClient.addTeam(AppUtils.getDeviceId(sharedActivity), NorviRex.getInstance().getAccessToken2(), addTeamRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                // Returns before touching the dialog or any views when the fragment is no longer
                // added.
                if (!isAdded()) {
                    return;
                }

                AppUtils.dismissLoadingDialog(dialog);
                if (error != null) {
                    Logger.log("err " + error);
                    ToastUtils.showErrorToast(getActivity(), error.getMessage());
                } else {
                    Logger.info("SearchActivity", "response: "+baseResponse);
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.log("JSON " + jsonObject);
                    try {
                        JSONObject jObj = new JSONObject(jsonObject.toString());
                        // The team is built from the response data and marked as created by the
                        // current user. With a ready logo, saving waits for uploadTeamLogo;
                        // otherwise the team is saved locally now and onTeamCreated runs if the
                        // static host is set.
                        Team team = new Team(jObj);
                        team.setFk_createdBy(NorviRex.getInstance().getCurrentUser().getUserId());

                        if (!TextUtils.isEmpty(logoFilePath) && logoReady) {
                            uploadTeamLogo(team);
                        } else {
                            //SAVE TEAM
                            NorviRex.getInstance();
                            NorviRex.appDataManager.insertRows(TeamTable.CONTENT_URI, new ContentValues[]{team.getContentValue()});

                            if (getStaticActivity() != null)
                                onTeamCreated(team);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public final void onTeamCreated(Team mTeam) {
        // Has three outcomes. A tournament match finishes the host with an empty OK result.
        // Main-activity mode opens the profile as request 10 and keeps the team in the team field
        // for addPlayersToTeam. Otherwise the profile opens as request 1001 with the host's
        // FromStartMatch flag.
        if (!isAdded()) {
            return;
        }

        if (isTournamentMatch) {
            Intent intent = new Intent();
            sharedActivity.setResult(Activity.RESULT_OK, intent);
            sharedActivity.finish();
        } else {
            if (fromMainActivity) {
                Intent i = new Intent(sharedActivity, TeamProfileActivity.class);
                clearSearchFields();
                team = mTeam;
                i.putExtra("team_name", mTeam);
                i.putExtra("new_team_added", true);
                i.putExtra("player_ids", "");
                // Flags the profile as a new team with no players yet; the host is backed out
                // right after launch, and request 10 handles the players picked there.
                startActivityForResult(i, 10);
                sharedActivity.onBackPressed();
            } else {
                Intent i = new Intent(sharedActivity, TeamProfileActivity.class);
                i.putExtra("FromStartMatch", sharedActivity.getIntent().getBooleanExtra("FromStartMatch", false));
                clearSearchFields();
                i.putExtra("team_name", mTeam);
                startActivityForResult(i, 1001);
            }
        }
    }

    public final void checkCreateMatchPermission(int currentTeamId, int opponentTeamId, int _tournamentId) {
        // Asks the server whether a match may be created between the current team and the opponent
        // in the given tournament (0 when none). The loading dialog is dismissed before the
        // isAdded check, so it closes even after detach.
        final Dialog dialog = AppUtils.showLoadingDialog(sharedActivity, true);

        CheckUserCreateMatchRequest checkUserCreateMatchRequest = new CheckUserCreateMatchRequest(currentTeamId, opponentTeamId, _tournamentId);

        ApiClient.enqueue("check_user_create_match", NorviRex.restClient.checkUserCanCreateMatch(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), checkUserCreateMatchRequest), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                AppUtils.dismissLoadingDialog(dialog);

                if (!isAdded()) {
                    return;
                }

                // On refusal, the server's message is shown in an alert whose button listener adds
                // no action, so the user stays here to pick another team.
                if (error != null) {
                    Logger.log("err " + error);
                    View.OnClickListener btnListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.btnAction:
                                    break;

                            }
                        }
                    };

                    AppUtils.showAlertDialog(getStaticActivity(), getString(com.norvirex.norvirex.R.string.msg_team_selection), error.getMessage(), true, 3, getString(com.norvirex.norvirex.R.string.btn_another_team), "", btnListener, false);
                } else {
                    Logger.log("Response  " + baseResponse.getData().toString());
                    // On approval, the squad screen opens as request 12 with the static
                    // selectedTeam, set by the scan branch before this call.
                    if (selectedTeam == null)
                        return;

                    Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                    intent.putExtra("selected_team_name", selectedTeam);
                    intent.putExtra("from_search", true);
                    startActivityForResult(intent, 12);
                    AppUtils.startActivityAnimation(getActivity(), true);
                }
            }
        });
    }

    /**
     * This method is used to save team locally with players
     */
    public final void saveTeamPlayers(ArrayList<Player> mPlayers) {
        // Writes one team-player row per player for the team field's id, all in one insert. The
        // owner flag is 1 only for the player whose id equals the current user's id. Example: with
        // user 57 and players 57 and 80, the rows are (team, 57, 1, skill) and (team, 80, 0,
        // skill).
        ContentValues[] cvTeamPlayers = new ContentValues[mPlayers.size()];

        for (int j = 0; j < mPlayers.size(); j++) {
            int isOwner = 0;
            if (NorviRex.getInstance().getCurrentUser().getUserId() == mPlayers.get(j).getPkPlayerId()) {
                //check owner of team and set flag
                isOwner = 1;
            }

            cvTeamPlayers[j] = new TeamPlayerMapping(team.getPk_teamID(), mPlayers.get(j).getPkPlayerId(), isOwner, mPlayers.get(j).getPlayerSkill()).getContentValue();
        }
        NorviRex.getInstance();
        //INSERT PLAYERS INTO LOCAL DATABASE
        NorviRex.appDataManager.insertRows(TeamPlayerTable.CONTENT_URI,
                cvTeamPlayers);

    }

    public final void uploadTeamLogo(final Team team) {

        // Builds the upload from the cropped or gallery path in logoFilePath. The access token is
        // null when no user is logged in, and the team id is the only identifier passed with the
        // file.
        MultipartBody.Part logoFilePart = ProgressRequestBody.createMultipartBodyPart(new File(logoFilePath), null);
        final Dialog dialog = AppUtils.showLoadingDialog(sharedActivity, true);
        ApiClient.enqueue("upload_media", NorviRex.restClient.uploadMedia(AppUtils.getDeviceId(sharedActivity), NorviRex.getInstance().hasNoUser() ? null : NorviRex.getInstance().getAccessToken2(), null, team.getPk_teamID(), null, null, null, null, null, null, null, null, null, null, logoFilePart), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse error, BaseResponse baseResponse) {
                AppUtils.dismissLoadingDialog(dialog);

                // On failure only a toast is shown, and the team is neither saved locally nor
                // passed to onTeamCreated.
                if (error != null) {
                    Logger.log("err " + error);
                    ToastUtils.showErrorToast(getActivity(), error.getMessage());
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();
                    Logger.log("JSON " + jsonObject);
                    try {
                        JSONObject jObj = new JSONObject(jsonObject.toString());
                        // The uploaded URL is set on the team before it is saved, so the local row
                        // holds the logo; the rest follows the no-logo path in addTeam.
                        team.setTeamLogoUrl(jObj.optString("url"));

                        //SAVE TEAM
                        NorviRex.getInstance();
                        NorviRex.appDataManager.insertRows(TeamTable.CONTENT_URI, new ContentValues[]{team.getContentValue()});

                        if (getStaticActivity() != null)
                            onTeamCreated(team);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Nothing changes on cancel; any earlier logo stays selected.
     */
    @Override
    public void onPhotoSourceCancelled() {

    }

    @Override
    public void onGallerySelected() {
        // The picked file comes back through onActivityResult to imageChooser, then goes on to
        // cropping.
        imageChooser.setMaxSize(1000, 1000);
        imageChooser.openGallery(this);
    }

    @Override
    public void onPhotoRemoved() {

    }

    @Override
    public void onCameraSelected() {
        // The camera always goes through the permission check, which may show a rationale dialog
        // first.
        checkCameraPermission();
    }

    /**
     * This method is used to display dialog with Add logo and Upload From your device, Select from our gallery title
     *
     * @param title Pass title of dialog
     */
    public void showImageSourceDialog(String title) {
        // Uses the shared image-select layout with its rows relabeled: the first row offers upload
        // from the device, the second the app's own logo gallery.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(com.norvirex.norvirex.R.layout.dialog_select_image);

        android.widget.TextView txt_title = (TextView) dialog.findViewById(com.norvirex.norvirex.R.id.txt_title);
        android.widget.TextView tvCamera = (TextView) dialog.findViewById(com.norvirex.norvirex.R.id.tvCamera);

        ImageView imgPhoto = (ImageView) dialog.findViewById(com.norvirex.norvirex.R.id.imgPhoto);
        imgPhoto.setImageResource(com.norvirex.norvirex.R.drawable.upload_icon);

        android.widget.TextView tvGallery = (TextView) dialog.findViewById(com.norvirex.norvirex.R.id.tvGallery);
        tvCamera.setText(getString(com.norvirex.norvirex.R.string.upload_from_your_device));
        tvGallery.setText(getString(com.norvirex.norvirex.R.string.select_from_our_gallery));

        txt_title.setText(title);

        RelativeLayout cameraRelLay = (RelativeLayout) dialog.findViewById(com.norvirex.norvirex.R.id.rel_camera);
        LinearLayout layVideo = (LinearLayout) dialog.findViewById(com.norvirex.norvirex.R.id.layVideo);
        // Despite its id, this row opens the device gallery through onGallerySelected; the dialog
        // is dismissed first.
        cameraRelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AddOrSearchTeamFragment.this.onGallerySelected();

            }
        });

        RelativeLayout galleryRelLay = (RelativeLayout) dialog.findViewById(com.norvirex.norvirex.R.id.rel_gallery);
        // The second row opens the app's own logo gallery. It returns as request 3, with the
        // chosen path under the image path key.
        galleryRelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), SelectTournamentGalleryKt.class);
                intent.putExtra("galleryType", "logo");
                intent.putExtra("galleryFor", "team");
                startActivityForResult(intent, 3);

            }
        });

        // Both row handlers dismiss the dialog before starting their flow.
        dialog.show();
    }
}
