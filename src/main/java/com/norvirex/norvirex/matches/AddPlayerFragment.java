/*
 * Adds a player to a team, or a scorer when the host intent sets "isAddScorer", from a form with a
 * name, a phone number and an optional photo. The form can also be filled from a search or scanner
 * result, or from a picked contact, which submits it at once. On Add, validateInput runs and then
 * the server is asked whether the phone number exists. An error reply leads to createPlayer or
 * createUser, while a found player is confirmed in a dialog. A photo picked through the image
 * picker and cropper sets imagePath and is uploaded after creation. Every successful path ends in
 * setResultAndFinish, which returns the player to the host activity.
 */
package com.norvirex.norvirex.matches;

import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.common.util.StringEncryptor;
import com.norvirex.android.util.AppUtils;
import app.db.scoring.PlayerTable;
import app.db.scoring.TeamPlayerTable;
import app.core.main.adapter.CountryAdapter;
import app.core.main.PhotoSourceListener;
import app.network.ApiClient;
import app.network.ApiCallback;
import app.gallery.ImageCropper;
import app.gallery.ImagePicker;
import com.norvirex.android.util.ToastUtils;
import app.logging.core.Logger;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.CheckPlayerExistRequest;
import com.norvirex.norvirex.api.request.CreatePlayerRequest;
import com.norvirex.norvirex.api.request.CreateUserRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Country;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.user.BarcodeScannerActivityKt;
import com.norvirex.merhi.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.MultipartBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AddPlayerFragment.OnFragmentInteractionListener} interface.
 */
public class AddPlayerFragment extends Fragment implements AdapterView.OnItemSelectedListener,
        View.OnClickListener, ProgressRequestBody.UploadCallbacks, PhotoSourceListener {

    /**
     * These views are bound by ButterKnife in onCreateView, so they are null until that call and
     * must not be touched earlier.
     */
    @BindView(R.id.etSearchName)
    public EditText etName;
    @BindView(R.id.etPhoneNumber)
    public EditText etPhoneNumber;
    @BindView(R.id.btnAdd)
    public Button btnAdd;
    @BindView(R.id.layoutAddNewplayer)
    public LinearLayout layoutAddNewplayer;
    @BindView(R.id.ilPhoneNumber)
    public TextInputLayout ilPhoneNumber;
    @BindView(R.id.ilName)
    public TextInputLayout ilName;
    @BindView(R.id.imgVPlayerProfilePicture)
    public CircleImageView imgVPlayerProfilePicture;
    @BindView(R.id.btnInviteViaLink)
    public Button btnInviteViaLink;
    @BindView(R.id.tvAddPlayerTitle)
    public TextView tvAddPlayerTitle;
    @BindView(com.norvirex.norvirex.R.id.tvWeWillSendSms)
    public TextView tvWeWillSendSms;
    @BindView(com.norvirex.norvirex.R.id.txt_why_phone)
    public Button txt_why_phone;

    /**
     * Team the player is added to. In player mode it comes from the host intent's "team_name"
     * extra in onViewCreated, and the scan click may set it again. createPlayer, the local mapping
     * rows and the invite link all read its id.
     */
    public Team team;
    public ImagePicker imagePicker;
    /**
     * Local path of the cropped photo, set only by a successful crop. A non-null value makes
     * createPlayer and createUser upload the photo before finishing. Tapping the photo view clears
     * it, so an old crop is dropped unless a new one succeeds.
     */
    public String imagePath;
    /**
     * File picked from gallery or camera and passed to the cropper. Every crop result resets it to
     * null.
     */
    public File currentSelectedFile;
    public ImageCropper imageCropper;
    /**
     * Read from the host intent in onViewCreated. It picks the scorer texts and createUser when
     * true, and the player texts and createPlayer when false.
     */
    public boolean addScorer;
    /**
     * Only read in scorer mode, where it comes from the "city_id" extra, defaulting to 0.
     * createUser sends it as a string.
     */
    public int cityId;
    @BindView(com.norvirex.norvirex.R.id.spCountryPicker)
    public AppCompatSpinner spCountryPicker;
    /**
     * Countries from the app data manager. Index i here matches countryNames[i] and spinner
     * position i, and stripCountryCode relies on that when it selects a country by index.
     */
    public ArrayList<Country> countries = new ArrayList<>();
    public String[] countryNames;
    @BindView(com.norvirex.norvirex.R.id.tvCountryCodePicker)
    public TextView tvCountryCodePicker;
    /**
     * Phone length bounds, inclusive. They start at 10 and 10, are replaced by the user's country
     * in onViewCreated, and may change again in stripCountryCode. The max also caps typing through
     * the input filter.
     */
    public int mobileMaxLength = 10;
    public int mobileMinLength = 10;
    @BindView(com.norvirex.norvirex.R.id.tvAddTeamLogoText)
    public TextView tvAddTeamLogoText;
    /**
     * Server id of the selected country. It starts at 1, is replaced by the current user's
     * country, and may be switched by a picked contact's country code. createPlayer and createUser
     * send it.
     */
    public int countryId = 1;
    @BindView(com.norvirex.norvirex.R.id.tvAddContactNote)
    public TextView tvAddContactNote;
    @BindView(com.norvirex.norvirex.R.id.btnAddFromContact)
    public Button btnAddFromContact;

    public AddPlayerFragment() {
        // Required empty public constructor
    }

    /**
     * Spinner selection is ignored, so countryId and the length limits change only in
     * onViewCreated and stripCountryCode.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }


    @Override
    public void onProgressUpdate(int percentage) {
    }

    /**
     * Cancels each request this fragment enqueues, using the same tags given to ApiClient.enqueue,
     * before the fragment stops.
     */
    @Override
    public void onStop() {
        ApiClient.cancel("upload_media");
        ApiClient.cancel("check_player_exist");
        ApiClient.cancel("create_player");
        ApiClient.cancel("create_user");
        super.onStop();
    }

    /**
     * Only RESULT_OK results are handled. A cancelled scan, search or contact pick leaves the form
     * unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // When the result carries a "Selected Player", the same intent is marked
                // "from_search" and passed on as this activity's result, which ends the flow.
                // Without it, the "search" extra prefills the name so a new player can be entered.
                case 4:
                    if (data.hasExtra("Selected Player")) {

                        Player selectedPlayer = data.getExtras().getParcelable("Selected Player");
                        btnAdd.setVisibility(View.GONE);
                        layoutAddNewplayer.setVisibility(View.GONE);
                        btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));

                        if (selectedPlayer != null) {
                            data.putExtra("from_search", true);
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        }
                    } else {
                        prefillNameFromIntent(data);
                    }
                    break;
                case 5:
                    // barcode scanner
                    if (data.hasExtra("Selected Player")) {

                        Player selectedPlayer = data.getExtras().getParcelable("Selected Player");
                        btnAdd.setVisibility(View.GONE);
                        layoutAddNewplayer.setVisibility(View.GONE);
                        btnAdd.setText(getString(com.norvirex.norvirex.R.string.btn_add));

                        // Unlike request code 4, a scanner result without a player changes nothing
                        // here.
                        if (selectedPlayer != null) {
                            data.putExtra("from_search", true);
                            getActivity().setResult(Activity.RESULT_OK, data);
                            getActivity().finish();
                        }
                    }
                    break;
                // Result of openContactPicker. The returned URI is queried for the number, display
                // name and row id.
                case 15:

                    Uri result = data.getData();
                    Logger.d("Uri " + result);

                    String phoneNumber = null;

                    String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone._ID};

                    Cursor cursorPhone = getActivity().getContentResolver().query(result,
                            projection, null, null, null);
                    // Only the first row is read. A null or empty cursor leaves the form
                    // untouched.
                    if (cursorPhone != null && cursorPhone.getCount() > 0) {
                        cursorPhone.moveToFirst();
                        int phoneIndex = cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        // Normalises the number. For example, "+91 (98765) 43-210" loses spaces,
                        // dashes and brackets and becomes "+919876543210".
                        phoneNumber = cursorPhone.getString(phoneIndex).trim().replace(" ", "").replace("-", "").replace("(", "").replace(")", "");

                        // The length check runs before stripping. stripCountryCode then also
                        // switches the country label, countryId and length limits to the matching
                        // country. With a country whose code is "+91" and whose limits are 10 and
                        // 10, "+919876543210" passes and becomes "9876543210".
                        if (isValidPhoneForCountry(phoneNumber)) {

                            phoneNumber = stripCountryCode(phoneNumber);

                            int nameIndex = cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                            String name = cursorPhone.getString(nameIndex).trim();

                            int contactIdIndex = cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
                            String contactId = cursorPhone.getString(contactIdIndex);

                            Logger.d("contactId " + contactId);

                            // prefillContact ends by clicking Add, so picking a valid contact
                            // starts validation and the existence check right away.
                            prefillContact(name, phoneNumber);
                        } else {
                            ToastUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_phone_number_not_valid));
                        }
                    }

                    break;
                // Any other request code goes to the image picker and cropper. If the helpers are
                // null, they are rebuilt and this result is not forwarded.
                default:
                    Logger.e("call ", "on ac");
                    if (imagePicker != null) {
                        imagePicker.onActivityResult(requestCode, resultCode, data);
                        imageCropper.onActivityResult(requestCode, resultCode, data);
                    } else {
                        initImageHelpers();
                    }

                    break;


            }

        }
    }

    /**
     * Copies the "search" extra into the name field when present, then focuses it with the cursor
     * at the end and shows the Add button.
     */
    public void prefillNameFromIntent(Intent intent) {

        if (intent != null && intent.hasExtra("search"))
            etName.setText(intent.getExtras().getString("search"));

        etName.requestFocus();
        etName.setSelection(etName.getText().length());
        AppUtils.hideKeyboard(getActivity(), etName);
        AppUtils.showKeyboard(getActivity(), etName);
        Logger.d("name " + etName.getText());
        btnAdd.setVisibility(View.VISIBLE);

    }

    /**
     * Replaces the name only when the given name is non-empty, but always sets the phone number.
     * It then shows Add and clicks it.
     */
    public void prefillContact(String name, String number) {

        if (!AppUtils.isEmptyString(name)) {
            etName.setText(name.trim());
            if (!AppUtils.isEmptyString(etName.getText().toString()))
                etName.setSelection(etName.getText().toString().trim().length());
        }

        etName.requestFocus();

        etPhoneNumber.setText(number);
        AppUtils.hideKeyboard(getActivity(), etName);
        AppUtils.showKeyboard(getActivity(), etName);
        Logger.d("name " + etName.getText());
        Logger.d("number " + etPhoneNumber.getText());
        btnAdd.setVisibility(View.VISIBLE);

        // callOnClick routes to onClick with the btnAdd id, which runs validateInput and then
        // checkPlayerExist.
        btnAdd.callOnClick();

    }

    /**
     * The host context must implement OnFragmentInteractionListener, or attaching throws
     * ClassCastException with the context named in the message. The interface has no methods, so
     * only the type is enforced.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            OnFragmentInteractionListener listener = (OnFragmentInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Ignores clicks while detached, because every branch uses getActivity or getString.
     */
    @Override
    public void onClick(View v) {
        if (!isAdded())
            return;

        switch (v.getId()) {
            case R.id.btnAdd:
                if (validateInput()) {
                    AppUtils.hideKeyboard(getActivity(), v);
                    checkPlayerExist();
                }
                break;

            // Opens the scanner in "addPlayer" mode and forwards the team when the host intent has
            // one. The result returns under request code 5.
            case R.id.btnScanCode:
                Intent buttonScanQR = new Intent(getActivity(), BarcodeScannerActivityKt.class);
                buttonScanQR.putExtra("barcodeScanType", "addPlayer");
                if (getActivity().getIntent() != null && getActivity().getIntent().hasExtra("team_name")) {
                    team = getActivity().getIntent().getParcelableExtra("team_name");
                    buttonScanQR.putExtra("team_name", team);
                }
                startActivityForResult(buttonScanQR, 5);
                getActivity().overridePendingTransition(com.norvirex.norvirex.R.anim.activity_start_in, com.norvirex.norvirex.R.anim.activity_start_out);
                break;

            // Clearing the path first means a cancelled or failed crop leaves no photo to upload.
            case R.id.imgVPlayerProfilePicture:
                imagePath = null;
                showImageSelectDialog();
                break;

            case com.norvirex.norvirex.R.id.txt_why_phone:
                showWhyPhoneDialog();
                break;

            // Requires team to be non-null. onViewCreated sets it only in player mode, where this
            // button is made visible. If encryption throws, the link is built with an empty string
            // in place of the team id.
            case R.id.btnInviteViaLink:
                String encryptTeamId = "";
                try {
                    encryptTeamId = StringEncryptor.encrypt(String.valueOf(team.getPk_teamID()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // getTime gives milliseconds since the epoch whatever the calendar's time zone, so
                // the timestamp does not depend on the "GMT" choice.
                Date d11 = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTime();
                long timeStamp = d11.getTime();
                Logger.d("encypt str " + encryptTeamId);
                Logger.d("timeStamp str " + timeStamp);

                // The invite message is built from a string resource with the team name and a link
                // made of the encrypted team id and the timestamp.
                String msg = getString(com.norvirex.norvirex.R.string.invite_in_team_msg, team.getName(), "https://app.example/invite-team/" + encryptTeamId + "/" + timeStamp);
                ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null);

                // These arguments tell the share sheet to share the message as plain text and
                // label the shared content as a team invitation.
                Bundle bundle = new Bundle();
                bundle.putString("extra_share_type", "text/plain");
                bundle.putString("dialog_title", "Share via");
                bundle.putString("extra_share_text", msg);
                bundle.putBoolean("extra_is_share", true);
                bundle.putString("extra_share_content_type", "Team Invitation");
                bundle.putString("extra_share_content_name", team.getName());

                shareBottomSheetFragment.setArguments(bundle);
                shareBottomSheetFragment.show(getActivity().getSupportFragmentManager(), shareBottomSheetFragment.getTag());

                break;
            case com.norvirex.norvirex.R.id.btnAddFromContact:
                pickContactWithPermission();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_add_player, container, false);
        // Binding must happen before onViewCreated, which sets listeners on the bound views.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnAdd.setOnClickListener(this);
        btnInviteViaLink.setOnClickListener(this);
        txt_why_phone.setOnClickListener(this);
        imgVPlayerProfilePicture.setOnClickListener(this);
        btnAddFromContact.setOnClickListener(this);

        // The country code label and countryId come from the logged-in user, falling back to "+91"
        // and 1 when there is none.
        String countryCodePlaceholder = "+91";
        if (NorviRex.getInstance().getCurrentUser() != null) {
            countryCodePlaceholder = NorviRex.getInstance().getCurrentUser().getCountryCode();
        } else {
            countryCodePlaceholder = "+91";
        }

        if (NorviRex.getInstance().getCurrentUser() != null) {
            countryId = NorviRex.getInstance().getCurrentUser().getCountryId();
        } else {
            countryId = 1;
        }

        tvCountryCodePicker.setText(countryCodePlaceholder);
        // Dereferences getExtras directly, so the host intent must carry extras.
        addScorer = getActivity().getIntent().getExtras().getBoolean("isAddScorer", false);
        // Player mode loads the team and shows the invite button. Scorer mode instead reads cityId
        // and swaps the hints and SMS text.
        if (!addScorer) {
            tvAddPlayerTitle.setText(getString(com.norvirex.norvirex.R.string.add_player_one_buy_one_title));
            tvAddTeamLogoText.setText(getString(com.norvirex.norvirex.R.string.player_scorer_photo, "Player"));
            tvAddContactNote.setText(getString(com.norvirex.norvirex.R.string.add_player_from_contacts_or_link));
            team = getActivity().getIntent().getParcelableExtra("team_name");
            btnInviteViaLink.setVisibility(View.VISIBLE);
        } else {
            tvAddPlayerTitle.setText(getString(com.norvirex.norvirex.R.string.add_player_manually, "scorer"));
            tvAddTeamLogoText.setText(getString(com.norvirex.norvirex.R.string.player_scorer_photo, "Scorer"));
            tvAddContactNote.setText(getString(com.norvirex.norvirex.R.string.note_add_player_from_contacts, "scorer"));
            cityId = getActivity().getIntent().getIntExtra("city_id", 0);
            ilName.setHint(getString(com.norvirex.norvirex.R.string.scorer_name));
            tvWeWillSendSms.setText(getString(com.norvirex.norvirex.R.string.sms_msg));
        }

        // Builds countryNames in the same order as countries and remembers the position whose id
        // equals countryId. Position 0 is used when none matches. The spinner stays hidden but
        // keeps this selection.
        NorviRex.getInstance();
        countries = NorviRex.appDataManager.getCountries();
        countryNames = new String[countries.size()];
        int selectedCountryPos = 0;
        int i = 0;
        for (Country country : countries) {
            countryNames[i] = country.getCountryName();
            if (country.getPk_CountryId() == countryId) {
                selectedCountryPos = i;
            }
            i = i + 1;
        }
        spCountryPicker.setVisibility(View.GONE);
        CountryAdapter dataAdapter = new CountryAdapter(getActivity(), countryNames);
        spCountryPicker.setAdapter(dataAdapter);
        spCountryPicker.setOnItemSelectedListener(this);
        spCountryPicker.setSelection(selectedCountryPos);
        tvCountryCodePicker.setText(countryCodePlaceholder);

        NorviRex.getInstance();
        // Length bounds come from the selected country. A null lookup keeps the defaults of 10 and
        // 10.
        Country country = NorviRex.appDataManager.getCountry(countryId);
        if (country != null) {
            mobileMaxLength = country.getMobileMaxLength();
            mobileMinLength = country.getMobileMinLength();
        }
        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mobileMaxLength)});
        initImageHelpers();

        // Done on the phone keyboard only hides the keyboard and consumes the action. It does not
        // submit the form.
        etPhoneNumber.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideSoftKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Code 23 comes from showCameraPermissionDialog and code 12 from pickContactWithPermission.
     * Any other code is passed to imagePicker, which assumes initImageHelpers has already run. The
     * camera branch requires exactly one granted result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 23) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCameraForImage();
            } else {
                ToastUtils.showToast(getActivity(), "You need to grant camera permission to use camera");
            }

        } else if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openContactPicker();
            } else {
                ToastUtils.showToast(getActivity(), "You need to grant contacts permission to pick contacts");
            }

        } else {
            imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * When the picker is null, rebuilding it means its saved state is not restored here. The
     * cropper is restored in both cases, because initImageHelpers creates it too.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (imagePicker != null) {
            imagePicker.onRestoreInstanceState(savedInstanceState);
        } else {
            initImageHelpers();
        }

        if (imageCropper != null) {
            imageCropper.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * The cropper is saved only together with the picker, since initImageHelpers always creates
     * both.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imagePicker != null) {
            imagePicker.onSaveInstanceState(outState);
            imageCropper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onRemovePhotoSelected() {
    }

    /**
     * Asks the picker for up to 1000 by 1000 pixels. The cropper later writes an 800 by 800
     * square.
     */
    @Override
    public void onGallerySelected() {
        imagePicker.setImageSize(1000, 1000);
        imagePicker.openGallery(this);
    }

    @Override
    public void onDialogDismissed() {
    }

    @Override
    public void onCameraSelected() {
        checkCameraPermission();
    }

    /**
     * When the camera permission is missing, an explanatory dialog appears first. The system
     * request is made only after the user taps its action button.
     */
    public void checkCameraPermission() {
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            showCameraPermissionDialog();
        } else {
            openCameraForImage();
        }
    }

    /**
     * Sends the label's country code, the phone number and the trimmed name. Any error reply is
     * taken as "not found" and leads to creation by mode. A success reply describes the existing
     * player, which is shown in a confirmation dialog.
     */
    public final void checkPlayerExist() {

        CheckPlayerExistRequest request = new CheckPlayerExistRequest(tvCountryCodePicker.getText().toString(), etPhoneNumber.getText().toString(), etName.getText().toString().trim());
        final Dialog dialog = AppUtils.showProgress((Context) getActivity(), true);
        ApiClient.enqueue("check_player_exist", NorviRex.restClient.checkPlayerIsExist(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse baseResponse) {

                AppUtils.dismissProgress(dialog);

                if (err != null) {
                    Logger.d("err " + err);
                    if (addScorer) {
                        createUser();
                    } else {
                        createPlayer();
                    }
                    return;
                }

                // Converts the Gson data to org.json by way of its string form, because Player is
                // built from a JSONObject. Parse failures are only printed, and the progress
                // dialog is already gone.
                JsonElement data = (JsonObject) baseResponse.getData();
                Logger.d("JSON " + data);

                try {
                    JSONObject json = new JSONObject(data.toString());

                    final Player player = new Player(json, true);
                    String msg = null;
                    String title = null;

                    if (addScorer) {
                        msg = getString(com.norvirex.norvirex.R.string.already_exists_scorer_msg, player.getMobile(), player.getName(), player.getName());
                        title = getString(com.norvirex.norvirex.R.string.already_exists_scorer_title);
                    } else {
                        msg = getString(com.norvirex.norvirex.R.string.already_exists_player_msg, player.getName(), player.getMobile());
                        title = getString(com.norvirex.norvirex.R.string.already_exists_player_title);
                    }
                    // Only the btnAction button acts. In player mode it stores the existing player
                    // and its team mapping locally. Both modes then finish with fromSearch true,
                    // while the other button just closes the dialog.
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (v.getId() == R.id.btnAction) {
                                if (!addScorer) {
                                    NorviRex.getInstance();
                                    NorviRex.appDataManager.insertRows(PlayerTable.CONTENT_URI, new ContentValues[]{player.getContentValue()});
                                    // Marks the mapping 1 when the player is the logged-in user.
                                    int isCurrentUser = NorviRex.getInstance().getCurrentUser() != null && NorviRex.getInstance().getCurrentUser().getUserId() == player.getPkPlayerId() ? 1 : 0;
                                    TeamPlayerMapping teamPlayerMapping = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(), isCurrentUser, player.getPlayerSkill());
                                    NorviRex.getInstance();
                                    NorviRex.appDataManager.insertRows(TeamPlayerTable.CONTENT_URI, new ContentValues[]{teamPlayerMapping.getContentValue()});
                                }

                                setResultAndFinish(player, true);
                            }
                        }
                    };
                    AppUtils.showAlertDialog(getActivity(), title, msg,
                            true, 3, getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel), onClickListener, false);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends country code, countryId, phone, trimmed name and team id. On success the player and
     * its team mapping are written to local tables, then the photo is uploaded or the activity
     * finishes. On error a toast is shown and the form stays open.
     */
    public final void createPlayer() {
        CreatePlayerRequest request = new CreatePlayerRequest(tvCountryCodePicker.getText().toString(), String.valueOf(countryId), etPhoneNumber.getText().toString(), etName.getText().toString().trim(), String.valueOf(team.getPk_teamID()));
        final Dialog dialog = AppUtils.showProgress((Context) getActivity(), true);
        ApiClient.enqueue("create_player", NorviRex.restClient.createPlayer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse baseResponse) {

                AppUtils.dismissProgress(dialog);

                if (err != null) {
                    Logger.d("err " + err);
                    ToastUtils.showToast(getActivity(), err.getMessage());
                    return;
                }

                JsonElement data = (JsonObject) baseResponse.getData();
                Logger.d("JSON " + data);
                try {
                    JSONObject json = new JSONObject(data.toString());

                    Player player = new Player(json, true);
                    NorviRex.getInstance();
                    NorviRex.appDataManager.insertRows(PlayerTable.CONTENT_URI, new ContentValues[]{player.getContentValue()});
                    // The mapping gets 1 only when a user is logged in and that user's id equals
                    // the new player's id, and 0 otherwise.
                    int isCurrentUser = NorviRex.getInstance().getCurrentUser() != null && NorviRex.getInstance().getCurrentUser().getUserId() == player.getPkPlayerId() ? 1 : 0;
                    TeamPlayerMapping teamPlayerMapping = new TeamPlayerMapping(team.getPk_teamID(), player.getPkPlayerId(), isCurrentUser, player.getPlayerSkill());
                    NorviRex.getInstance();
                    NorviRex.appDataManager.insertRows(TeamPlayerTable.CONTENT_URI, new ContentValues[]{teamPlayerMapping.getContentValue()});

                    if (imagePath != null) {
                        uploadPlayerPhoto(player);
                    } else {
                        setResultAndFinish(player, false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Scorer path. It sends cityId instead of a team id and writes nothing locally, so only the
     * returned player is passed to the photo upload or to setResultAndFinish.
     */
    public final void createUser() {
        CreateUserRequest request = new CreateUserRequest(tvCountryCodePicker.getText().toString(), String.valueOf(countryId), etPhoneNumber.getText().toString(), etName.getText().toString().trim(), String.valueOf(cityId));
        final Dialog dialog = AppUtils.showProgress((Context) getActivity(), true);
        ApiClient.enqueue("create_user", NorviRex.restClient.createUser(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), request), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse baseResponse) {

                AppUtils.dismissProgress(dialog);
                if (err != null) {
                    Logger.d("err " + err);
                    ToastUtils.showToast(getActivity(), err.getMessage());
                    return;
                }

                JsonElement data = (JsonObject) baseResponse.getData();
                Logger.d("JSON " + data);
                try {
                    JSONObject json = new JSONObject(data.toString());

                    Player player = new Player(json, true);
                    if (imagePath != null) {
                        uploadPlayerPhoto(player);
                    } else {
                        setResultAndFinish(player, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Uploads the file at imagePath as a multipart part for the new player's id, sending the
     * access token only when a user exists. On success the "url" field becomes the photo, or an
     * empty string if the field is missing, and the activity finishes. On error the player already
     * exists, but the activity stays open with a toast.
     */
    public final void uploadPlayerPhoto(final Player player) {

        MultipartBody.Part fileBody = null;
        fileBody = ProgressRequestBody.createMultipartBodyPart(new File(imagePath), null);
        final Dialog dialog = AppUtils.showProgress((Context) getActivity(), true);
        ApiClient.enqueue("upload_media", NorviRex.restClient.uploadMedia(AppUtils.getDeviceId(getActivity()), !NorviRex.getInstance().hasNoUser() ? NorviRex.getInstance().getAccessToken2() : null, player.getPkPlayerId(), null, null, null,
                null, null, null, null, null, null, null, null, fileBody), new ApiCallback() {
            @Override
            public void onApiResult(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                if (err != null) {
                    Logger.d("err " + err);
                    ToastUtils.showToast(getActivity(), err.getMessage());
                    return;
                }

                JsonElement data = (JsonObject) baseResponse.getData();
                Logger.d("JSON " + data);
                try {
                    JSONObject json = new JSONObject(data.toString());
                    player.setPhoto(json.optString("url"));
                    setResultAndFinish(player, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * The dialog reports the chosen source back through onGallerySelected, onCameraSelected,
     * onRemovePhotoSelected or onDialogDismissed.
     */
    public final void showImageSelectDialog() {
        AppUtils.showPhotoSourceDialog(getActivity(), this, false, getString(com.norvirex.norvirex.R.string.title_select_photo));
    }

    /**
     * The positive button only dismisses the dialog. No other button is handled.
     */
    public final void showWhyPhoneDialog() {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        break;

                }
            }
        };
        AppUtils.showAlertDialog(getActivity(), "Why phone number?",
                getString(com.norvirex.norvirex.R.string.why_need_user_number), "OK", "", onClickListener, true);
    }

    public void openCameraForImage() {
        imagePicker.setImageSize(1000, 1000);
        imagePicker.openCamera(AddPlayerFragment.this);
    }

    /**
     * Request code 23 must match the camera branch of onRequestPermissionsResult.
     */
    public final void showCameraPermissionDialog() {


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.btnAction) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 23);
                }
            }
        };

        AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.camera_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.camera_permission_msg),
                getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), onClickListener, false);


    }

    /**
     * Replaces both helpers on every call. A picked path goes to the cropper, set for a square 800
     * by 800 output. A successful crop sets imagePath and shows the preview, so imagePath is only
     * set after both pick and crop complete.
     */
    public final void initImageHelpers() {
        imagePicker = new ImagePicker(getActivity());
        imagePicker.setCallback(new ImagePicker.ImagePickCallback() {
            @Override
            public void onImagePicked(String path) {
                // An empty path is treated like a pick error, and no crop starts.
                if (!TextUtils.isEmpty(path)) {

                    currentSelectedFile = new File(path);
                    Logger.e("mCurrentSelectFile ", "- " + currentSelectedFile);
                    imageCropper.setOutputSize(800, 800);
                    imageCropper.setAspectRatio(1, 1);
                    imageCropper.setScaleEnabled(true);
                    imageCropper.startCrop(currentSelectedFile);

                } else {
                    ToastUtils.showToast(getActivity(), "select image file error");
                }
            }

            @Override
            public void onImagePickError() {
                ToastUtils.showToast(getActivity(), "select image file error");
            }
        });

        imageCropper = new ImageCropper(this);
        imageCropper.setCallback(new ImageCropper.ImageCropCallback() {
            @Override
            public void onCropResult(ImageCropper.ImageCropStatus status, File inputFile, File outputFile, Uri outputUri) {

                currentSelectedFile = null;
                if (status == ImageCropper.ImageCropStatus.success) {
                    // A success without a usable URI shows the placeholder and leaves imagePath as
                    // it was.
                    if (outputUri == null || AppUtils.isEmptyString(outputUri.toString())) {
                        imgVPlayerProfilePicture.setBackgroundResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
                        return;
                    }
                    imagePath = outputUri.getPath();
                    Logger.e("imagePath", "= " + imagePath);
                    imgVPlayerProfilePicture.setVisibility(View.VISIBLE);
                    AppUtils.loadImage(getActivity(), outputUri, imgVPlayerProfilePicture, true, true);

                } else if (status == ImageCropper.ImageCropStatus.error_illegal_input_file) {
                    ToastUtils.showToast(getActivity(), "input file error");
                } else if (status == ImageCropper.ImageCropStatus.error_illegal_out_file) {
                    ToastUtils.showToast(getActivity(), "output file error");
                }
            }

        });
    }

    /**
     * Does nothing when detached. Otherwise it returns the player under "Selected Player", adding
     * "from_search" when fromSearch is true, and closes the host activity.
     */
    public final void setResultAndFinish(Player player, boolean fromSearch) {
        if (getActivity() == null) {
            return;
        }

        Intent data = new Intent();
        data.putExtra("Selected Player", player);
        if (fromSearch)
            data.putExtra("from_search", true);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    /**
     * Checks fields in order and stops at the first failure, which sets an error and moves focus.
     * The checks are: non-empty name, a name AppUtils accepts, non-empty phone, and phone length
     * within the inclusive bounds. With bounds of 10 and 10, "987654321" fails on length.
     */
    public final boolean validateInput() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_name));
            etName.requestFocus();
            return false;
        }

        if (!AppUtils.isValidName(etName.getText().toString().trim())) {
            ilName.setError(getString(com.norvirex.norvirex.R.string.error_please_valid_name));
            etName.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
            ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
            etPhoneNumber.requestFocus();
            return false;
        } else {
            if ((etPhoneNumber.getText().toString().trim().length() > mobileMaxLength) || (etPhoneNumber.getText().toString().trim().length() < mobileMinLength)) {
                ilPhoneNumber.setError(getString(com.norvirex.norvirex.R.string.error_please_enter_phone_number));
                etPhoneNumber.requestFocus();
                return false;
            }

            // Only applies when the code label reads "+91". The number must then be ten digits
            // starting with 3 to 9, so "9876543210" passes and "1234567890" shows a toast without
            // setting a field error.
            if (tvCountryCodePicker.getText().toString().equalsIgnoreCase("+91")) {
                if (!etPhoneNumber.getText().toString().trim().matches("^[3-9][0-9]{9}+")) {
                    ToastUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.error_please_enter_valid__phone_number));
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Picking with the phone content type returns a phone row URI, which the request code 15
     * branch queries for the NUMBER column. If the intent cannot start, the exception is only
     * printed.
     */
    public final void openContactPicker() {
        try {
            Uri uri = Uri.parse("content://contacts");
            Intent pickIntent = new Intent(Intent.ACTION_PICK, uri);
            pickIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
            startActivityForResult(pickIntent, 15);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void pickContactWithPermission() {
        // Below Android 6.0, permissions are granted at install, so the picker opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The request runs only while attached, because requestPermissions needs a
                        // host. Code 12 must match the contacts branch of
                        // onRequestPermissionsResult.
                        if (v.getId() == R.id.btnAction) {
                            if (!isAdded()) {
                                return;
                            }
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 12);
                        }
                    }
                };

                AppUtils.showPermissionDialog(getActivity(), com.norvirex.norvirex.R.drawable.contact_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(com.norvirex.norvirex.R.string.contact_permission_msg),
                        getString(com.norvirex.norvirex.R.string.im_ok), getString(com.norvirex.norvirex.R.string.not_now), onClickListener, false);

            } else {
                openContactPicker();
            }

        } else {
            openContactPicker();
        }
    }

    /**
     * The first country in list order whose code is a prefix wins, and that country's spinner
     * position, label, countryId and length limits become active. One leading "0" is then removed,
     * so "09876543210" with no matching code becomes "9876543210".
     */
    public String stripCountryCode(String phoneNo) {

        if (countries == null || countries.size() == 0)
            countries = NorviRex.getInstance().getAppDataManager().getCountries();
        for (int i = 0; i < countries.size(); i++) {
            String cc = countries.get(i).getCountryCode();
            if (phoneNo.startsWith(cc)) {
                phoneNo = phoneNo.replace(cc, "");

                if (spCountryPicker.getCount() > i)
                    spCountryPicker.setSelection(i);
                tvCountryCodePicker.setText(cc);
                countryId = countries.get(i).getPk_CountryId();

                mobileMaxLength = countries.get(i).getMobileMaxLength();
                mobileMinLength = countries.get(i).getMobileMinLength();
                etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mobileMaxLength)});
                break;
            }
        }

        if (phoneNo.startsWith("0"))
            phoneNo = phoneNo.substring(1);

        return phoneNo;

    }

    /**
     * Uses the same first-prefix match as stripCountryCode, then checks the remaining length
     * against that country's inclusive bounds. A leading "0" is not removed here before the length
     * check.
     */
    public final boolean isValidPhoneForCountry(String phoneNo) {
        if (countries == null || countries.size() == 0)
            countries = NorviRex.getInstance().getAppDataManager().getCountries();

        for (int i = 0; i < countries.size(); i++) {
            String cc = countries.get(i).getCountryCode();

            if (phoneNo.startsWith(cc)) {
                phoneNo = phoneNo.replace(cc, "");
                return (phoneNo.trim().length() <= countries.get(i).getMobileMaxLength() && phoneNo.trim().length() >= countries.get(i).getMobileMinLength());
            }
        }
        // numbers without a known country code are accepted
        return true;
    }
}
