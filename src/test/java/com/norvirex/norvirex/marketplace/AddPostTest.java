/*
 * Walks through adding a marketplace post under Robolectric: choosing a sub-category and photo,
 * entering details, choosing a city, previewing and publishing. setUp saves a user with seller_id
 * 5 and answers the form-data request with one category, one sub-category and the title and
 * description length limits. chooseCategoryAndPhoto runs the category screen and returns the
 * intent it starts, which carries the request object and image list into the details screen. The
 * tests check what the screens send, read back through last, and the result each screen hands
 * back.
 */
package com.norvirex.norvirex.marketplace;

import static com.norvirex.norvirex.ScreenHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.content.ContentValues;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.android.view.RichEditor;
import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt;
import com.norvirex.norvirex.model.City;
import com.norvirex.norvirex.model.Media;

import app.db.scoring.CityTable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.BackendStandIn;

/** Adding a marketplace post: its category from the form data, photos, the details, saved. */
@RunWith(RobolectricTestRunner.class)
public class AddPostTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Before
    public void setUp() {
        AppHost.backend.answers.clear();
        AppHost.backend.requests.clear();
        NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                "{\"user_id\": 12, \"name\": \"Asha\", \"access_token\": \"t\", \"seller_id\": 5}").getAsJsonObject());
        // setting_data sets the title limit to 40, which the details screen shows as 0/40 before
        // anything is typed.
        AppHost.backend.answer("GET", "marketplace/get-marketplace-form-data", 200, "{\"data\": {\"category_data\": [{\"category_master_id\": 1,"
                + " \"category_name\": \"Equipment\", \"sub_category_data\": [{\"sub_category_master_id\": 11, \"sub_category_name\": \"Bats\"}]}],"
                + " \"setting_data\": {\"title_char_limit\": 40, \"title_char_min_limit\": 3, \"desc_char_limit\": 500, \"desc_char_min_limit\": 10}}}");
    }

    /**
     * Latest recorded request for the method and path, or null; earlier matches are overwritten.
     */
    static BackendStandIn.Recorded last(String method, String path) {
        BackendStandIn.Recorded found = null;
        for (BackendStandIn.Recorded r : AppHost.backend.requests()) {
            if (r.method.equals(method) && r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }

    /** The category screen with Bats chosen and one photo picked; the details screen it opens. */
    static Intent chooseCategoryAndPhoto() throws Exception {
        ActivityChooseCategoryKt categories = Robolectric.buildActivity(ActivityChooseCategoryKt.class).setup().get();
        RecyclerView list = categories.findViewById(R.id.rvCategory);
        // Waits for the first category row, built from the form data.
        assertTrue(waitFor(() -> list.getLayoutManager().findViewByPosition(0) != null, 4000));
        // The sub-categories are child views of the row; child 0 is Bats, id 11.
        ViewGroup subCategories = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.lnrSubCategories);
        assertEquals("Bats", ((TextView) subCategories.getChildAt(0)).getText().toString());
        subCategories.getChildAt(0).performClick();

        // btnAddPhotos is expected to start an ACTION_GET_CONTENT picker, whose result is then
        // delivered by hand.
        categories.findViewById(R.id.btnAddPhotos).performClick();
        Intent picker = shadowOf(categories).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // A three-byte temporary file, handed back to the screen as a file URI.
        File photo = File.createTempFile("bat", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // receiveResult delivers the picker result to the screen as if the picker had returned it.
        shadowOf(categories).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The count shown is the number of photos picked, here 1.
        assertEquals("1 photos chosen", ((TextView) categories.findViewById(R.id.tvPhotos)).getText().toString());

        categories.findViewById(R.id.btnNext).performClick();
        Intent details = shadowOf(categories).getNextStartedActivity();
        assertEquals(ActivityAddPostDetailsKt.class.getName(), details.getComponent().getClassName());
        // The request object carries sub-category 11 from the tap.
        assertEquals(Integer.valueOf(11), ((AddMarketPlaceDateRequestKt) details.getSerializableExtra("add_post_request")).getSubCategoryId());
        ArrayList<Media> images = details.getParcelableArrayListExtra("image_list");
        // The Media's mediaUrl is expected to be the file path, not the URI string.
        assertEquals(photo.getPath(), images.get(0).mediaUrl);
        return details;
    }

    @Test
    public void aPostIsMadeFromItsCategoryPhotoAndDetailsAndSavedAsADraft() throws Exception {
        Intent details = chooseCategoryAndPhoto();
        // Built from the category screen's intent, so the request and image list carry over.
        ActivityAddPostDetailsKt activity = Robolectric.buildActivity(ActivityAddPostDetailsKt.class, details).setup().get();
        assertEquals("0/40", ((TextView) activity.findViewById(R.id.tvTitleCharacterLimit)).getText().toString());
        ((EditText) activity.findViewById(R.id.edtPostTitle)).setText("Willow bat");
        ((RichEditor) activity.findViewById(R.id.rEditorPostDescription)).setHtml("Grade one willow, used one season");
        ((EditText) activity.findViewById(R.id.edtPrice)).setText("4500");
        // Both answers are set before any button press; the add answer's market_place_id 900 is
        // what the upload body is expected to carry.
        AppHost.backend.answer("POST", "marketplace/add-market-place", 200, "{\"data\": {\"market_place_id\": 900}}");
        AppHost.backend.answer("POST", "other/upload", 200, "{\"data\": {\"media_id\": 5}}");

        // Cancel opens a dialog whose btnAction leads to the draft save checked below.
        activity.findViewById(R.id.btnCancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        assertTrue(waitFor(activity::isFinishing, 4000));
        JsonObject sent = JsonParser.parseString(last("POST", "marketplace/add-market-place").body).getAsJsonObject();
        assertEquals("Willow bat", sent.get("title").getAsString());
        assertTrue(sent.get("description").getAsString().contains("Grade one willow, used one season"));
        assertEquals("4500", sent.get("price").getAsString());
        // is_draft 1 marks this as a draft save.
        assertEquals(1, sent.get("is_draft").getAsInt());
        // The sub-category 11 chosen on the category screen reaches the add request.
        assertEquals(11, sent.get("sub_category_id").getAsInt());
        BackendStandIn.Recorded upload = last("POST", "other/upload");
        // The upload body holds a market_place_id form field with the 900 from the add answer.
        assertTrue(upload.body.contains("name=\"market_place_id\"") && upload.body.contains("900"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default is false, so this passes only if is_ad_draft is present and true.
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("is_ad_draft", false));
    }

    @Test
    public void anEmptyTitleShowsItsMessage() throws Exception {
        Intent details = chooseCategoryAndPhoto();
        ActivityAddPostDetailsKt activity = Robolectric.buildActivity(ActivityAddPostDetailsKt.class, details).setup().get();
        // btnNext with an empty title shows a toast and starts nothing.
        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPostGetsItsCityIsPreviewedAndPublished() throws Exception {
        // City 3 is inserted active so the location list has one row to check.
        City pune = new City();
        pune.pkCityId = 3;
        pune.cityName = "Pune";
        ContentValues row = pune.getContentValue();
        // IS_ACTIVE is added to the row built by getContentValue.
        row.put(CityTable.IS_ACTIVE, 1);
        NorviRex.getInstance().getAppDataManager().insertRows(CityTable.TABLE_NAME, new ContentValues[]{row});
        // The request carries title, description and price only; no sub-category is set here.
        AddMarketPlaceDateRequestKt request = new AddMarketPlaceDateRequestKt();
        request.setTitle("Willow bat");
        request.setDescription("Grade one willow, used one season");
        request.setPrice("4500");
        ActivityChooseLocationKt location = Robolectric.buildActivity(ActivityChooseLocationKt.class, new Intent()
                .putExtra("add_post_request", request).putParcelableArrayListExtra("image_list", new ArrayList<Media>())).setup().get();
        // The first press, with no city checked, only shows the toast.
        location.findViewById(R.id.btnNext).performClick();
        assertEquals("Please choose at least one city", ShadowToast.getTextOfLatestToast());
        ListView cities = location.findViewById(R.id.lvCities);
        // Checks row 0, city 3.
        cities.setItemChecked(0, true);
        location.findViewById(R.id.btnNext).performClick();
        Intent preview = shadowOf(location).getNextStartedActivity();
        // The preview intent opens the detail screen in preview mode.
        assertTrue(preview.getBooleanExtra("is_preview", false));

        // The payment-check and activation paths use seller 5 and post 900, the ids in this add
        // answer.
        AppHost.backend.answer("POST", "marketplace/add-market-place", 200,
                "{\"data\": {\"market_place_id\": 900, \"seller_id\": 5, \"is_payment_flag\": false}}");
        AppHost.backend.answer("GET", "marketplace/check-seller-payment-flow/5/900", 200,
                "{\"data\": {\"is_payment_flag\": false, \"is_active_flag\": true}}");
        AppHost.backend.answer("POST", "marketplace/active-market-place/900", 200, "{\"data\": {\"market_place_id\": 900}}");
        MarketPlacePostDetailActivity activity = Robolectric.buildActivity(MarketPlacePostDetailActivity.class, preview).setup().get();
        assertEquals("Willow bat", ((TextView) activity.findViewById(R.id.tvPostTitle)).getText().toString());
        assertEquals("Pune", ((TextView) activity.findViewById(R.id.tvCity)).getText().toString());
        // btnPositive and then the dialog's btnAction publish the post.
        activity.findViewById(R.id.btnPositive).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        assertTrue(waitFor(activity::isFinishing, 4000));
        JsonObject sent = JsonParser.parseString(last("POST", "marketplace/add-market-place").body).getAsJsonObject();
        // city_ids is sent as the string "3", from the checked city.
        assertEquals("3", sent.get("city_ids").getAsString());
        assertEquals(1, sent.get("is_publish").getAsInt());
        // The activation request is expected to mark the post as not free with is_free_post=0.
        assertTrue(last("POST", "marketplace/active-market-place/900").query.contains("is_free_post=0"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
