/*
 * Holds named int constants for text entries as static final fields of a final class, covering the
 * contiguous block 2131492864 to 2131492955 with one value per name. Values follow the names
 * sorted by character code. Names that start with a capital letter therefore take the lowest
 * numbers, and the lowercase abc_, exo_ and other names follow.
 */
package com.example.exoplayer;

/**
 * These static final int constants are copied into reading classes at compile time, so a changed
 * value only takes effect once those readers are recompiled.
 */
public final class StringResources {

    /**
     * LoginAPI is declared first, yet its value 2131492868 places it between Live (2131492867) and
     * Serial (2131492869), which is where its name falls in character-code order.
     */
    public static final int LoginAPI = 2131492868;
    public static final int DeviceID = 2131492864;
    public static final int ExpiryDate = 2131492865;
    public static final int Help = 2131492866;
    public static final int Live = 2131492867;
    public static final int Serial = 2131492869;
    /**
     * VOD sorts before Version and VideoQuality because capital O has a lower character code than
     * lowercase e and i. This gives 2131492870, against 2131492871 and 2131492872.
     */
    public static final int VOD = 2131492870;
    public static final int Version = 2131492871;
    public static final int VideoQuality = 2131492872;
    /**
     * The abc_ constants run without gaps from 2131492873 to 2131492899 and end just before
     * app_name at 2131492900.
     */
    public static final int abc_action_bar_home_description = 2131492873;
    public static final int abc_action_bar_up_description = 2131492874;
    public static final int abc_action_menu_overflow_description = 2131492875;
    public static final int abc_action_mode_done = 2131492876;
    public static final int abc_activity_chooser_view_see_all = 2131492877;
    public static final int abc_activitychooserview_choose_application = 2131492878;
    public static final int abc_capital_off = 2131492879;
    public static final int abc_capital_on = 2131492880;
    public static final int abc_menu_alt_shortcut_label = 2131492881;
    public static final int abc_menu_ctrl_shortcut_label = 2131492882;
    public static final int abc_menu_delete_shortcut_label = 2131492883;
    public static final int abc_menu_enter_shortcut_label = 2131492884;
    public static final int abc_menu_function_shortcut_label = 2131492885;
    public static final int abc_menu_meta_shortcut_label = 2131492886;
    public static final int abc_menu_shift_shortcut_label = 2131492887;
    public static final int abc_menu_space_shortcut_label = 2131492888;
    public static final int abc_menu_sym_shortcut_label = 2131492889;
    public static final int abc_prepend_shortcut_label = 2131492890;
    public static final int abc_search_hint = 2131492891;
    public static final int abc_searchview_description_clear = 2131492892;
    public static final int abc_searchview_description_query = 2131492893;
    public static final int abc_searchview_description_search = 2131492894;
    public static final int abc_searchview_description_submit = 2131492895;
    public static final int abc_searchview_description_voice = 2131492896;
    public static final int abc_shareactionprovider_share_with = 2131492897;
    public static final int abc_shareactionprovider_share_with_application = 2131492898;
    public static final int abc_toolbar_collapse_description = 2131492899;
    public static final int app_name = 2131492900;
    public static final int authenticating = 2131492901;
    /**
     * emptyCredentials and invalidCredentials are separate constants, 2131492902 and 2131492943.
     * They are kept apart by the enter and exo_ names that sort between them.
     */
    public static final int emptyCredentials = 2131492902;
    public static final int enterEmail = 2131492903;
    public static final int enterPassword = 2131492904;
    /**
     * The exo_ block spans 2131492905 to 2131492942 with no skipped values.
     */
    public static final int exo_controls_fastforward_description = 2131492905;
    public static final int exo_controls_fullscreen_description = 2131492906;
    public static final int exo_controls_next_description = 2131492907;
    public static final int exo_controls_pause_description = 2131492908;
    public static final int exo_controls_play_description = 2131492909;
    public static final int exo_controls_previous_description = 2131492910;
    public static final int exo_controls_repeat_all_description = 2131492911;
    public static final int exo_controls_repeat_off_description = 2131492912;
    public static final int exo_controls_repeat_one_description = 2131492913;
    public static final int exo_controls_rewind_description = 2131492914;
    public static final int exo_controls_shuffle_off_description = 2131492915;
    public static final int exo_controls_shuffle_on_description = 2131492916;
    public static final int exo_controls_stop_description = 2131492917;
    public static final int exo_controls_vr_description = 2131492918;
    public static final int exo_download_completed = 2131492919;
    public static final int exo_download_description = 2131492920;
    public static final int exo_download_downloading = 2131492921;
    public static final int exo_download_failed = 2131492922;
    public static final int exo_download_notification_channel_name = 2131492923;
    public static final int exo_download_removing = 2131492924;
    public static final int exo_item_list = 2131492925;
    public static final int exo_track_bitrate = 2131492926;
    public static final int exo_track_mono = 2131492927;
    public static final int exo_track_resolution = 2131492928;
    public static final int exo_track_role_alternate = 2131492929;
    public static final int exo_track_role_closed_captions = 2131492930;
    public static final int exo_track_role_commentary = 2131492931;
    public static final int exo_track_role_supplementary = 2131492932;
    public static final int exo_track_selection_auto = 2131492933;
    public static final int exo_track_selection_none = 2131492934;
    public static final int exo_track_selection_title_audio = 2131492935;
    public static final int exo_track_selection_title_text = 2131492936;
    public static final int exo_track_selection_title_video = 2131492937;
    public static final int exo_track_stereo = 2131492938;
    public static final int exo_track_surround = 2131492939;
    public static final int exo_track_surround_5_point_1 = 2131492940;
    public static final int exo_track_surround_7_point_1 = 2131492941;
    public static final int exo_track_unknown = 2131492942;
    public static final int invalidCredentials = 2131492943;
    /**
     * StringResources.loginButton at 2131492944 has no tie in value to IdResources.loginButton at
     * 2131165362, so the shared name must always be qualified by its class.
     */
    public static final int loginButton = 2131492944;
    public static final int logo = 2131492945;
    public static final int mainMenu = 2131492946;
    /**
     * The three media_url_ constants are consecutive, 2131492947 to 2131492949, in the name order
     * dash, mp3, mp4.
     */
    public static final int media_url_dash = 2131492947;
    public static final int media_url_mp3 = 2131492948;
    public static final int media_url_mp4 = 2131492949;
    public static final int player_activity_name = 2131492950;
    public static final int rememberMe = 2131492951;
    public static final int search_menu_title = 2131492952;
    public static final int status_bar_notification_info_overflow = 2131492953;
    public static final int welcomeHeading = 2131492954;
    /**
     * welcomeMessage closes the block at 2131492955, the ninety-second value counting from
     * 2131492864 inclusive.
     */
    public static final int welcomeMessage = 2131492955;

}
