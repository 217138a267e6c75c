/*
 * Unit tests of the loop range value. The util helpers read each end of the range and give -1 for
 * a null range. isValid holds only for a non-negative start with an end after it. A Parcel write
 * and read keeps both positions.
 */
package com.naver.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoopRangeTest {

    @Test
    public void utilReadsEachEndOfTheRange() {
        LoopRange range = new LoopRange(1000, 5000);
        assertEquals(1000, LoopRange.LoopRangeUtil.getStartPos(range));
        assertEquals(5000, LoopRange.LoopRangeUtil.getEndPos(range));
        assertEquals(-1, LoopRange.LoopRangeUtil.getStartPos(null));
        assertEquals(-1, LoopRange.LoopRangeUtil.getEndPos(new LoopRange(0, -1)));
    }

    @Test
    public void validOnlyWhenEndIsAfterANonNegativeStart() {
        assertTrue(LoopRange.LoopRangeUtil.isValid(new LoopRange(0, 5000)));
        // Equal ends, 3000 and 3000, make an empty range and count as invalid, so the end must be
        // strictly greater than the start.
        assertFalse(LoopRange.LoopRangeUtil.isValid(new LoopRange(3000, 3000)));
        assertFalse(LoopRange.LoopRangeUtil.isValid(new LoopRange(-1, 3000)));
        assertFalse(LoopRange.LoopRangeUtil.isValid(null));
    }

    @Test
    public void survivesAParcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        new LoopRange(1200, 3400).writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed, because otherwise createFromParcel would start
        // reading after the written data.
        parcel.setDataPosition(0);
        LoopRange read = LoopRange.CREATOR.createFromParcel(parcel);
        assertEquals(1200, read.getStartPos());
        assertEquals(3400, read.getEndPos());
        parcel.recycle();
    }
}
