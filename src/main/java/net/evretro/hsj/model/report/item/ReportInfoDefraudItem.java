/*
 * Extends the shared report fields with the details of one report kind: an identity code, a
 * permission value kept as an int, an author id or work link, and five separate lists of image
 * strings, each for a different part of the evidence. Jackson writes these subclass fields
 * together with the inherited ones, and unknown properties are dropped on read.
 */
package net.evretro.hsj.model.report.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportInfoDefraudItem extends ReportInfoBaseItem {
    private int identity;
    /**
     * An int rather than a boolean, so it reads 0 when absent and carries whatever number the
     * caller sets.
     */
    private int allowProvideId;
    private String authorIdOrWorkLink;
    /**
     * Each image list is independent and may be null; nothing here requires any of them to be
     * filled.
     */
    private ArrayList<String> communicateImages;
    private ArrayList<String> deliverImages;
    private ArrayList<String> noResponseImages;
    private ArrayList<String> paymentDetailImages;
    private ArrayList<String> publishImages;

    public int getIdentity() {
        return identity;
    }

    public int getAllowProvideId() {
        return allowProvideId;
    }

    public String getAuthorIdOrWorkLink() {
        return authorIdOrWorkLink;
    }

    public ArrayList<String> getCommunicateImages() {
        return communicateImages;
    }

    public ArrayList<String> getDeliverImages() {
        return deliverImages;
    }

    public ArrayList<String> getNoResponseImages() {
        return noResponseImages;
    }

    public ArrayList<String> getPaymentDetailImages() {
        return paymentDetailImages;
    }

    public ArrayList<String> getPublishImages() {
        return publishImages;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setAllowProvideId(int allowProvideId) {
        this.allowProvideId = allowProvideId;
    }

    public void setAuthorIdOrWorkLink(String authorIdOrWorkLink) {
        this.authorIdOrWorkLink = authorIdOrWorkLink;
    }

    public void setCommunicateImages(ArrayList<String> communicateImages) {
        this.communicateImages = communicateImages;
    }

    public void setDeliverImages(ArrayList<String> deliverImages) {
        this.deliverImages = deliverImages;
    }

    public void setNoResponseImages(ArrayList<String> noResponseImages) {
        this.noResponseImages = noResponseImages;
    }

    public void setPaymentDetailImages(ArrayList<String> paymentDetailImages) {
        this.paymentDetailImages = paymentDetailImages;
    }

    public void setPublishImages(ArrayList<String> publishImages) {
        this.publishImages = publishImages;
    }
}
