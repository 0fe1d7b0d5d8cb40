/*
 * Holds named int constants, one per drawable image name, as static final fields of a final class.
 * The values form one contiguous block from 2131427328 to 2131427377, and each is one greater than
 * the one before in declaration order, which is also alphabetical order.
 */
package com.example.exoplayer;

/**
 * Each field is a static final int with a constant initializer, so Java copies its value into any
 * class that reads it at compile time. A changed value here reaches those readers only after they
 * are recompiled.
 */
public final class DrawableResources {

    public static final int canalhd = 2131427328;
    public static final int cinelatino = 2131427329;
    public static final int cinemaxhd = 2131427330;
    public static final int edittext_background = 2131427331;
    public static final int favorite = 2131427332;
    public static final int football = 2131427333;
    public static final int greenwallpaper = 2131427334;
    public static final int hbo2 = 2131427335;
    public static final int ic_fav = 2131427336;
    public static final int ic_fav_full = 2131427337;
    public static final int ic_launcher = 2131427338;
    public static final int ic_launcher_foreground = 2131427339;
    public static final int ic_launcher_round = 2131427340;
    public static final int internetowatvlogo = 2131427341;
    public static final int loginicon = 2131427342;
    public static final int loginimage = 2131427343;
    public static final int logo200px = 2131427344;
    public static final int logo350px = 2131427345;
    public static final int logo550px = 2131427346;
    /**
     * Several names come in pairs where the second adds a suffix such as _focus, as with logoutbtn
     * and logoutbtn_focus, and the paired values are adjacent: 2131427347 and 2131427348.
     */
    public static final int logoutbtn = 2131427347;
    public static final int logoutbtn_focus = 2131427348;
    public static final int main_background = 2131427349;
    public static final int mkchannel = 2131427350;
    public static final int mkchannel_focus = 2131427351;
    public static final int mksetting = 2131427352;
    public static final int mksetting_focus = 2131427353;
    public static final int mkvideo = 2131427354;
    public static final int mkvideo_focus = 2131427355;
    public static final int playonlogo = 2131427356;
    public static final int playonwhite = 2131427357;
    public static final int searchbtn_off = 2131427358;
    public static final int searchbtn_on = 2131427359;
    public static final int series = 2131427360;
    public static final int setting_hover = 2131427361;
    public static final int setting_off = 2131427362;
    public static final int settingicon = 2131427363;
    /**
     * settings here is a separate constant from IdResources.settings, which holds 2131165438, so
     * the class name is needed to tell them apart.
     */
    public static final int settings = 2131427364;
    public static final int splash = 2131427365;
    public static final int startimg = 2131427366;
    public static final int tbs = 2131427367;
    public static final int tvlogo = 2131427368;
    public static final int tvseries = 2131427369;
    public static final int tvseries_focus = 2131427370;
    public static final int vod_hover = 2131427371;
    public static final int vod_off = 2131427372;
    public static final int vodicon = 2131427373;
    public static final int wallpaper = 2131427374;
    public static final int webtv_hover = 2131427375;
    public static final int webtv_off = 2131427376;
    public static final int wifi = 2131427377;

}
