/*
 * Describes one tag attached to a song, with a type, display name, owning songId and a nullable
 * seq. The three TAG_TYPE constants are the known tagType values, and equality and hashing depend
 * on tagId only.
 */
package tw.net.galtedor.v10.object;

public class SongTag {
    /**
     * Nothing in this class checks tagType against these values.
     */
    public static final String TAG_TYPE_LANG = "lang";
    public static final String TAG_TYPE_GENRE = "genre";
    public static final String TAG_TYPE_ERA = "era";

    public String tagId;
    public String tagType;
    public String tagName;
    public String songId;
    /**
     * Boxed, so it can stay null when no sequence is set.
     */
    public Integer seq;

    public SongTag() {
    }

    public SongTag(String tagId, String tagType, String tagName, String songId) {
        this.tagId = tagId;
        this.tagType = tagType;
        this.tagName = tagName;
        this.songId = songId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SongTag) {
            SongTag tag = (SongTag) obj;
            // Compares tagId alone. The same tagId on two different songs, or with different
            // names, counts as one tag, and two null tagIds are equal. hashCode follows the same
            // rule and returns 0 for null.
            return tagId == null ? tag.tagId == null : tagId.equals(tag.tagId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (tagId != null) {
            return tagId.hashCode();
        }
        return 0;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public Integer getSeq() {
        return seq;
    }

    public void setSeq(Integer seq) {
        this.seq = seq;
    }
}
