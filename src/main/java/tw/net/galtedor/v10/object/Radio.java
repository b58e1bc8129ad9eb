/*
 * A radio station built from a singer, album or song, whose type picks its generated name and the
 * string resources for its label. A saved radio shows its stored name; an unsaved one shows the
 * generated name. Parceling covers every field except selected, and clone gives a shallow copy.
 */
package tw.net.galtedor.v10.object;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringDef;
import androidx.annotation.StringRes;

import com.garlavio.ezpeerplus.v4.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Radio implements Parcelable, Cloneable{

    /**
     * StringDef with SOURCE retention is checked only by lint at build time; at run time type can
     * hold any string, which the switches below send to their default branch.
     */
    @StringDef({TYPE_SINGER, TYPE_ALBUM, TYPE_SONG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RadioType {

    }

    public static final String TYPE_SINGER = "singer";
    public static final String TYPE_ALBUM = "album";
    public static final String TYPE_SONG = "song";

    public String id;
    public String name;
    public String type;
    public String songName;
    public String albumName;
    public String title;
    public String picSmallUrl;
    public String picLargeUrl;
    public boolean selected;
    public boolean recommended;
    public boolean saved;

    public Radio(String id, String name, @RadioType String type, String songName, String albumName, String title,
                 String picSmallUrl, String picLargeUrl, boolean recommended, boolean saved) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.songName = songName;
        this.albumName = albumName;
        this.title = title;
        this.picSmallUrl = picSmallUrl;
        this.picLargeUrl = picLargeUrl;
        this.recommended = recommended;
        this.saved = saved;
    }

    /**
     * type must be non-null, since a switch on a null String throws NullPointerException. Example:
     * title "T" with album name "A" gives "T-A"; with song name "S" gives "T S"; singer or any
     * other type gives "T".
     */
    public String getDefaultName() {
        String defaultName;
        switch (type) {
            case TYPE_ALBUM:
                defaultName = title + "-" + albumName;
                break;
            case TYPE_SONG:
                defaultName = title + " " + songName;
                break;
            case TYPE_SINGER:
            default:
                defaultName = title;
                break;
        }
        return defaultName;
    }

    /**
     * For a saved radio getName may be null if no name was given, since no fallback is applied.
     */
    public String getSaveName() {
        return saved ? getName() : getDefaultName();
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicLargeUrl() {
        return picLargeUrl;
    }

    public String getPicSmallUrl() {
        return picSmallUrl;
    }

    /**
     * Example: type "song" and id "42" give "song@42".
     */
    public String getReferenceId() {
        return type + "@" + id;
    }

    /**
     * An unknown type falls through to the song label, the same as TYPE_SONG.
     */
    @StringRes
    public int getResIdOfTypeStringLong() {
        int resId;
        switch (type) {
            case TYPE_ALBUM:
                resId = R.string.album_radio;
                break;
            case TYPE_SINGER:
                resId = R.string.singer_radio;
                break;
            case TYPE_SONG:
            default:
                resId = R.string.song_radio;
                break;
        }
        return resId;
    }

    /**
     * Same mapping as the long form but with the short labels, again defaulting to song.
     */
    @StringRes
    public int getResIdOfTypeStringShort() {
        int resId;
        switch (type) {
            case TYPE_ALBUM:
                resId = R.string.album;
                break;
            case TYPE_SINGER:
                resId = R.string.singer;
                break;
            case TYPE_SONG:
            default:
                resId = R.string.song;
                break;
        }
        return resId;
    }

    public String getSongName() {
        return songName;
    }

    public String getType() {
        return type;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public boolean isSaved() {
        return saved;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Cloneable is implemented, so Object.clone copies every field; the strings are shared, which
     * is harmless as Strings are immutable.
     */
    public Radio clone() throws CloneNotSupportedException {
        return (Radio)super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(name);
        out.writeString(type);
        out.writeString(songName);
        out.writeString(albumName);
        out.writeString(title);
        out.writeString(picSmallUrl);
        out.writeString(picLargeUrl);
        // Booleans travel as one byte each, 1 or 0, and the Parcel constructor reads them back
        // with != 0.
        out.writeByte((byte)(recommended ? 1 : 0));
        out.writeByte((byte)(saved ? 1 : 0));
    }

    /**
     * Reads in the exact write order; selected is not in the parcel, so it comes back false.
     */
    public Radio(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readString();
        songName = in.readString();
        albumName = in.readString();
        title = in.readString();
        picSmallUrl = in.readString();
        picLargeUrl = in.readString();
        recommended = in.readByte() != 0;
        saved = in.readByte() != 0;
    }

    public static final Creator<Radio> CREATOR = new Creator<Radio>() {
        @Override
        public Radio createFromParcel(Parcel in) {
            return new Radio(in);
        }

        @Override
        public Radio[] newArray(int size) {
            return new Radio[size];
        }
    };
}
