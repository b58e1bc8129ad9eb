/*
 * Parcelable singer with an id, a name and a picture path. Equality and hashing use only the id,
 * and the parcel carries id, name and picPath in that order.
 */
package tw.net.galtedor.v10.object;

import android.os.Parcel;
import android.os.Parcelable;

public class Singer implements Parcelable {

    public String id;
    public String name;
    public String picPath;

    /**
     * A null id hashes to 0, keeping hashCode consistent with equals.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object instanceof Singer) {
            result = id != null ? id.equals(((Singer) object).id) : ((Singer) object).id == null;
        }
        return result;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    /**
     * Must read in the same order writeToParcel writes: id, name, picPath.
     */
    public Singer(Parcel in) {
        id = in.readString();
        name = in.readString();
        picPath = in.readString();
    }

    public Singer() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(picPath);

    }

    public static final Parcelable.Creator<Singer> CREATOR = new Parcelable.Creator<Singer>() {
        public Singer createFromParcel(Parcel in) {
            return new Singer(in);
        }

        public Singer[] newArray(int size) {
            return new Singer[size];
        }
    };
}
