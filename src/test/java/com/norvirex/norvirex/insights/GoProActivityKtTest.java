package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norvirex.norvirex.AppHost;
import com.norvirex.norvirex.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoProActivityKtTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend(null);
    }

    @Test
    public void theGoProScreenTellsWhatItOpensAndAPurchaseStaysUnpaid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoProActivityKt.class)
                .putExtra("pro_from_tag", "PLAYER_PROFILE_PRO").putExtra("isProFromType", "player")
                .putExtra("isProFromTypeId", 12).putExtra("insights_promo_code", "CRIC10");
        GoProActivityKt activity = Robolectric.buildActivity(GoProActivityKt.class, intent).setup().get();

        assertEquals("Go Pro to open the insights of this player (12).", ((TextView) activity.findViewById(R.id.tvProFor)).getText().toString());
        assertEquals("Promo code: CRIC10", ((TextView) activity.findViewById(R.id.tvPromoCode)).getText().toString());

        AppHost.backend.requests.clear();
        activity.findViewById(R.id.btnGoPro).performClick();
        assertEquals("The payment was not made. Pro is not active.", ShadowToast.getTextOfLatestToast());
        assertTrue(AppHost.backend.requests().isEmpty());
    }
}
