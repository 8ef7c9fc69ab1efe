/*
 * Constant tables: the 26 letters A to Z, and resource arrays of three entries each, one entry per
 * theme. A theme position p picks entry p from every theme array, so these arrays must keep the
 * same length and order. A position of 3 or more would be out of range.
 */
package com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.utils;

import com.fast.myphonephotodialer.myphoto.myphotophonedialer.phonedialer.R;

/**
 * The letter labels of contacts without a photo, and the themes: one entry per theme in each
 * table, indexed by the stored theme position.
 */
public class AlphabetLabels {
    public static final String[] letterLabels = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * The same array object as letterLabels, not a copy; final fixes only the reference, so a
     * write to an element shows through both names.
     */
    public static final String[] labels = letterLabels;

    public static final int[] themeImages = {R.drawable.theme_preview_1, R.drawable.theme_preview_2, R.drawable.theme_preview_3};
    public static final int[] digitIcons = {R.drawable.key_bg_1, R.drawable.key_bg_2, R.drawable.key_bg_3};
    /**
     * Same array object as digitIcons, as textColors is to labelColors below.
     */
    public static final int[] keyIcons = digitIcons;
    public static final int[] callIcons = {R.drawable.call_btn_1, R.drawable.call_btn_2, R.drawable.call_btn_3};
    public static final int[] labelColors = {R.color.key_label_1, R.color.key_label_2, R.color.key_label_3};
    public static final int[] textColors = labelColors;
}
