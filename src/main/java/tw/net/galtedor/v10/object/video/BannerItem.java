/*
 * Holds one banner entry as seven string fields and makes it Parcelable so it can travel between
 * Android components. VideoTemplate.createData fills it through the setters from JSON, one item
 * per array element. The Parcel constructor rebuilds it from exactly what writeToParcel wrote.
 */
package tw.net.galtedor.v10.object.video;

import android.os.Parcel;
import android.os.Parcelable;

import org.jetbrains.annotations.NotNull;

public class BannerItem implements Parcelable {

    public String bannerId;
    public String kindId;
    public String locationId;
    public String imageUrl;
    public String playAll;
    public String openInBrowser;
    public String listType;

    public BannerItem() {

    }

    /**
     * Writes all seven fields in a fixed order, and the Parcel constructor reads them back in that
     * same order. Adding, removing or reordering a field must change both together, or every later
     * field shifts into the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bannerId);
        dest.writeString(kindId);
        dest.writeString(locationId);
        dest.writeString(imageUrl);
        dest.writeString(playAll);
        dest.writeString(openInBrowser);
        dest.writeString(listType);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, and a field written as null reads
     * back as null.
     */
    public BannerItem(Parcel in) {
        bannerId = in.readString();
        kindId = in.readString();
        locationId = in.readString();
        imageUrl = in.readString();
        playAll = in.readString();
        openInBrowser = in.readString();
        listType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild single items and arrays when
     * unparcelling.
     */
    public static final Parcelable.Creator<BannerItem> CREATOR = new Parcelable.Creator<BannerItem>() {
        @Override
        public BannerItem createFromParcel(Parcel in) {
            return new BannerItem(in);
        }

        @Override
        public BannerItem[] newArray(int size) {
            return new BannerItem[size];
        }
    };

    public String getImageUrl() {
        return imageUrl;
    }

    public String getKindId() {
        return kindId;
    }

    public String getListType() {
        return listType;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getOpenInBrowser() {
        return openInBrowser;
    }

    public String getPlayAll() {
        return playAll;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setKindId(String kindId) {
        this.kindId = kindId;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setOpenInBrowser(String openInBrowser) {
        this.openInBrowser = openInBrowser;
    }

    public void setPlayAll(String playAll) {
        this.playAll = playAll;
    }

    @NotNull
    @Override
    public String toString() {
        // The labels are the JSON keys that VideoTemplate.createData reads for each field, such as
        // ply for playAll and ot for openInBrowser.
        return "bannerid = " + bannerId +
                " , kindid = " + kindId +
                " , locationid = " + locationId +
                " , imgurl = " + imageUrl +
                " , ply = " + playAll +
                " , ot = " + openInBrowser +
                " , lty = " + listType;
    }
}
