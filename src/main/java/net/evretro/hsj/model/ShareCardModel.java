/*
 * Holds a share card (title, cover URL, description, numeric id, link and type code), filled from
 * JSON through Jackson or passed between Android components as a Parcelable. getPublishDesc turns
 * the card into share text: it picks a ShareUtils builder by the type code and places the title
 * between delimiters decoded by TextCodec. writeToParcel and the Parcel constructor rely on one
 * shared field order.
 */
package net.evretro.hsj.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import net.evretro.draw.utils.ShareUtils;

import app.text.TextCodec;

/**
 * Jackson skips JSON properties that have no matching field instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareCardModel implements Parcelable{
    private String title;

    private String coverUrl;
    private String description;
    private int id;
    private String link;
    private int type;//分享类型，1，商品，2，画创意，3，专题，4，商品书
    public ShareCardModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Maps type to share text. Types 1 and 4 wrap the link around the delimited title with
     * wrapLinkText, then pass the result to buildShare with SHARE_PRODUCT or SHARE_PRODUCT_BOOK.
     * Types 2 and 3 pass the delimited title, the id and -1 to buildShareWithId with
     * SHARE_DRAW_IDEA or SHARE_TOPIC. Any other type, 0 included, returns the empty string.
     */
    public String getPublishDesc(){
        String shareContent = "";
        if (type==1){
            // A null title is joined in as the text "null" by Java string concatenation.
            shareContent = ShareUtils.wrapLinkText(link,TextCodec.decryptText("i/Xr")+title+TextCodec.decryptText("i/Xq"));
            shareContent = ShareUtils.buildShare(ShareUtils.ShareType.SHARE_PRODUCT, shareContent);
        }else if (type==2){
            shareContent = ShareUtils.buildShareWithId(ShareUtils.ShareType.SHARE_DRAW_IDEA,
                    TextCodec.decryptText("i/Xr")+ title +TextCodec.decryptText("i/Xq"), id, -1);
        }else if (type==3) {
            // The topic case puts the same decoded delimiter on both sides of the title, while the
            // other cases use a pair of different ones.
            shareContent = ShareUtils.buildShareWithId(ShareUtils.ShareType.SHARE_TOPIC,
                    TextCodec.decryptText("Sw==")+ title +TextCodec.decryptText("Sw=="), id, -1);
        }else if (type==4){
            shareContent = ShareUtils.wrapLinkText(link,TextCodec.decryptText("i/Xr")+title+TextCodec.decryptText("i/Xq"));
            shareContent = ShareUtils.buildShare(ShareUtils.ShareType.SHARE_PRODUCT_BOOK, shareContent);
        }
        return shareContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, title, coverUrl, description, link in this order; the Parcel constructor must
        // read them in the same order.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeString(description);
        dest.writeString(link);
    }

    /**
     * Android finds this field by name; createFromParcel hands the parcel to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ShareCardModel> CREATOR = new Parcelable.Creator<ShareCardModel>() {
        @Override
        public ShareCardModel createFromParcel(Parcel source) {
            return new ShareCardModel(source);
        }

        @Override
        public ShareCardModel[] newArray(int size) {
            return new ShareCardModel[size];
        }
    };

    /**
     * Reads id, title, coverUrl, description, link in the order writeToParcel wrote them.
     */
    public ShareCardModel(Parcel dest) {
        id = dest.readInt();
        title = dest.readString();
        coverUrl = dest.readString();
        description = dest.readString();
        link = dest.readString();
    }
}
