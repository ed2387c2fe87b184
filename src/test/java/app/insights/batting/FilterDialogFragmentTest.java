package app.insights.batting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import com.norvirex.norvirex.model.FilterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import app.insights.FilterChangeListener;

@RunWith(RobolectricTestRunner.class)
public class FilterDialogFragmentTest {

    public static class Host extends FragmentActivity implements FilterChangeListener {
        Integer chosen;
        String key;

        @Override
        public void onFilterSelected(Integer selectedId, String filterType) {
            chosen = selectedId;
            key = filterType;
        }
    }

    @Test
    public void theChosenRowGoesBackByIndexWithTheFilterKey() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat);
        FilterDialogFragment dialog = FilterDialogFragment.Companion.newInstance();
        Bundle args = new Bundle();
        args.putString("dialog_title", "Wagon Wheel");
        args.putString("filterType", "filterWagonWheel");
        args.putParcelableArrayList("filter_data", new ArrayList<>(Arrays.asList(
                new FilterModel("All Innings", true), new FilterModel("1st Innings", false))));
        args.putInt("selectedFilter", 0);
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "fragment_alert");
        ShadowLooper.idleMainLooper();

        RadioGroup rows = (RadioGroup) ((ViewGroup) dialog.requireView()).getChildAt(1);
        assertTrue(((RadioButton) rows.getChildAt(0)).isChecked());
        rows.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Integer.valueOf(1), host.chosen);
        assertEquals("filterWagonWheel", host.key);
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("fragment_alert") == null);
    }
}
