package bof.complexreport.base.core;

/**
 * XML Constants.
 * 
 */
public class XMLConstants {
    /** Font Tag Name. */
    public static final String FRFont_TAG = "FRFont";
    /** Image Tag Name. */
    public static final String Image_TAG = "Image";
    /** TexturePaint Tag Name. */
    public static final String TEXTUREPAINT_TAG = "TexturePaint";

    /** Object Tag Name. */
    public static final String OBJECT_TAG = "O";

    /** old Object Tag Name. */
    public static final String OLD_OBJECT_TAG = "Object";

    /** Background Tag Name. */
    public static final String Background_TAG = "Background";

    /** Format Tag Name. */
    public static final String FORMAT_TAG = "Format";

    /** Separator text. */
    public static final String SeparatorText = ",,.,,";
}
