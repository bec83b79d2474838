/*
 * Groups the parts of a work post into one Jackson bean: the work itself, its image and video
 * lists, and a map of paint rates keyed by string.
 */
package net.evretro.hsj.model.publish;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The body of a work post.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PublishNetModel {
    private PublishWorkNetModel work;
    private ArrayList<PublishWorkImageNetModel> images;
    private ArrayList<PublishWorkVideoNetModel> videos;
    /**
     * String keys to Integer values; looking up a key missing from the map with get gives null,
     * not 0.
     */
    private HashMap<String, Integer> paintRate;

    public PublishWorkNetModel getWork() {
        return work;
    }

    public ArrayList<PublishWorkImageNetModel> getImages() {
        return images;
    }

    public ArrayList<PublishWorkVideoNetModel> getVideos() {
        return videos;
    }

    public HashMap<String, Integer> getPaintRate() {
        return paintRate;
    }

    public void setWork(PublishWorkNetModel work) {
        this.work = work;
    }

    public void setImages(ArrayList<PublishWorkImageNetModel> images) {
        this.images = images;
    }

    public void setVideos(ArrayList<PublishWorkVideoNetModel> videos) {
        this.videos = videos;
    }

    public void setPaintRate(HashMap<String, Integer> paintRate) {
        this.paintRate = paintRate;
    }
}
