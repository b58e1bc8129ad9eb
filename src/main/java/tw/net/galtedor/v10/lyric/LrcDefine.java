/*
 * Defines int constants 0, 1 and 2 for male, female and chorus vocal lyric lines.
 */
package tw.net.galtedor.v10.lyric;

public class LrcDefine {
    public static final int LRC_VOCAL_MAN = 0;
    public static final int LRC_VOCAL_WOMAN = 1;
    public static final int LRC_VOCAL_CHORUS = 2;
}
