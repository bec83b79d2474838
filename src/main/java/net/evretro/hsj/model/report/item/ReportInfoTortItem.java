/*
 * Adds to the shared report fields an identity code, two link strings, a list of author homepage
 * strings and a list of comparison images, for this report kind.
 */
package net.evretro.hsj.model.report.item;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReportInfoTortItem extends ReportInfoBaseItem {
    private int identity;
    /**
     * authorIdOrWorkLink and authorOrWorkLink are separate properties with separate JSON names;
     * setting one leaves the other untouched.
     */
    private String authorIdOrWorkLink;
    private String authorOrWorkLink;
    /**
     * A list of strings despite its singular name, so several homepages can be sent.
     */
    private ArrayList<String> authorHomepage;
    private ArrayList<String> comparisonImages;

    public int getIdentity() {
        return identity;
    }

    public String getAuthorIdOrWorkLink() {
        return authorIdOrWorkLink;
    }

    public String getAuthorOrWorkLink() {
        return authorOrWorkLink;
    }

    public ArrayList<String> getAuthorHomepage() {
        return authorHomepage;
    }

    public ArrayList<String> getComparisonImages() {
        return comparisonImages;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setAuthorIdOrWorkLink(String authorIdOrWorkLink) {
        this.authorIdOrWorkLink = authorIdOrWorkLink;
    }

    public void setAuthorOrWorkLink(String authorOrWorkLink) {
        this.authorOrWorkLink = authorOrWorkLink;
    }

    public void setAuthorHomepage(ArrayList<String> authorHomepage) {
        this.authorHomepage = authorHomepage;
    }

    public void setComparisonImages(ArrayList<String> comparisonImages) {
        this.comparisonImages = comparisonImages;
    }
}
