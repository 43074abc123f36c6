package com.tormelia.hits.videos.model;

import java.io.Serializable;

/**
 * One row of any list in the app. The screens reuse these fields for whatever their server
 * response holds (a video, a story, a comment, a notification, an artist or a category), so the
 * names say little about the content: each parser says what it puts where.
 */
public class App_Model implements Serializable {
    private String id, title, video_id, desc, thumbnail, thumbnail2;
    private String song_url_path, song_name, song_id, songsCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail2() {
        return thumbnail2;
    }

    public void setThumbnail2(String thumbnail2) {
        this.thumbnail2 = thumbnail2;
    }

    public String getSong_url_path() {
        return song_url_path;
    }

    public void setSong_url_path(String song_url_path) {
        this.song_url_path = song_url_path;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getSong_id() {
        return song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public String getSongsCount() {
        return songsCount;
    }

    public void setSongsCount(String songsCount) {
        this.songsCount = songsCount;
    }
}
