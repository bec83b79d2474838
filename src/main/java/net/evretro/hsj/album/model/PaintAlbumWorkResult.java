/*
 * Wraps a server response on top of ResultBase. Its data holds an album, that album's list of
 * works, a user and a subscription flag, all filled by Jackson, which skips keys it does not know.
 */
package net.evretro.hsj.album.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

import net.evretro.hsj.model.result.ResultBase;
import net.evretro.hsj.model.result.user.BaseUser;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaintAlbumWorkResult extends ResultBase {

    WorkAndUser data;

    public void setData(WorkAndUser data) {
        this.data = data;
    }

    public WorkAndUser getData() {
        return data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class WorkAndUser {

        ArrayList<PaintAlbumWork> works;
        BaseUser user;
        PaintAlbum album;
        boolean isSubscribed;

        /**
         * isSubscribed/setSubscribed map the JSON key "subscribed", and
         * isIsSubscribed/setIsSubscribed map "isSubscribed"; both write the one field.
         */
        public boolean isSubscribed() {
            return isSubscribed;
        }

        public void setSubscribed(boolean subscribed) {
            isSubscribed = subscribed;
        }

        public PaintAlbum getAlbum() {
            return album;
        }

        public void setAlbum(PaintAlbum album) {
            this.album = album;
        }

        public void setWorks(ArrayList<PaintAlbumWork> works) {
            this.works = works;
        }

        public void setUser(BaseUser user) {
            this.user = user;
        }

        public ArrayList<PaintAlbumWork> getWorks() {
            return works;
        }

        public BaseUser getUser() {
            return user;
        }

        public boolean isIsSubscribed() {
            return isSubscribed;
        }

        public void setIsSubscribed(boolean isSubscribed) {
            this.isSubscribed = isSubscribed;
        }
    }
}
