/*
 * Holds named int constants for view and layout identifiers as static final fields of a final
 * class, with values between 2131165190 and 2131165513 and each value appearing once. The values
 * rise with the names sorted by character code, where capital letters and the underscore come
 * before lowercase letters. The block is not contiguous: some numbers in the range are skipped. In
 * a few places the declarations sit out of value order.
 */
package com.example.exoplayer;

/**
 * As compile-time constants, these values are copied into each class that reads them when that
 * class is compiled. A changed value reaches a reader only after that reader is rebuilt.
 */
public final class IdResources {
    /**
     * This field is declared first, but its value 2131165191 is one above _logout's 2131165190,
     * because an underscore sorts before any lowercase letter. Declaration order here does not
     * match value order.
     */
    public static final int accessibility_action_clickable_span = 2131165191;
    /**
     * A leading underscore is a legal start for a Java identifier. _logout is a different constant
     * from logout_Btn and logout_layout further down.
     */
    public static final int _logout = 2131165190;
    /**
     * The 32 custom action constants, with suffixes 0 to 31, take values in the string order of
     * the suffix, not its numeric order. For example, _1 is 2131165193, _10 is 2131165194, and _2
     * only comes at 2131165204, so the id for action n cannot be computed as action_0 plus n.
     */
    public static final int accessibility_custom_action_0 = 2131165192;
    public static final int accessibility_custom_action_1 = 2131165193;
    public static final int accessibility_custom_action_10 = 2131165194;
    public static final int accessibility_custom_action_11 = 2131165195;
    public static final int accessibility_custom_action_12 = 2131165196;
    public static final int accessibility_custom_action_13 = 2131165197;
    public static final int accessibility_custom_action_14 = 2131165198;
    public static final int accessibility_custom_action_15 = 2131165199;
    public static final int accessibility_custom_action_16 = 2131165200;
    public static final int accessibility_custom_action_17 = 2131165201;
    public static final int accessibility_custom_action_18 = 2131165202;
    public static final int accessibility_custom_action_19 = 2131165203;
    public static final int accessibility_custom_action_2 = 2131165204;
    public static final int accessibility_custom_action_20 = 2131165205;
    public static final int accessibility_custom_action_21 = 2131165206;
    public static final int accessibility_custom_action_22 = 2131165207;
    public static final int accessibility_custom_action_23 = 2131165208;
    public static final int accessibility_custom_action_24 = 2131165209;
    public static final int accessibility_custom_action_25 = 2131165210;
    public static final int accessibility_custom_action_26 = 2131165211;
    public static final int accessibility_custom_action_27 = 2131165212;
    public static final int accessibility_custom_action_28 = 2131165213;
    public static final int accessibility_custom_action_29 = 2131165214;
    public static final int accessibility_custom_action_3 = 2131165215;
    public static final int accessibility_custom_action_30 = 2131165216;
    public static final int accessibility_custom_action_31 = 2131165217;
    public static final int accessibility_custom_action_4 = 2131165218;
    public static final int accessibility_custom_action_5 = 2131165219;
    public static final int accessibility_custom_action_6 = 2131165220;
    public static final int accessibility_custom_action_7 = 2131165221;
    public static final int accessibility_custom_action_8 = 2131165222;
    public static final int accessibility_custom_action_9 = 2131165223;
    public static final int action0 = 2131165224;
    public static final int action_bar = 2131165225;
    public static final int action_bar_activity_content = 2131165226;
    public static final int action_bar_container = 2131165227;
    public static final int action_bar_root = 2131165228;
    public static final int action_bar_spinner = 2131165229;
    public static final int action_bar_subtitle = 2131165230;
    public static final int action_bar_title = 2131165231;
    public static final int action_container = 2131165232;
    public static final int action_context_bar = 2131165233;
    public static final int action_divider = 2131165234;
    public static final int action_image = 2131165235;
    public static final int action_menu_divider = 2131165236;
    public static final int action_menu_presenter = 2131165237;
    public static final int action_mode_bar = 2131165238;
    public static final int action_mode_bar_stub = 2131165239;
    public static final int action_mode_close_button = 2131165240;
    public static final int action_text = 2131165241;
    public static final int actions = 2131165242;
    public static final int activity_chooser_view_content = 2131165243;
    public static final int add = 2131165244;
    public static final int addfavorite = 2131165245;
    /**
     * The value 2131165247 is skipped between alertTitle and always. Gaps like this appear
     * throughout, so neighbouring names are not always one apart.
     */
    public static final int alertTitle = 2131165246;
    public static final int always = 2131165248;
    public static final int async = 2131165249;
    /**
     * After backBtn at 2131165250 the next value is best at 2131165253, so 2131165251 and
     * 2131165252 are not assigned here.
     */
    public static final int backBtn = 2131165250;
    public static final int best = 2131165253;
    public static final int blocking = 2131165254;
    public static final int bottom = 2131165255;
    public static final int bottom_panel = 2131165256;
    public static final int buttonPanel = 2131165257;
    public static final int cancel_action = 2131165258;
    public static final int categoryid = 2131165259;
    public static final int categoryname = 2131165260;
    /**
     * channel_name, channellayout and channelname differ only by an underscore or a suffix, yet
     * they hold three different values: 2131165263, 2131165264 and 2131165265. A look-alike name
     * therefore refers to a different identifier without any error.
     */
    public static final int channel_name = 2131165263;
    public static final int channellayout = 2131165264;
    public static final int channelname = 2131165265;
    public static final int checkbox = 2131165266;
    public static final int checked = 2131165267;
    public static final int chronometer = 2131165268;
    /**
     * Header and text names come in pairs with adjacent values, here code_header at 2131165269 and
     * code_text at 2131165270. The expiry_, imei_ and version_ pairs further down follow the same
     * pattern.
     */
    public static final int code_header = 2131165269;
    public static final int code_text = 2131165270;
    public static final int content = 2131165272;
    public static final int contentPanel = 2131165273;
    public static final int country_name = 2131165274;
    public static final int country_photo = 2131165275;
    public static final int custom = 2131165276;
    public static final int customPanel = 2131165277;
    public static final int decor_content_parent = 2131165278;
    public static final int default_activity_button = 2131165279;
    public static final int description = 2131165280;
    public static final int details_layout = 2131165281;
    public static final int dialog_button = 2131165282;
    public static final int edit_query = 2131165286;
    public static final int emailaddress = 2131165287;
    public static final int emailtext = 2131165288;
    public static final int end = 2131165289;
    public static final int end_padder = 2131165290;
    public static final int errortext = 2131165291;
    /**
     * The exo_ block runs without gaps from exo_ad_overlay at 2131165292 to exo_vr at 2131165315,
     * in name order. This puts exo_controller and exo_controller_placeholder one apart.
     */
    public static final int exo_ad_overlay = 2131165292;
    public static final int exo_artwork = 2131165293;
    public static final int exo_buffering = 2131165294;
    public static final int exo_content_frame = 2131165295;
    public static final int exo_controller = 2131165296;
    public static final int exo_controller_placeholder = 2131165297;
    public static final int exo_duration = 2131165298;
    public static final int exo_error_message = 2131165299;
    public static final int exo_ffwd = 2131165300;
    public static final int exo_next = 2131165301;
    public static final int exo_overlay = 2131165302;
    public static final int exo_pause = 2131165303;
    public static final int exo_play = 2131165304;
    public static final int exo_position = 2131165305;
    public static final int exo_prev = 2131165306;
    public static final int exo_progress = 2131165307;
    public static final int exo_progress_placeholder = 2131165308;
    public static final int exo_repeat_toggle = 2131165309;
    public static final int exo_rew = 2131165310;
    public static final int exo_shuffle = 2131165311;
    public static final int exo_shutter = 2131165312;
    public static final int exo_subtitles = 2131165313;
    public static final int exo_track_selection_view = 2131165314;
    public static final int exo_vr = 2131165315;
    public static final int expand_activities_button = 2131165316;
    public static final int expanded_menu = 2131165317;
    public static final int expiry_header = 2131165318;
    public static final int expiry_text = 2131165319;
    public static final int favourites = 2131165320;
    public static final int fill = 2131165321;
    public static final int fit = 2131165322;
    public static final int fixed_height = 2131165323;
    public static final int fixed_width = 2131165324;
    public static final int flag = 2131165325;
    public static final int forever = 2131165326;
    public static final int gone = 2131165327;
    public static final int group_divider = 2131165328;
    /**
     * The five guideline constants start at 2131165330, skipping 2131165329 after group_divider,
     * and then rise by one with each digit suffix.
     */
    public static final int guideline1 = 2131165330;
    public static final int guideline2 = 2131165331;
    public static final int guideline3 = 2131165332;
    public static final int guideline4 = 2131165333;
    public static final int guideline5 = 2131165334;
    public static final int heading1 = 2131165335;
    public static final int heading2 = 2131165336;
    public static final int help_text = 2131165337;
    public static final int home = 2131165338;
    /**
     * icon and icon_group are adjacent at 2131165340 and 2131165341, with 2131165339 skipped after
     * home. image then follows at 2131165343 after another skip.
     */
    public static final int icon = 2131165340;
    public static final int icon_group = 2131165341;
    public static final int image = 2131165343;
    public static final int imageView2 = 2131165344;
    public static final int imei_header = 2131165345;
    public static final int imei_text = 2131165346;
    public static final int info = 2131165347;
    public static final int invisible = 2131165348;
    public static final int italic = 2131165349;
    public static final int item_touch_helper_previous_elevation = 2131165350;
    public static final int itemname = 2131165351;
    public static final int label = 2131165352;
    public static final int left = 2131165353;
    public static final int line1 = 2131165354;
    public static final int line3 = 2131165355;
    public static final int linearlayout = 2131165356;
    /**
     * listMode, listView and list_item show the character-code order: capital M and V sort before
     * the underscore, which sorts before lowercase letters. This gives them 2131165357, 2131165358
     * and 2131165359.
     */
    public static final int listMode = 2131165357;
    public static final int listView = 2131165358;
    public static final int list_item = 2131165359;
    public static final int live_text = 2131165360;
    public static final int livetv = 2131165361;
    public static final int loginButton = 2131165362;
    /**
     * logout_Btn and logout_layout pair up like the series_, settings_, tv_ and vod_ constants
     * below. In each pair the _Btn name is one below its _layout name, as with 2131165363 and
     * 2131165364 here.
     */
    public static final int logout_Btn = 2131165363;
    public static final int logout_layout = 2131165364;
    public static final int lower = 2131165365;
    public static final int lowest = 2131165366;
    public static final int mainframe = 2131165367;
    public static final int mainpanel = 2131165368;
    public static final int media_actions = 2131165369;
    public static final int menu = 2131165370;
    public static final int message = 2131165371;
    /**
     * moviedetails starts at 2131165373 after message at 2131165371, so 2131165372 is skipped.
     */
    public static final int moviedetails = 2131165373;
    public static final int movieimage = 2131165374;
    public static final int multiply = 2131165375;
    public static final int myBackground = 2131165376;
    public static final int never = 2131165377;
    public static final int newframe = 2131165378;
    /**
     * no_btn and yes_btn are far apart in value, 2131165379 and 2131165512, because each value's
     * position follows the name alone.
     */
    public static final int no_btn = 2131165379;
    public static final int none = 2131165380;
    public static final int normal = 2131165381;
    public static final int notice_text = 2131165382;
    public static final int notification_background = 2131165383;
    public static final int notification_main_column = 2131165384;
    public static final int notification_main_column_container = 2131165385;
    public static final int off = 2131165386;
    public static final int okButton = 2131165387;
    public static final int on = 2131165388;
    public static final int packed = 2131165390;
    /**
     * pageNext, pageNumber and pagePrevious hold the consecutive values 2131165391 to 2131165393,
     * because name order puts Number between Next and Previous.
     */
    public static final int pageNext = 2131165391;
    public static final int pageNumber = 2131165392;
    public static final int pagePrevious = 2131165393;
    public static final int parent = 2131165394;
    public static final int parentPanel = 2131165395;
    public static final int parent_layout = 2131165396;
    public static final int password = 2131165397;
    public static final int passwordtext = 2131165398;
    public static final int percent = 2131165399;
    public static final int playBtn = 2131165400;
    public static final int preferences = 2131165401;
    public static final int progress = 2131165402;
    public static final int progress_circular = 2131165403;
    public static final int progress_horizontal = 2131165404;
    public static final int radio = 2131165405;
    /**
     * recyclerView, recyclerView2, recyclerView3 and recycler_view are four separate constants,
     * 2131165406 to 2131165409. The camel-case and underscore spellings are not interchangeable.
     */
    public static final int recyclerView = 2131165406;
    public static final int recyclerView2 = 2131165407;
    public static final int recyclerView3 = 2131165408;
    public static final int recycler_view = 2131165409;
    public static final int right = 2131165410;
    public static final int right_icon = 2131165411;
    public static final int right_side = 2131165412;
    public static final int saveButton = 2131165413;
    public static final int screen = 2131165414;
    public static final int scrollIndicatorDown = 2131165415;
    public static final int scrollIndicatorUp = 2131165416;
    public static final int scrollView = 2131165417;
    /**
     * search_bar at 2131165419 and searchbar at 2131165428 are distinct identifiers despite their
     * similar names, as are search_button and searchbar_Btn.
     */
    public static final int search_badge = 2131165418;
    public static final int search_bar = 2131165419;
    public static final int search_button = 2131165420;
    public static final int search_close_btn = 2131165421;
    public static final int search_edit_frame = 2131165422;
    public static final int search_go_btn = 2131165423;
    public static final int search_mag_icon = 2131165424;
    public static final int search_plate = 2131165425;
    public static final int search_src_text = 2131165426;
    public static final int search_voice_btn = 2131165427;
    public static final int searchbar = 2131165428;
    public static final int searchbar_Btn = 2131165429;
    public static final int searchtext = 2131165430;
    public static final int season = 2131165431;
    public static final int select_dialog_listview = 2131165432;
    public static final int seriesText = 2131165433;
    public static final int series_Btn = 2131165434;
    public static final int series_layout = 2131165435;
    public static final int seriesid = 2131165436;
    /**
     * setting and settings are neighbouring but separate constants, 2131165437 and 2131165438.
     * IdResources.settings is also distinct from the drawable constant of the same name.
     */
    public static final int setting = 2131165437;
    public static final int settings = 2131165438;
    public static final int settings_Btn = 2131165439;
    public static final int settings_layout = 2131165440;
    public static final int shortcut = 2131165441;
    /**
     * showEpisodes at 2131165443 comes two after shortcut, and smalltextview at 2131165446 comes
     * three after it, so 2131165442, 2131165444 and 2131165445 are not assigned in this class.
     */
    public static final int showEpisodes = 2131165443;
    public static final int smalltextview = 2131165446;
    public static final int spacer = 2131165447;
    public static final int spherical_view = 2131165448;
    public static final int split_action_bar = 2131165449;
    public static final int spread = 2131165450;
    public static final int spread_inside = 2131165451;
    public static final int src_atop = 2131165452;
    public static final int src_in = 2131165453;
    public static final int src_over = 2131165454;
    public static final int start = 2131165456;
    public static final int status_bar_latest_event_content = 2131165457;
    public static final int submenuarrow = 2131165458;
    public static final int submit_area = 2131165459;
    public static final int surface_view = 2131165460;
    public static final int tabMode = 2131165461;
    /**
     * The tag_ constants form a gapless run of eight values from 2131165462 to 2131165469.
     */
    public static final int tag_accessibility_actions = 2131165462;
    public static final int tag_accessibility_clickable_spans = 2131165463;
    public static final int tag_accessibility_heading = 2131165464;
    public static final int tag_accessibility_pane_title = 2131165465;
    public static final int tag_screen_reader_focusable = 2131165466;
    public static final int tag_transition_group = 2131165467;
    public static final int tag_unhandled_key_event_manager = 2131165468;
    public static final int tag_unhandled_key_listeners = 2131165469;
    public static final int text = 2131165470;
    public static final int text2 = 2131165471;
    /**
     * textPassword and textSSID1 sort before textSpacerNoButtons. Likewise textSSID1 precedes
     * textSpacer because capital S has a lower character code than lowercase p.
     */
    public static final int textPassword = 2131165472;
    public static final int textSSID1 = 2131165473;
    public static final int textSpacerNoButtons = 2131165474;
    public static final int textSpacerNoTitle = 2131165475;
    public static final int textView2 = 2131165476;
    public static final int textView3 = 2131165477;
    public static final int textView4 = 2131165478;
    public static final int textView6 = 2131165479;
    public static final int texture_view = 2131165480;
    public static final int time = 2131165481;
    public static final int timings = 2131165482;
    public static final int title = 2131165483;
    public static final int titleDividerNoCustom = 2131165484;
    public static final int title_template = 2131165485;
    public static final int top = 2131165486;
    public static final int topPanel = 2131165487;
    public static final int tv_Btn = 2131165488;
    public static final int tv_layout = 2131165489;
    public static final int unchecked = 2131165490;
    public static final int uniform = 2131165491;
    public static final int up = 2131165492;
    public static final int upper_view = 2131165493;
    /**
     * version_header and version_text are the last header and text pair, at 2131165495 and
     * 2131165496, after 2131165494 is skipped following upper_view.
     */
    public static final int version_header = 2131165495;
    public static final int version_text = 2131165496;
    public static final int video_view = 2131165497;
    /**
     * The four vlc_ constants run consecutively from 2131165498 to 2131165501, directly after
     * video_view at 2131165497.
     */
    public static final int vlc_container = 2131165498;
    public static final int vlc_overlay = 2131165499;
    public static final int vlc_overlay_title = 2131165500;
    public static final int vlc_surface = 2131165501;
    public static final int vod = 2131165502;
    public static final int vod_Btn = 2131165503;
    public static final int vod_layout = 2131165504;
    public static final int when_playing = 2131165505;
    public static final int wifiBtn = 2131165506;
    public static final int wifiheading = 2131165507;
    /**
     * wrap is 2131165509, skipping 2131165508 after wifiheading, and wrap_content follows at
     * 2131165510.
     */
    public static final int wrap = 2131165509;
    public static final int wrap_content = 2131165510;
    /**
     * zoom is declared before year and yes_btn but holds the highest value, 2131165513. year is
     * 2131165511 and yes_btn is 2131165512, which matches name order rather than declaration
     * order.
     */
    public static final int zoom = 2131165513;
    public static final int year = 2131165511;
    public static final int yes_btn = 2131165512;

}
