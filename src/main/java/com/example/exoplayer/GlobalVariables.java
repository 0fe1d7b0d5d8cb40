/*
 * Holds process-wide static state shared by the screens: the login key and premium fields that
 * HomeMenu's account check fills and its buttons test, selected ids such as movieId that the
 * stream request sends, a quality default, list caches and an ads switch. Nothing here is saved,
 * so values last only as long as the process.
 */
package com.example.exoplayer;

import android.app.Application;

import com.example.exoplayer.ChannelGuideModel.Channel;
import com.example.exoplayer.ChannelGuideModel.EpisodeItem;
import com.example.exoplayer.ChannelGuideModel.Movie;
import com.example.exoplayer.ChannelGuideModel.SerialItem;

import java.util.ArrayList;
import java.util.List;

public class GlobalVariables extends Application {
    public static String loginKey = "";
    public static String isPremium = "";
    public static String premiumDate = "";

    public static String quality = "720p";

    public static String selectedCategoryId = "0";
    public static String movieId = "0";
    public static String selectedSeriesId = "0";
    public static String selectedEpisodeId = "0";
    public static String selectedChannelId = "0";
    public static boolean autoPlay = true;
    public static List<Channel> channels;
    public static List<Movie> movieList;
    public static List<SerialItem> seriesList;
    public static List<EpisodeItem> episodeList;
    public static List<Channel> channelCache = new ArrayList();

    public static boolean adsEnabled = false;

}
