package app.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

    @Test
    public void partnershipLabelsAreOrdinalsWithTheTeensAsTh() {
        assertEquals("1st", NumberUtils.formatNumber(1));
        assertEquals("3rd", NumberUtils.toLabel(3));
        assertEquals("11th", NumberUtils.formatNumber(11));
        assertEquals("13th", NumberUtils.formatNumber(13));
        assertEquals("22nd", NumberUtils.formatNumber(22));
        assertEquals("112th", NumberUtils.formatNumber(112));
    }

    @Test
    public void durationIsWholeMinutesAndZeroForAMissingStart() {
        assertEquals("12", NumberUtils.getDuration("2024-05-01T10:00:00", "2024-05-01T10:12:59"));
        assertEquals("0", NumberUtils.getDuration(null, "2024-05-01T10:12:59"));
    }
}
