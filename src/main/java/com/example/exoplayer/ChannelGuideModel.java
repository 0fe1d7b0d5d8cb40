/*
 * Plain holders for the items read from the service, each filled through its setters and read back
 * through its getters, with no checks or conversions. Every value, numbers included, is kept as a
 * String, except Movie's categories, which stay the JSONArray handed in. Some setters have no
 * matching getter, so those values are stored but cannot be read back through this class.
 * EpgEntry's begin and end can only be read joined, through getTimings.
 */
package com.example.exoplayer;

import org.json.JSONArray;

/**
 * The items the service returns: channels, movies, series, episodes and guide entries. Where two
 * getters read one value they return the same field.
 */
public class ChannelGuideModel {

    /**
     * A live channel whose id is returned by both getChannelId and getId; the live TV tests match
     * grid items to names through getId.
     */
    public static class Channel {
        private String channelId;
        private String name;
        private String logo;
        /**
         * Written by setCategory only; no getter reads it.
         */
        private String category;

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getChannelId() {
            return channelId;
        }

        public String getId() {
            return channelId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Writes the logo field, so an image set here is what getLogo returns. The tests pass an
         * empty string for channels without one.
         */
        public void setImage(String logo) {
            this.logo = logo;
        }

        public String getLogo() {
            return logo;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }

    /**
     * A film entry; getImage and getImageUrl both return what setImage stored.
     */
    public static class Movie {
        private String id;
        private String title;
        private String description;
        private String year;
        private String image;
        /**
         * version and categories are write-only here: nothing in this class reads them back.
         */
        private String version;
        private JSONArray categories;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getYear() {
            return year;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage() {
            return image;
        }

        public String getImageUrl() {
            return image;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setCategories(JSONArray categories) {
            this.categories = categories;
        }
    }

    /**
     * A series entry. The season count stays a String as received, so a caller that needs a number
     * must parse it and handle null or non-numeric text.
     */
    public static class SerialItem {
        private String seriesId;
        private String title;
        private String description;
        private String seasons;
        private String image;

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public String getId() {
            return seriesId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setSeasons(String seasons) {
            this.seasons = seasons;
        }

        public String getSeasons() {
            return seasons;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getImage() {
            return image;
        }

        public String getImageUrl() {
            return image;
        }
    }

    public static class EpisodeItem {
        private String episodeId;
        private String title;
        private String seasonNumber;
        /**
         * episodeNumber is stored by its setter but has no getter.
         */
        private String episodeNumber;

        public void setEpisodeId(String episodeId) {
            this.episodeId = episodeId;
        }

        public String getEpisodeId() {
            return episodeId;
        }

        public String getId() {
            return episodeId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setSeasonNumber(String seasonNumber) {
            this.seasonNumber = seasonNumber;
        }

        public String getSeasonNumber() {
            return seasonNumber;
        }

        public String getSeason() {
            return seasonNumber;
        }

        public void setEpisodeNumber(String episodeNumber) {
            this.episodeNumber = episodeNumber;
        }
    }

    /**
     * A guide entry whose begin and end are kept as the given text and are only ever read together
     * through getTimings.
     */
    public static class EpgEntry {
        private String title;
        private String begin;
        private String end;

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setBegin(String begin) {
            this.begin = begin;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        /** The time span of the entry, begin and end joined, e.g. "20:00 - 21:30". */
        public String getTimings() {
            // Plain concatenation, so an unset begin or end shows as the text null: with only end
            // set to 21:30, the result is "null - 21:30".
            return begin + " - " + end;
        }
    }
}
