/*
 * Pairs int arrays of attribute ids for two custom views, RoundImageView and CommonTitle, with int
 * constants that index into those arrays. Each constant is a position in the array whose name
 * matches its prefix. For example, RoundImageView_border_color = 1 selects the second
 * RoundImageView entry, and CommonTitle_right_image = 23 selects the last of the 24 CommonTitle
 * entries.
 */
package com.oblelio.mm.patient;

public final class StyleableRes {

    /**
     * Positions 0 and 1 in RoundImageView; they must follow the order of that array's two entries.
     */
    public static final int RoundImageView_border_width = 0;
    public static final int RoundImageView_border_color = 1;
    /**
     * Positions 0 to 23 in CommonTitle, one per entry. Reordering the array without renumbering
     * these makes each name read a different attribute.
     */
    public static final int CommonTitle_title = 0;
    public static final int CommonTitle_title_img = 1;
    public static final int CommonTitle_titleColor = 2;
    public static final int CommonTitle_titleSize = 3;
    public static final int CommonTitle_background = 4;
    public static final int CommonTitle_title_back_img = 5;
    public static final int CommonTitle_left_text = 6;
    public static final int CommonTitle_left_textSize = 7;
    public static final int CommonTitle_left_textColor = 8;
    public static final int CommonTitle_left_textBackground = 9;
    public static final int CommonTitle_left_textIcon = 10;
    public static final int CommonTitle_left_textIconSize = 11;
    public static final int CommonTitle_left_textIconColor = 12;
    public static final int CommonTitle_left_textIconBackground = 13;
    public static final int CommonTitle_right_text = 14;
    public static final int CommonTitle_right_textSize = 15;
    public static final int CommonTitle_right_textColor = 16;
    public static final int CommonTitle_right_textBackground = 17;
    public static final int CommonTitle_right_textIcon = 18;
    public static final int CommonTitle_right_textIconSize = 19;
    public static final int CommonTitle_right_textIconColor = 20;
    public static final int CommonTitle_right_textIconBackground = 21;
    public static final int CommonTitle_left_image = 22;
    public static final int CommonTitle_right_image = 23;
	
    /**
     * Two entries, matching the two RoundImageView_ index constants above.
     */
    public static final int[] RoundImageView = new int[] {
        0x7f010018, 0x7f010019
    };
    /**
     * Holds 24 entries to match indices 0 to 23. Adding an attribute means appending it here and
     * giving the new constant the next index, 24.
     */
    public static final int[] CommonTitle = new int[]{
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
        0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
        0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
        0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013,
        0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
    };        
}
