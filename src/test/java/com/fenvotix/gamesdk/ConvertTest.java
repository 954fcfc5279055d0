/*
 * Checks how Convert scales the game's 960x640 design onto a 1920x1080 dp landscape mdpi screen:
 * 1080/640 = 1.6875 is smaller than 1920/960 = 2, so both axes use 1.6875.
 */
package com.fenvotix.gamesdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The user center's scaling from the game's 960x640 design to the screen. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void bothAxesTakeTheSmallerRatioAndTruncate() {
        Convert convert = Convert.sharedConvert();
        convert.init(RuntimeEnvironment.getApplication());
        assertEquals(1.6875f, convert.getSx(), 0f);
        assertEquals(1.6875f, convert.getSy(), 0f);
        // Results are truncated rather than rounded: 10 × 1.6875 = 16.875 gives 16, and 818 ×
        // 1.6875 = 1380.375 gives 1380.
        assertEquals(16, convert.getW(10));
        assertEquals(1080, convert.getH(640));
        assertEquals(1380, convert.getW(818));
    }
}
