/*
 * Picks a default portrait drawable for a boy or a girl from a small fixed array. The index is the
 * current time in milliseconds modulo the array length.
 */
package com.pelnetix.nearplayer.uiutils;

import com.pelnetix.nearplayer.R;

public class PortraitImgResUtils {

    private static final int[] BoyPortrait = {R.drawable.boy_c_10, R.drawable.boy_c_2};
    private static final int[] GirlPortrait = {R.drawable.girl_c_20, R.drawable.girl_c_6};

    public static int getDefaultBoyPortraitResId(){
        int len = BoyPortrait.length;
        // With two entries, an even millisecond count picks index 0 and an odd one picks index 1.
        int id = (int) (System.currentTimeMillis() % len);
        return BoyPortrait[id];
    }

    public static int getDefaultGirlPortraitResId(){
        int len = GirlPortrait.length;
        int id = (int) (System.currentTimeMillis() % len);
        return GirlPortrait[id];
    }
}
