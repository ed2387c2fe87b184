/*
 * Lets the user create a team from a name and a city, or pick an existing team, and returns the
 * result to the hosting activity. Input is validated, and the city name is turned into an id using
 * the locally synced city list. The team may be checked against similar teams, then sent to the
 * server; the reply becomes a Team, an optional logo is uploaded, the row is stored locally, and
 * the user may be added as a player. Follow-up screens start with startActivityForResult, and
 * onActivityResult branches on request codes to continue the flow or finish the activity. The city
 * list depends on a metadata sync: when it is empty, the fragment starts a sync service and waits
 * on a broadcast receiver that onPause unregisters and onResume registers again.
 */
package app.match.players

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.core.common.snackbar.SnackBarView
import app.core.common.util.StringEncryptor as AESUtils
import com.norvirex.android.util.PrefKeys
import com.norvirex.android.util.PreferenceUtil
import com.norvirex.android.util.ToastUtils
import com.norvirex.android.util.Utils
import app.gallery.ImageCropper
import app.gallery.ImagePicker
import app.core.main.PhotoSourceListener
import app.network.ApiCallback
import app.network.ApiClient
import app.db.scoring.TeamPlayerTable
import app.db.scoring.TeamTable
import app.logging.core.Logger
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MetaDataIntentService
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest
import com.norvirex.norvirex.api.request.AddTeamRequest
import com.norvirex.norvirex.api.request.CheckUserCreateMatchRequest
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.MyMatchTeamSelection
import com.norvirex.norvirex.matches.PlayingSquadActivityNew
import com.norvirex.norvirex.matches.TeamProfileActivity
import com.norvirex.norvirex.matches.TeamSelectionActivity
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamPlayerMapping
import com.norvirex.norvirex.team.SimilarTeamsActivity
import com.norvirex.norvirex.tournament.AddTeamsInTournamentActivityKt
import com.norvirex.norvirex.tournament.SelectTournamentGalleryKt
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_add_team.*
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.TimeZone

/**
 * Also serves as the click listener for its buttons and as PhotoSourceListener, so the picker
 * callbacks openCameraPicker and openGalleryPicker land here. Its state lives in the fields below
 * and in selectedTeam, which sits in the companion object.
 */
class AddTeamFragment : Fragment(), View.OnClickListener, PhotoSourceListener {
    /**
     * Id of the chosen city, where 0 means no city matched. readArguments seeds it and an
     * autocomplete click sets it, but addTeam and checkSimilarTeams recompute it from the typed
     * text before they use it.
     */
    private var cityId: Int = 0
    /**
     * Read from the MainActivity intent extra. When true, a new team goes on to
     * TeamProfileActivity under backRequestCode, and a team-profile result finishes the activity
     * instead of opening the squad screen.
     */
    private var isMainActivity = false
    /**
     * Local path of the chosen logo, set by the crop callback or the gallery result. When it is
     * non-empty, addTeam uploads it before storing the team.
     */
    private var logoImagePath: String? = null
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null
    /**
     * File handed to the cropper; it is cleared as soon as any crop result arrives.
     */
    private var selectedFile: File? = null
    /**
     * Team from the teamId extra. When non-zero, a team picked from the team-selection result is
     * checked with checkUserCreateMatch against this id before the squad screen opens.
     */
    private var teamId: Int = 0
    /**
     * Stays 0 unless an extra or MyMatchTeamSelection supplies it. It is sent with addTeam and
     * checkUserCreateMatch and encrypted into the invite link.
     */
    private var tournamentId: Int = 0
    /**
     * When true, a picked team is handed straight back to the caller through setResult and finish,
     * and a newly created team finishes with an empty RESULT_OK intent.
     */
    private var isTournamentMatch: Boolean = false
    private var updateLogoOnSave: Boolean = true
    /**
     * Team that players are added to, set from the team-profile result or from the freshly created
     * team. addPlayersToTeam and saveTeamPlayers dereference it with !!, so it must be set before
     * either runs.
     */
    var selectedTeam2: Team? = null
    /**
     * Loading dialog shared by addTeam and checkSimilarTeams. addTeam creates one only when this
     * is null, so a dialog left open by checkSimilarTeams is reused.
     */
    var dialog: Dialog? = null
        private set

    /**
     * Shown while the city metadata sync runs. onResume uses whether it is showing to decide if
     * the fragment is still waiting for that sync.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Non-null only while registered. The null checks in loadCityList, onResume and onPause rely
     * on this to avoid registering or unregistering twice.
     */
    private var metaDataReceiver: MetaDataSyncReceiver? = null
    /**
     * Read from extra_tournament_name and used only in the invite message and the share sheet
     * labels.
     */
    private var tournamentName: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_team, container, false)
    }

    /**
     * Checks three things in order: the trimmed name is non-empty, Utils.isValidName accepts it,
     * and the trimmed location is non-empty. The first failure puts its error on the matching
     * input layout, focuses that field and returns false, so one call shows at most one error.
     */
    fun validateSearchInput(): Boolean {
        var str: String
        // trim { it <= ' ' } drops every leading and trailing character at or below the space,
        // including tabs and newlines, so a whitespace-only name counts as empty.
        if (TextUtils.isEmpty(etSearchName.text.toString().trim { it <= ' ' })) {
            ilName.error = getString(R.string.error_please_enter_name)
            etSearchName.requestFocus()
            return false
        }
        str = etSearchName.text.toString()
        // The raw text is read into str, but validation runs on its trimmed form.
        if (!Utils.isValidName(str.trim { it <= ' ' })) {
            ilName.error = getString(R.string.error_please_valid_name)
            etSearchName.requestFocus()
            return false
        } else if (!TextUtils.isEmpty(atCityTown.text.toString().trim { it <= ' ' })) {
            return true
        } else {
            ilLocation.error = getString(R.string.error_please_enter_location)
            atCityTown.requestFocus()
            return false
        }
    }


    /**
     * Branches on requestCode to continue whichever flow started the child screen. Any result
     * other than RESULT_OK is ignored, and unmatched codes go to imagePicker and imageCropper.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Back from the TeamProfileActivity that finishWithTeam opens outside the main
            // activity. The returned team becomes the selected team and the playing squad screen
            // opens; in the main activity flow the host just finishes.
            if (requestCode == teamProfileRequestCode) {
                if (!isMainActivity) {
                    if (data!!.extras != null) {
                        selectedTeam2 = data.extras!!.getParcelable("team_name")
                    }

                    // Copied into the companion-level selectedTeam because the
                    // playingSquadRequestCode branch returns that field, not selectedTeam2. If the
                    // result has no extras, selectedTeam2 keeps whatever it held before.
                    selectedTeam = selectedTeam2

                    if (selectedTeam == null) {
                        return
                    }

                    val intent = Intent(activity, PlayingSquadActivityNew::class.java)
                    intent.putExtra("selected_team_name", selectedTeam)
                    startActivityForResult(intent, playingSquadRequestCode)
                } else {
                    activity!!.finish()
                }
            } else if (requestCode == selectTeamResultRequestCode) {

                // Expects a team list under Selected Team and uses only its first entry. In a
                // tournament match the whole result intent is forwarded unchanged.
                if (data != null && data.hasExtra("Selected Team")) {
                    if (isTournamentMatch && activity != null) {
                        activity!!.setResult(Activity.RESULT_OK, data)
                        activity!!.finish()
                    } else {
                        val teamList =
                            data.extras!!.getParcelableArrayList<Team>("Selected Team")

                        // An empty or missing list ends handling with no screen change.
                        if (teamList != null && teamList.size > 0) {
                            selectedTeam = teamList[0]
                        } else {
                            return
                        }

                        if (selectedTeam == null) {
                            return
                        }

                        // With a known teamId the server must first approve the match, and the
                        // squad screen then opens from checkUserCreateMatch's callback. Without
                        // one, the squad screen opens at once.
                        if (teamId != 0) {
                            checkUserCreateMatch(teamId, selectedTeam!!.pk_teamID, tournamentId)
                        } else {
                            val intent = Intent(activity, PlayingSquadActivityNew::class.java)
                            intent.putExtra("selected_team_name", selectedTeam)
                            intent.putExtra("from_search", true)
                            startActivityForResult(intent, playingSquadRequestCode)
                            Utils.setSearchFlag(activity, true)
                        }
                    }
                }
            } else if (requestCode == searchRequestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    // Either a team was picked, found here as a single parcelable under Selected
                    // Team rather than the list used above, or the search returned text under
                    // search. That text is put back into the name field so the team can be
                    // created, and the add and cancel buttons are shown.
                    if (data != null && data.hasExtra("Selected Team")) {
                        if (isTournamentMatch && activity != null) {
                            activity!!.setResult(Activity.RESULT_OK, data)
                            activity!!.finish()
                        } else {
                            val intent = Intent(activity, PlayingSquadActivityNew::class.java)
                            selectedTeam = data.extras!!.getParcelable("Selected Team")
                            intent.putExtra("selected_team_name", selectedTeam)
                            intent.putExtra("from_search", true)
                            startActivityForResult(intent, playingSquadRequestCode)
                        }
                    } else {
                        if (data != null && data.hasExtra("search")) {
                            etSearchName.setText(data.extras!!.getString("search"))
                            etSearchName.requestFocus()
                            // Places the cursor at the end of the restored text.
                            etSearchName.setSelection(etSearchName.text!!.length)
                            Utils.focusAndShowKeyboard(activity, etSearchName)
                        }
                        // btnCancel hides these two buttons again.
                        btnAdd.visibility = View.VISIBLE
                        btnCancel.visibility = View.VISIBLE
                    }
                }
            } else if (requestCode == backRequestCode) {

                // Result of the TeamProfileActivity started in the main activity flow. A returned
                // player_list is added to selectedTeam2 through addPlayersToTeam.
                if (activity != null) {
                    activity!!.onBackPressed()
                }
                if (data != null && data.hasExtra("player_list")) {
                    val playerList = data.getParcelableArrayListExtra<Player>("player_list")
                    addPlayersToTeam(playerList!!)
                }
            } else if (requestCode == playingSquadRequestCode) {

                // Ends the flow by returning the squad screen's result intent to the caller, with
                // the selected team added under Selected Team. data is dereferenced with !!, so
                // the squad screen must return an intent along with RESULT_OK.
                data!!.putExtra("Selected Team", selectedTeam)
                activity!!.setResult(Activity.RESULT_OK, data)
                activity!!.finish()
            } else if (requestCode == galleryRequestCode) {
                if (data == null) {
                    throw NullPointerException()
                }
                val mediaSelectionResultData = data
                // The in-app gallery returns a path under EXTRA_IMAGE_PATH. It replaces
                // logoImagePath and is shown in the logo view, so the next addTeam uploads it.
                if (mediaSelectionResultData.hasExtra(PrefKeys.EXTRA_IMAGE_PATH)) {
                    updateLogoOnSave = true
                }
                logoImagePath =
                    mediaSelectionResultData.extras!!.getString(PrefKeys.EXTRA_IMAGE_PATH)
                // The overlay label switches to edit once a logo exists.
                tvCircleOverlayButton.text = getString(R.string.btn_edit)
                Utils.loadImage(
                    activity,
                    "",
                    imgVTeamProfilePicture,
                    true,
                    true,
                    -1,
                    true,
                    File(logoImagePath),
                    "", ""
                )
            } else if (requestCode == selectTeamRequestCode) {
                // Result of the SimilarTeamsActivity started by checkSimilarTeams. Picking one of
                // the similar teams reuses it; RESULT_OK without Selected Team means the new team
                // is created anyway through addTeam.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.hasExtra("Selected Team")) {
                        if (isTournamentMatch && activity != null) {
                            activity!!.setResult(Activity.RESULT_OK, data)
                            activity!!.finish()
                        } else {
                            val intent = Intent(activity, PlayingSquadActivityNew::class.java)
                            selectedTeam = data.extras!!.getParcelable("Selected Team")
                            intent.putExtra("selected_team_name", selectedTeam)
                            intent.putExtra("from_search", true)
                            startActivityForResult(intent, playingSquadRequestCode)
                        }
                    } else {
                        addTeam()
                    }
                }
            } else {
                // Request codes not listed above go to the picker and the cropper, and both
                // receive every remaining result.
                imagePicker?.onActivityResult(requestCode, resultCode, data)
                imageCropper?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Single listener for the add, cancel and invite buttons and the logo view, all registered in
     * readArguments.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnAdd -> {
                // Invalid input stops here. The hosts AddTeamsInTournamentActivityKt and
                // TeamSelectionActivity run the similar-team check first, while any other host
                // creates the team directly.
                if (validateSearchInput()) {
                    Logger.d(isMainActivity)
                    // Tells a MyMatchTeamSelection host that the add button was used.
                    if (activity is MyMatchTeamSelection) {
                        (activity as MyMatchTeamSelection).isTeamAddClicked = true
                    }

                    // return with an if expression yields Unit here, so each branch just runs its
                    // call and leaves onClick.
                    return if (activity is AddTeamsInTournamentActivityKt || activity is TeamSelectionActivity) {
                        checkSimilarTeams()

                    } else {
                        addTeam()

                    }
                }
                return
            }
            R.id.btnCancel -> {
                // Only hides the two buttons; the typed name and city stay. The buttons reappear
                // after a search result that carries no team.
                btnCancel.visibility = View.GONE
                btnAdd.visibility = View.GONE
            }
            R.id.btnInviteViaLink -> {
                // Builds an invite message for tournamentName. Its link carries the tournament id
                // encrypted by AESUtils and the current time; an encryption exception is printed
                // and not rethrown.
                var encryptString = ""
                try {
                    encryptString = AESUtils.encrypt(tournamentId.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Date.time is milliseconds since the epoch, so the GMT time zone of the calendar
                // does not change the number.
                val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
                val currentLocalTime = cal.time
                val timeStamp = currentLocalTime.time

                Logger.d("encypt str $encryptString")
                Logger.d("timeStamp str $timeStamp")
                Logger.d("encypt str $encryptString")
                val shareText = getString(
                    R.string.invite_team_in_tournament_msg,
                    tournamentName,
                    "https://sportsapp.example/invite-tournament/$encryptString/$timeStamp"
                )
                // The share sheet reads its type, title, text and labels from the arguments
                // bundle, which has to be attached before show adds the fragment.
                val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
                val bundle = Bundle()
                bundle.putString("extra_share_type", "text/plain")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", shareText)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString("extra_share_content_type", "Team Invitation")
                bundle.putString("extra_share_content_name", tournamentName)

                shareBottomSheetFragment.arguments = bundle
                shareBottomSheetFragment.show(activity!!.supportFragmentManager, shareBottomSheetFragment.tag)
            }
            // Tapping the logo opens the logo source chooser.
            R.id.imgVTeamProfilePicture -> showImageSourceDialog(getString(R.string.add_team_logo))
        }
    }

    /**
     * Arguments are read and listeners attached here because the synthetic view references such as
     * etSearchName and atCityTown resolve against the view that onCreateView returned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        // Runs after readArguments, so the picker and cropper exist before any logo tap can reach
        // them.
        setupImagePicker()

        // Done on the city field only hides the keyboard. Returning true consumes that action, and
        // any other action falls through to default handling.
        atCityTown.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Utils.hideKeyboard(activity!!)
                true
            } else {
                false
            }
        }
    }

    /**
     * Acts only while the sync progress dialog is showing. If cities arrived while the fragment
     * was paused, the dialog is dismissed and the list loaded; otherwise the receiver dropped in
     * onPause is registered again to wait for the broadcast.
     */
    override fun onResume() {
        super.onResume()
        if (progressDialog?.isShowing == true) {
            if (NorviRex.getInstance().appDataManager.activeCities.size > 0) {
                progressDialog?.dismiss()
                loadCityList()
            } else if (metaDataReceiver == null) {
                metaDataReceiver = MetaDataSyncReceiver()
                activity?.registerReceiver(
                    metaDataReceiver,
                    IntentFilter("intent_action_metadata_sync")
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // The receiver is registered in loadCityList and unregistered on every pause. It is
        // re-registered on resume while the sync dialog is still showing, and a sync that
        // finished while paused refreshes the city list then.
        if (metaDataReceiver != null) {
            activity?.unregisterReceiver(metaDataReceiver)
            metaDataReceiver = null
        }
    }

    /**
     * Creates the team on the server. cityId is recomputed from the city field's text, replacing
     * any value from the autocomplete click; 0 means no local city has that name, and nothing is
     * sent.
     */
    fun addTeam() {
        cityId = NorviRex.getInstance().appDataManager.getCityId(atCityTown.text.toString())
        if (cityId == 0) {
            activity?.let { ToastUtils.showToast(it, getString(R.string.city_no_available)) }
            return
        }
        // City and tournament ids are sent as strings, and tournamentId is 0 when the screen has
        // no tournament.
        val addTeamRequest = AddTeamRequest(
            etSearchName.text.toString().trim { it <= ' ' },
            "" + cityId,
            "" + tournamentId
        )
        // Reuses a dialog left open by checkSimilarTeams instead of stacking a second one.
        if (dialog == null)
            dialog = Utils.showLoadingDialog(activity, true)

        ApiClient.execute(
            "add_team",
            NorviRex.restClient.addTeam(
                Utils.getAuthToken(activity),
                NorviRex.getInstance().accessToken2,
                addTeamRequest
            ), object : ApiCallback {


                override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                    // Results that arrive after the fragment is detached are dropped, because the
                    // code below reads views and the activity.
                    if (!isAdded) {
                        return
                    }
                    Utils.dismissDialog(dialog)
                    if (err != null) {
                        Logger.d("err $err")
                        // Server errors go to showTip, which highlights the part after the last
                        // Tip: marker.
                        showTip(err.message)
                    } else {
                        Logger.d("SearchActivity", "response: $response")
                        val element = response!!.data as JsonObject
                        Logger.d("JSON $element")


                        try {
                            val teamObject = JSONObject(element.toString())
                            // Builds the Team from the reply's data object and records the current
                            // user as creator before the row is stored.
                            val team = Team(teamObject)
                            val user = NorviRex.getInstance().currentUser
                            if (user != null) {
                                team.fk_createdBy =
                                    user.userId
                                // With a logo chosen, the upload runs first and its callback
                                // stores the team; otherwise the team is stored right away. Both
                                // paths end in storeTeamAndGoOn.
                                if (!TextUtils.isEmpty(logoImagePath) && updateLogoOnSave) {
                                    uploadLogo(team)
                                } else {
                                    storeTeamAndGoOn(team)
                                }
                            } else {
                                throw NullPointerException()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                }
            })
    }

    /**
     * Without CAMERA granted, a rationale dialog appears whose action button requests the
     * permission. With it granted, the camera picker opens at once.
     */
    fun checkCameraPermission() {
        if ((ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED)
        ) {
            showCameraPermissionRationale()
        } else {
            pickImageFromCamera()
        }
    }

    /**
     * Asks the server whether teams similar to the trimmed name exist in the resolved city. An
     * error reply counts as a go-ahead, and addTeam runs with the loading dialog still open. A
     * success opens SimilarTeamsActivity, whose result is handled under selectTeamRequestCode.
     */
    fun checkSimilarTeams() {
        cityId = NorviRex.getInstance().appDataManager.getCityId(atCityTown.text.toString())
        if (cityId == 0) {
            activity?.let { ToastUtils.showToast(it, getString(R.string.city_no_available)) }
            return
        }
        // Stored in the shared dialog field, so addTeam reached from the error path reuses it and
        // its own callback dismisses it.
        dialog = Utils.showLoadingDialog(activity, true)

        ApiClient.execute(
            "check_user_clone_match",
            NorviRex.restClient.checkSimilarTeamsExists(
                Utils.getAuthToken(activity), NorviRex.getInstance().accessToken2,
                etSearchName.text.toString().trim { it <= ' ' },
                cityId
            ), object : ApiCallback {


                override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("err $err")
                        addTeam()


                    } else {
                        Utils.dismissDialog(dialog)
                        Logger.d("Response  " + response!!.data.toString())

                        // Hands the similar-teams screen the same name, city, teamId and
                        // tournament context, so a team picked there can be returned straight to
                        // onActivityResult.
                        val intent = Intent(activity, SimilarTeamsActivity::class.java)
                        intent.putExtra(
                            "team_name",
                            etSearchName.text.toString().trim { it <= ' ' })
                        intent.putExtra("city_id", cityId)
                        intent.putExtra("teamId", teamId)
                        intent.putExtra("tournament_id", tournamentId)
                        intent.putExtra("is_tournament_match", isTournamentMatch)
                        startActivityForResult(intent, selectTeamRequestCode)
                    }
                }
            })


    }

    /**
     * Empties both inputs. finishWithTeam calls it before opening a team profile, so the form is
     * blank on return.
     */
    fun clearInputs() {
        atCityTown.setText("")
        etSearchName.setText("")
    }

    /**
     * Copies the host activity's intent extras into the fields, wires the click listeners and sets
     * the starting city. It dereferences activity with !!, so it must run while attached, and it
     * ends with loadCityList, which may start the metadata sync.
     */
    fun readArguments() {
        // The add-myself checkbox starts hidden; storeTeamAndGoOn and saveTeamPlayers still read
        // its checked state.
        cbAddMySelf.visibility = View.GONE
        if (activity!!.intent != null && activity!!.intent.hasExtra("teamId")) {
            teamId = activity!!.intent.extras!!.getInt("teamId")

        }

        // The intent extra wins, MyMatchTeamSelection's tournamentId is the fallback, and
        // otherwise the value stays 0.
        if (activity!!.intent != null && activity!!.intent.hasExtra("tournament_id")) {
            tournamentId = activity!!.intent.extras!!.getInt("tournament_id")

        } else if (activity is MyMatchTeamSelection) {
            tournamentId = (activity as MyMatchTeamSelection).tournamentId

        }

        if (activity!!.intent != null && activity!!.intent.hasExtra("is_tournament_match")) {
            isTournamentMatch = activity!!.intent.extras!!.getBoolean("is_tournament_match")

        }

        if (activity!!.intent != null && activity!!.intent.hasExtra("extra_tournament_name")) {
            tournamentName = activity!!.intent.extras!!.getString("extra_tournament_name")

        }

        imgVTeamProfilePicture.setOnClickListener(this)

        // Also sets the activity title when the fragment is hosted in the main activity flow.
        isMainActivity = activity!!.intent.getBooleanExtra("MainActivity", false)
        if (isMainActivity) {
            activity!!.title = getString(R.string.create_your_team)
        }
        btnAdd.setOnClickListener(this)
        btnCancel.setOnClickListener(this)
        btnInviteViaLink.setOnClickListener(this)
        // The starting city is the current user's cityId when isMqttConnected is false, and the
        // stored pref_city_id otherwise. Only the city_id extra below also writes a name into the
        // field.
        if (!NorviRex.getInstance().isMqttConnected) {
            cityId = NorviRex.getInstance().currentUser!!.cityId

        } else {
            cityId =
                PreferenceUtil.getInstance(activity, PrefKeys.PREF_NAME)!!.getInt("pref_city_id")
        }

        // A city_id extra overrides both sources and fills in its name through restoreCityName.
        if (activity!!.intent.hasExtra("city_id")) {
            cityId = activity!!.intent.extras!!.getInt("city_id")
            restoreCityName()

        }

        // Runs last, after cityId and the city text are settled.
        loadCityList()
    }

    /**
     * Chains the two helpers: a picked image goes to the cropper with a fixed 800 by 800 aspect,
     * and a successful crop becomes logoImagePath and the preview. imageCropper is assigned within
     * this same call, before any pick can complete, which the !! uses in the pick callback depend
     * on.
     */
    fun setupImagePicker() {
        imagePicker = ImagePicker(activity)
        imagePicker?.setCallback(object : ImagePicker.ImagePickCallback {
            override fun onImagePicked(imagePath: String) {

                // An empty path or a missing activity falls to the else branch, which shows an
                // error toast only when an activity is present.
                if (!TextUtils.isEmpty(imagePath) && activity != null) {
                    selectedFile = File(imagePath)
                    Logger.e("mCurrentSelectFile ", "- ${selectedFile!!}")
                    imageCropper!!.setAspect(800, 800)
                    imageCropper!!.setMinSize(1, 1)
                    imageCropper!!.setFixedAspect(true)
                    imageCropper!!.cropImage(selectedFile)
                } else {
                    if (activity != null)
                        activity?.let { ToastUtils.showToast(it, "select image file error") }
                }
            }

            override fun onImagePickFailed() {
                if (activity != null)
                    activity?.let { ToastUtils.showToast(it, "select image file error") }
            }
        })

        imageCropper = ImageCropper(this)
        imageCropper?.setCallback(object : ImageCropper.ImageCropCallback {
            override fun onImageCropped(
                status: ImageCropper.ImageCropStatus,
                outputFile: File?,
                errorOrWarningMessage: File?,
                outputUri: Uri?
            ) {
                selectedFile = null
                if (status == ImageCropper.ImageCropStatus.success) {
                    // A success with no usable uri shows the placeholder and leaves logoImagePath
                    // as it was.
                    if (outputUri == null || Utils.isBlankString(outputUri.toString())) {
                        imgVTeamProfilePicture.setBackgroundResource(R.drawable.ic_placeholder_player)
                    } else {
                        // Only the uri's path is kept, and uploadLogo later opens it as a plain
                        // File.
                        logoImagePath = outputUri.path
                        updateLogoOnSave = true
                        Logger.e("logoImagePath", "= ${logoImagePath!!}")
                        imgVTeamProfilePicture.visibility = View.VISIBLE
                        tvCircleOverlayButton.text = getString(R.string.btn_edit)

                        Utils.loadImageFromUri(
                            activity, outputUri, imgVTeamProfilePicture, true, true
                        )
                    }

                } else if (status == ImageCropper.ImageCropStatus.error_illegal_input_file) {
                    if (activity != null)
                        activity?.let { ToastUtils.showToast(it, "input file error") }
                } else if (status == ImageCropper.ImageCropStatus.error_illegal_out_file) {
                    if (activity != null)
                        activity?.let { ToastUtils.showToast(it, "output file error") }
                }
            }
        })
    }

    /**
     * Shows the permission dialog, where only the btnAction button requests CAMERA under
     * cameraPermissionRequestCode; this listener does nothing for any other button.
     */
    fun showCameraPermissionRationale() {
        val clickListener = View.OnClickListener { v ->
            if (v.id == R.id.btnAction) {
                ActivityCompat.requestPermissions(
                    activity!!,
                    arrayOf(Manifest.permission.CAMERA), cameraPermissionRequestCode
                )
            }
        }
        Utils.showPermissionDialog(
            activity,
            R.drawable.camera_graphic,
            getString(R.string.permission_title),
            getString(R.string.camera_permission_msg),
            getString(R.string.im_ok),
            getString(R.string.not_now),
            clickListener,
            false
        )
    }

    /**
     * Fills the city autocomplete from appDataManager.activeCities. When that list is empty, it
     * starts MetaDataIntentService, shows a progress dialog and registers MetaDataSyncReceiver,
     * which calls this method again when the sync broadcast arrives.
     */
    fun loadCityList() {
        val cities = NorviRex.getInstance().appDataManager.activeCities
        if (cities.size == 0) {
            //meta sync is not done
            PreferenceUtil.getInstance(activity, PrefKeys.PREF_NAME)!!.put("sync_date_time", 0L)
            val intent = Intent(activity, MetaDataIntentService::class.java)
            // From Android O on, a service started while the app may be in the background has to
            // be started with startForegroundService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity!!.startForegroundService(intent)
            } else {
                activity!!.startService(intent)
            }

            progressDialog = Utils.showProgressDialog(
                activity,
                getString(R.string.loadin_meta_data),
                false
            )

            // Skips registration when a receiver is already waiting, which keeps a single
            // registration.
            if (metaDataReceiver == null) {
                metaDataReceiver = MetaDataSyncReceiver()
                activity?.registerReceiver(
                    metaDataReceiver,
                    IntentFilter("intent_action_metadata_sync")
                )
            }
            return
        }

        // City names are copied in list order into a plain array for the adapter.
        val arrCities = arrayOfNulls<String>(cities.size)
        run {
            var i = 0
            val n = cities.size
            while (i < n) {
                arrCities[i] = cities[i].cityName
                i++
            }
        }

        val adapter =
            ArrayAdapter<String>(activity!!, R.layout.raw_autocomplete_city_item, arrCities)
        // Suggestions appear once two characters are typed.
        atCityTown.threshold = 2
        atCityTown.setAdapter<ArrayAdapter<String>>(adapter)
        // adapter.getItem(position) returns the name from the filtered list on screen, and every
        // city is then searched for a case-insensitive name match. With several matches the last
        // one wins, and with none cityId stays unchanged.
        atCityTown.onItemClickListener =
            AdapterView.OnItemClickListener { parent, arg1, position, arg3 ->
                for (city in cities!!) {
                    if ((adapter.getItem(position) as String).equals(city.cityName, ignoreCase = true)) {
                        cityId = city.pkCityId
                    }
                }
            }
    }

    /**
     * Writes the name for cityId into the city field, and a blank name leaves the field untouched.
     */
    fun restoreCityName() {
        val city =
            NorviRex.getInstance().appDataManager.getCityName(cityId)
        if (!Utils.isBlankString(city)) {
            atCityTown.setText(city)
        }
    }

    /**
     * Sets the picker size to 1000 by 1000, as the gallery path does, then opens the camera with
     * this fragment receiving the result.
     */
    fun pickImageFromCamera() {
        imagePicker!!.setSize(1000, 1000)
        imagePicker!!.pickFromCamera(this)
    }

    /**
     * Snack bar callback whose OK button only dismisses the bar.
     */
    class OkButtonListener : SnackBarView.SnackBarCallback {
        override fun onOkClicked(sb: SnackBarView) {

            sb.dismiss()
        }
    }

    /**
     * The request codes must differ from each other, because onActivityResult branches on them and
     * passes any other code to the image helpers.
     */
    companion object {
        private const val playingSquadRequestCode = 12
        private const val selectTeamResultRequestCode = 15
        private const val searchRequestCode = 4
        private const val galleryRequestCode = 3
        private const val backRequestCode = 10
        private const val teamProfileRequestCode = 1001
        private const val selectTeamRequestCode = 16
        private const val cameraPermissionRequestCode = 23
        /**
         * Held in the companion object, so every instance of this fragment shares one value and it
         * outlives a recreated instance in the same process. The squad result and
         * checkUserCreateMatch read it.
         */
        private var selectedTeam: Team? = null
    }

    /**
     * Shows message in a bottom snack bar with an OK button, highlighting Tip: plus the text after
     * the last Tip: marker. For "Name taken. Tip: try another", the split's last part is " try
     * another", so "Tip: try another" is highlighted. message must not be null.
     */
    fun showTip(message: String?) {

        val medium =
            Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
        val snackBarView = SnackBarView.Builder(activity!!)
        snackBarView.setPosition(SnackBarView.MessagePosition.BOTTOM)
        snackBarView.setMessage(
            Utils.getSpanTextSingleItem(
                activity!!,
                message!!,
                "Tip:" + message.split("Tip:").last()
            )
        )
        snackBarView.setTypeface(medium)

        snackBarView.setTextSize(Utils.getTextSize(activity!!, 16).toFloat())
        snackBarView.setTextColor(R.color.black_text)
        snackBarView.setButtonText("OK")
        snackBarView.setCallback(OkButtonListener())
        val bar = snackBarView.build()
        bar.show()
    }

    /**
     * Offers two logo sources, and each row dismisses the dialog before starting. The rel_camera
     * row, labelled upload_from_your_device, opens the device picker through openGalleryPicker.
     * The rel_gallery row opens SelectTournamentGalleryKt for a team logo, answered under
     * galleryRequestCode.
     */
    fun showImageSourceDialog(title: String) {
        val dialog = Dialog(activity!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_select_image)
        val txtTitle = dialog.findViewById<TextView>(R.id.txt_title)
        val cameraText = dialog.findViewById<TextView>(R.id.tvCamera)
        val ivPhoto = dialog.findViewById<ImageView>(R.id.imgPhoto)
        ivPhoto.setImageResource(R.drawable.upload_icon)
        val galleryText = dialog.findViewById<TextView>(R.id.tvGallery)
        cameraText.text = getString(R.string.upload_from_your_device)
        galleryText.text = getString(R.string.select_from_our_gallery)

        txtTitle.text = title
        val cameraRelative = dialog.findViewById<RelativeLayout>(R.id.rel_camera)
        val layVideo = dialog.findViewById<LinearLayout>(R.id.layVideo)

        cameraRelative.setOnClickListener {
            dialog.dismiss()
            openGalleryPicker()
        }
        val galleryRelative = dialog.findViewById<RelativeLayout>(R.id.rel_gallery)
        galleryRelative.setOnClickListener {
            dialog.dismiss()
            val galleryIntent = Intent(activity, SelectTournamentGalleryKt::class.java)
            galleryIntent.putExtra("galleryType", "logo")
            galleryIntent.putExtra("galleryFor", "team")
            startActivityForResult(galleryIntent, galleryRequestCode)
        }

        dialog.show()
    }

    /**
     * Sends the player ids for selectedTeam2 to the server, then saves locally only the players
     * the reply reports as added. On error, the flow still finishes with selectedTeam2 when
     * cbAddMySelf is checked, and the error message is toasted.
     */
    fun addPlayersToTeam(playerList: ArrayList<Player>) {

        val jsonArray = JsonArray()
        // Ids go into the JSON array in list order, so players 5 and 9 give [5,9].
        playerList.indices.forEach {
            jsonArray.add(playerList[it].pkPlayerId)
        }

        Logger.d("PLAYER IDS " + jsonArray)
        val addPlayerToTeamRequest = AddPlayerToTeamRequest(jsonArray, selectedTeam2!!.pk_teamID.toString())

        ApiClient.execute(
            "add_player_to_team",
            NorviRex.restClient.addPlayersToTeam(
                Utils.getAuthToken(activity),
                NorviRex.getInstance().accessToken2,
                addPlayerToTeamRequest
            ), object : ApiCallback {

                override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }

                    if (err != null) {
                        Logger.d("err $err")
                        if (cbAddMySelf.isChecked) {
                            finishWithTeam(selectedTeam2!!)
                        }
                        if (activity != null)
                            ToastUtils.showToast(activity!!, err.message)

                    } else {

                        val element = response!!.data as JsonObject
                        Logger.d("JSON $element")

                        try {
                            val jsonObject = JSONObject(element.toString())

                            if (activity != null)
                                // The server's message appears as an info dialog before the local
                                // save.
                                ToastUtils.showInfoDialog(
                                    activity!!,
                                    "",
                                    jsonObject.optString("message")
                                )

                            val not_added_players_arr = jsonObject.optJSONArray("not_added_players")
                            val already_added_players_arr = jsonObject.optJSONArray("already_added_players")

                            // The players saved locally are the ones not in "not_added_players",
                            // plus the ones in "already_added_players". When both arrays are
                            // empty, all requested players are saved. If only "not_added_players"
                            // is non-empty, only its rule applies. For example, requesting
                            // [5,7,9] with not_added [7] and already_added [] saves [5,9].
                            var addPlayerList = ArrayList<Player>()


                            if (not_added_players_arr.length() > 0) {
                                for (i in playerList.indices) {
                                    var flag = false
                                    for (j in 0 until not_added_players_arr.length()) {
                                        if (not_added_players_arr.optInt(j) == playerList[i].pkPlayerId) {
                                            flag = true
                                            break
                                        }
                                    }
                                    if (!flag) {
                                        addPlayerList.add(playerList[i])
                                    }
                                }
                            }

                            // When only already_added has entries, every player is kept, because
                            // an empty not_added makes the condition true for each. Requesting
                            // [5,7,9] with not_added [] and already_added [7] saves [5,7,9].
                            if (already_added_players_arr.length() > 0) {
                                for (i in playerList.indices) {
                                    var flag = false
                                    for (j in 0 until already_added_players_arr.length()) {
                                        if (already_added_players_arr.optInt(j) == playerList[i].pkPlayerId) {
                                            flag = true
                                            break
                                        }
                                    }
                                    if (flag || not_added_players_arr.length() == 0) {
                                        addPlayerList.add(playerList[i])
                                    }
                                }
                            }

                            if (already_added_players_arr.length() == 0 && not_added_players_arr.length() == 0)
                            {
                                // addPlayerList then refers to the same list object that was
                                // passed in.
                                addPlayerList = playerList
                            }

                            saveTeamPlayers(addPlayerList)

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Writes one team-player row per player for selectedTeam2 in a single insertRows call. The
     * third mapping value is 1 where the player id equals the current user's id and 0 otherwise,
     * so user 9 adding [5,9] gives flags 0 and 1.
     */
    fun saveTeamPlayers(playerList: ArrayList<Player>) {
        val mData = arrayOfNulls<ContentValues>(playerList.size)
        for (i in playerList.indices) {
            mData[i] = TeamPlayerMapping(
                selectedTeam2!!.pk_teamID,
                playerList[i].pkPlayerId,
                if (NorviRex.getInstance().currentUser!!.userId == playerList[i].pkPlayerId) 1 else 0,
                playerList[i].playerSkill
            ).contentValue
        }
        NorviRex.getInstance().appDataManager.insertRows(TeamPlayerTable.TABLE_NAME, mData)

        // Only the add-myself path continues from here to finishWithTeam.
        if (cbAddMySelf.isChecked) finishWithTeam(selectedTeam2!!)
    }

    /**
     * Chooses the exit once a team is ready, and does nothing when the fragment is detached. A
     * tournament match returns an empty RESULT_OK intent and finishes. The main activity flow
     * opens TeamProfileActivity for the new team under backRequestCode. Any other host opens it
     * under teamProfileRequestCode and forwards its FromStartMatch flag.
     */
    fun finishWithTeam(mTeam: Team) {

        if (isAdded)
            if (isTournamentMatch) {
                val returnIntent = Intent()
                activity!!.setResult(Activity.RESULT_OK, returnIntent)
                activity!!.finish()
            } else if (isMainActivity) {
                val intent = Intent(activity, TeamProfileActivity::class.java)
                clearInputs()
                // Stored so that players returned under backRequestCode are added to this team.
                selectedTeam2 = mTeam
                intent.putExtra("team_name", mTeam)
                intent.putExtra("new_team_added", true)
                intent.putExtra("player_ids", "")
                startActivityForResult(intent, backRequestCode)

                activity!!.onBackPressed()
            } else {
                val intent = Intent(activity, TeamProfileActivity::class.java)
                intent.putExtra(
                    "FromStartMatch",
                    activity!!.intent.getBooleanExtra("FromStartMatch", false)
                )
                clearInputs()
                intent.putExtra("team_name", mTeam)
                startActivityForResult(intent, teamProfileRequestCode)
            }
    }


    /**
     * The camera source goes through the permission check first, while the gallery source opens
     * directly.
     */
    override fun openCameraPicker() {
        checkCameraPermission()
    }

    override fun openGalleryPicker() {
        imagePicker!!.setSize(1000, 1000)
        imagePicker!!.pickFromGallery(this)
    }

    /**
     * Removing or cancelling a photo needs no action in this fragment.
     */
    override fun onPhotoRemoved() {}

    override fun onPickerCancelled() {}

    /**
     * Only a single granted result for the camera code opens the camera, and anything else for
     * that code shows a toast. Other request codes go to imagePicker.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            cameraPermissionRequestCode -> if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImageFromCamera()
            } else {
                activity?.let {
                    ToastUtils.showToast(
                        it,
                        "You need to grant camera permission to use camera"
                    )
                }
            }
            else -> {
                imagePicker?.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Cancels calls by the same tag strings that were passed to ApiClient.execute, and a tag must
     * match exactly for its call to be cancelled here.
     */
    override fun onStop() {
        ApiClient.cancel("add_player_to_team")
        ApiClient.cancel("add_team")
        ApiClient.cancel("upload_media")
        ApiClient.cancel("get-tournaments-by-scorer")
        ApiClient.cancel("check_user_create_match")
        super.onStop()
    }

    /**
     * The image helpers write their state into the fragment's bundle here and read it back in
     * onViewStateRestored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker?.onSaveInstanceState(outState)
        imageCropper?.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        imagePicker?.onViewStateRestored(savedInstanceState)
        imageCropper?.onViewStateRestored(savedInstanceState)
    }

    /**
     * Uploads the file at logoImagePath as a multipart part tied to team.pk_teamID. A returned url
     * becomes team.teamLogoUrl; after an error the team has no url, but storeTeamAndGoOn runs in
     * both cases, so team creation goes on without the logo.
     */
    fun uploadLogo(team: Team) {
        val file = File(logoImagePath)
        val body = ProgressRequestBody.createMultipartBodyPart(
            file,
            null
        )
        val loadingProgressDialog =
            Utils.showLoadingDialog(activity, true)
        ApiClient.execute(
            "upload_media",
            NorviRex.restClient.uploadMedia(
                Utils.getAuthToken(activity),
                if (!NorviRex.getInstance()
                        .isMqttConnected
                ) NorviRex.getInstance().currentUser!!.accessToken else null,
                null, team.pk_teamID, null,
                null, null, null, null, null, null, null, null, null, body
            ), object : ApiCallback {

                override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                    // This call has its own loading dialog, separate from the shared dialog field.
                    Utils.dismissDialog(loadingProgressDialog)
                    if (err != null) {
                        Logger.d("err $err")
                        if (activity != null) {
                            ToastUtils.showToast(activity!!, err.message)
                        }
                    } else {
                        val element = response!!.data as JsonObject
                        Logger.d("JSON $element")
                        try {
                            val jsonObject = JSONObject(element.toString())
                            team.teamLogoUrl = jsonObject.optString("url")
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    storeTeamAndGoOn(team)

                }
            })
    }

    /** Stores the new team locally, then adds the user to it or finishes with it. */
    private fun storeTeamAndGoOn(team: Team) {
        // The team row is stored before any player call, because addPlayersToTeam and
        // finishWithTeam continue with this team.
        NorviRex.getInstance().appDataManager.insertRows(
            TeamTable.TABLE_NAME,
            arrayOf(team.contentValue)
        )

        if (activity != null) {
            // With add-myself checked, the current user is added as the only player and
            // finishWithTeam runs after saveTeamPlayers; otherwise the flow finishes now.
            if (cbAddMySelf.isChecked) {
                selectedTeam2 = team
                addPlayersToTeam(arrayListOf(Player(NorviRex.getInstance().currentUser!!.userId,
                    NorviRex.getInstance().currentUser!!.name)))
            } else {
                finishWithTeam(team)
            }
        }
    }

    /**
     * An inner class so it can reach the fragment's progress dialog and loadCityList. If the sync
     * ended with no cities, loadCityList starts another sync and shows a new dialog, while the
     * receiver already registered is kept.
     */
    inner class MetaDataSyncReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (isAdded) {
                if (progressDialog != null)
                    progressDialog?.dismiss()
                loadCityList()
            }
        }
    }

    /**
     * Asks the server whether a match between pk_teamID, which is this screen's teamId, and
     * pkTeamID, the picked team, may be created in tournamentId. A refusal shows an alert with the
     * server's message and a button to pick another team. Approval opens the squad screen for the
     * companion selectedTeam, answered under playingSquadRequestCode.
     */
    fun checkUserCreateMatch(
        pk_teamID: Int,
        pkTeamID: Int,
        tournamentId: Int
    ) {
        val progressDialog = Utils.showLoadingDialog(activity, true)
        val createMatchRequest =
            CheckUserCreateMatchRequest(pk_teamID, pkTeamID, tournamentId)
        ApiClient.execute(
            "check_user_create_match",
            NorviRex.restClient.checkUserCanCreateMatch(
                Utils.getAuthToken(activity),
                NorviRex.getInstance().accessToken2, createMatchRequest
            ), object : ApiCallback {

                override fun onApiResult(err: ErrorResponse?, response: BaseResponse?) {
                    // The dialog is dismissed before the isAdded check, so it closes even for a
                    // detached fragment.
                    Utils.dismissDialog(progressDialog)
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("err $err")

                        Utils.showAlertDialog(
                            activity,
                            getString(R.string.msg_team_selection),
                            err.message,
                            true,
                            3,
                            getString(R.string.btn_another_team),
                            "",
                            null,
                            false
                        )

                    } else {
                        Logger.d("Response  " + response!!.data.toString())

                        if (selectedTeam == null) {
                            return
                        }

                        val intent = Intent(activity, PlayingSquadActivityNew::class.java)
                        intent.putExtra("selected_team_name", selectedTeam)
                        intent.putExtra("from_search", true)
                        startActivityForResult(intent, playingSquadRequestCode)
                        Utils.setSearchFlag(activity, true)
                    }
                }
            })
    }

    /**
     * Set search focus to manage edittext
     *
     * @param searchText search to focus edittext
     */
    fun setSearchFocus(searchText: String?) {

        // Ignores null text, and also ignores calls when the fragment is not added, since the
        // synthetic field references need an attached view.
        if (searchText == null || !isAdded) {
            return
        }
        etSearchName.setText(searchText)
        etSearchName.requestFocus()
        etSearchName.setSelection(etSearchName.text!!.length)
        Utils.showKeyboard(activity, etSearchName)
    }
}
