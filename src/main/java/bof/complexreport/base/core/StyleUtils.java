/*
 * Applies changes to report cell styles. applyCellStyle compares two Style objects attribute by
 * attribute and writes only the differing values into a third style, passing font changes to the
 * font setters below. Those setters follow two patterns. Name, style, size and the bold/italic
 * helpers build a new FRFont and reflectively call copyOtherAttributes_DEC on the old font to
 * carry the remaining attributes across. Strikethrough, shadow, superscript, subscript, underline
 * and foreground instead change the style's current font object in place. Wherever a style has no
 * font, the FRContext default font stands in, and two helpers turn formats and fonts into text.
 */
package bof.complexreport.base.core;

import bof.complexreport.base.Constants;
import bof.complexreport.base.DefaultValues;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.Style;
import bof.complexreport.base.background.Background;
import bof.complexreport.util.Utils;
import bof.util.StringUtil;

import java.awt.Color;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;

/**
 * Utility class for {@link Style}.
 * 
 */
public class StyleUtils {

    /**
     * Apply the attributes that differ between the old and the new style to the changed style.
     * 
     * @param oldStyle
     *            the older report style
     * @param newStyle
     *            the newer report style. i.e. the value which the old style was required to become.
     * @param changedStyle
     *            the applied style. Only those attributes which differ between the old and the new style are applied.
     */
    public static void applyCellStyle(Style oldStyle, Style newStyle, Style changedStyle) {
        // Only the target must be non-null; a null old or new style is replaced with the default
        // style below instead of ending the call.
        if (changedStyle == null)
            return;

        // A null old style counts as the default style, so every attribute where the new style
        // differs from the defaults is applied to the target.
        if (oldStyle == null) {
            FRContext frContext = FRContext.getFRContext();
            oldStyle = frContext.getDefaultValues().getStyle();
        }

        // A null new style moves the target back to the default values wherever the old style
        // differed from them.
        if (newStyle == null) {
            FRContext frContext = FRContext.getFRContext();
            newStyle = frContext.getDefaultValues().getStyle();
        }

        // ComparatorUtils.equals is used for object attributes that may be null, while the
        // single-value attributes further down are compared with !=.
        if (!ComparatorUtils.equals(newStyle.getFormat(), oldStyle.getFormat())) {
            // A null format in the new style clears the target's format instead of being cloned.
            if (newStyle.getFormat() == null) {
                changedStyle.setFormat(null);
            } else {
                // Format(java.text) may change so clone it
                changedStyle.setFormat((Format) newStyle.getFormat().clone());
            }
        }

        // Scale is compared through its own equals method, and left pad as a string through
        // StringUtil.equals; each is copied only on a difference.
        if (!newStyle.getScale().equals(oldStyle.getScale())) {
            changedStyle.setScale(newStyle.getScale());
        }
        if (!StringUtil.equals(newStyle.getLeftPad(), oldStyle.getLeftPad())) {
            changedStyle.setLeftPad(newStyle.getLeftPad());
        }

        // Fonts are compared field by field rather than replaced whole, so font attributes the
        // target set itself survive unless they changed between old and new. Example: old and new
        // differ only in size, 10 against 12, so only setReportFontSize runs and the target keeps
        // its own name, color and underline.
        if (!ComparatorUtils.equals(newStyle.getFRFont(), oldStyle.getFRFont())) {
            FRFont newFRFont = newStyle.getFRFont();
            FRFont oldFRFont = oldStyle.getFRFont();

            // The new style has no font, so the target's font is cleared outright.
            if (newFRFont == null) {
                changedStyle.setFRFont(null);
            } else {
                // The old style has no font, so nothing can be compared and the new style's font
                // object is handed to the target as it is, with no clone made here.
                if (oldFRFont == null)
                    changedStyle.setFRFont(newFRFont);
                else {
                    // Name, style and size go through setters that install a new FRFont on the
                    // target. The in-place setters after them change whichever font the target
                    // holds at that moment, so they act on that replacement.
                    if (!ComparatorUtils.equals(newFRFont.getName(), oldFRFont.getName())) {
                        setReportFontName(changedStyle, newFRFont.getName());
                    }

                    // Style is the java.awt.Font bitmask, so plain 0 against bold 1 counts as a
                    // change and the whole mask of the new font is copied.
                    if (newFRFont.getStyle() != oldFRFont.getStyle()) {
                        setReportFontStyle(changedStyle, newFRFont.getStyle());
                    }

                    if (newFRFont.getSize() != oldFRFont.getSize()) {
                        setReportFontSize(changedStyle, newFRFont.getSize());
                    }

                    // Foreground is a Color that may be null on either side, hence the
                    // null-tolerant comparison.
                    if (!ComparatorUtils.equals(newFRFont.getForeground(),
                            oldFRFont.getForeground())) {
                        setReportFontForeground(changedStyle, newFRFont.getForeground());
                    }

                    // The underline type is copied as an int through setReportFontUnderline2
                    // rather than the boolean variant, so any line type is kept, not just thin or
                    // none.
                    if (newFRFont.getUnderline() != oldFRFont.getUnderline()) {
                        setReportFontUnderline2(changedStyle, newFRFont.getUnderline());
                    }

                    if (newFRFont.isStrikethrough() != oldFRFont.isStrikethrough()) {
                        setReportFontStrikethrough(changedStyle, newFRFont.isStrikethrough());
                    }

                    if (newFRFont.isShadow() != oldFRFont.isShadow()) {
                        setReportFontShadow(changedStyle, newFRFont.isShadow());
                    }

                    if (newFRFont.isSuperscript() != oldFRFont.isSuperscript()) {
                        setReportSuperscript(changedStyle, newFRFont.isSuperscript());
                    }

                    if (newFRFont.isSubscript() != oldFRFont.isSubscript()) {
                        setReportSubscript(changedStyle, newFRFont.isSubscript());
                    }

                }
            }
        }

        // Backgrounds are objects that may be null, so they are compared with ComparatorUtils; a
        // null new background clears the target's.
        if (!ComparatorUtils.equals(newStyle.getBackground(), oldStyle.getBackground())) {
            if (newStyle.getBackground() == null) {
                changedStyle.setBackground(null);
            } else {
                // The clone keeps the target from sharing a Background object with the new style.
                // If cloning fails, the exception is only logged and the target keeps its previous
                // background.
                try {
                    // Background may change so clone it.
                    changedStyle.setBackground((Background) newStyle.getBackground().clone());
                } catch (CloneNotSupportedException cloneNotSupportedException) {
                    FRCoreContext.log(cloneNotSupportedException);
                }
            }
        }

        // Border line types are compared with != and copied directly. Their colors below are
        // objects that may be null and therefore go through ComparatorUtils.
        if (newStyle.getBorderTop() != oldStyle.getBorderTop()) {
            changedStyle.setBorderTop(newStyle.getBorderTop());
        }
        if (newStyle.getBorderLeft() != oldStyle.getBorderLeft()) {
            changedStyle.setBorderLeft(newStyle.getBorderLeft());
        }
        if (newStyle.getBorderBottom() != oldStyle.getBorderBottom()) {
            changedStyle.setBorderBottom(newStyle.getBorderBottom());
        }
        if (newStyle.getBorderRight() != oldStyle.getBorderRight()) {
            changedStyle.setBorderRight(newStyle.getBorderRight());
        }

        // Both branches store the new style's value, so a null top color on the new side clears
        // the target's top border color. The left, bottom and right colors follow the same
        // pattern.
        if (!ComparatorUtils.equals(newStyle.getBorderTopColor(), oldStyle.getBorderTopColor())) {
            if (newStyle.getBorderTopColor() == null) {
                changedStyle.setBorderTopColor(null);
            } else {
                changedStyle.setBorderTopColor(newStyle.getBorderTopColor());
            }
        }

        if (!ComparatorUtils.equals(newStyle.getBorderLeftColor(), oldStyle.getBorderLeftColor())) {
            if (newStyle.getBorderLeftColor() == null) {
                changedStyle.setBorderLeftColor(null);
            } else {
                changedStyle.setBorderLeftColor(newStyle.getBorderLeftColor());
            }
        }

        if (!ComparatorUtils.equals(newStyle.getBorderBottomColor(),
                oldStyle.getBorderBottomColor())) {
            if (newStyle.getBorderBottomColor() == null) {
                changedStyle.setBorderBottomColor(null);
            } else {
                changedStyle.setBorderBottomColor(newStyle.getBorderBottomColor());
            }
        }

        if (!ComparatorUtils.equals(newStyle.getBorderRightColor(), oldStyle.getBorderRightColor())) {
            if (newStyle.getBorderRightColor() == null) {
                changedStyle.setBorderRightColor(null);
            } else {
                changedStyle.setBorderRightColor(newStyle.getBorderRightColor());
            }
        }

        // Alignment, text style, image layout, vertical text, direction, rotation and both indents
        // are each compared with != and copied independently of one another.
        if (newStyle.getHorizontalAlignment() != oldStyle.getHorizontalAlignment()) {
            changedStyle.setHorizontalAlignment(newStyle.getHorizontalAlignment());
        }

        if (newStyle.getVerticalAlignment() != oldStyle.getVerticalAlignment()) {
            changedStyle.setVerticalAlignment(newStyle.getVerticalAlignment());
        }

        if (newStyle.getTextStyle() != oldStyle.getTextStyle()) {
            changedStyle.setTextStyle(newStyle.getTextStyle());
        }

        if (newStyle.getImageLayout() != oldStyle.getImageLayout()) {
            changedStyle.setImageLayout(newStyle.getImageLayout());
        }

        if (newStyle.getIsVerticalText() != oldStyle.getIsVerticalText()) {
            changedStyle.setIsVerticalText(newStyle.getIsVerticalText());
        }

        if (newStyle.getTextDirection() != oldStyle.getTextDirection()) {
            changedStyle.setTextDirection(newStyle.getTextDirection());
        }

        if (newStyle.getRotation() != oldStyle.getRotation()) {
            changedStyle.setRotation(newStyle.getRotation());
        }

        if (newStyle.getLeftIndent() != oldStyle.getLeftIndent()) {
            changedStyle.setLeftIndent(newStyle.getLeftIndent());
        }
        if (newStyle.getRightIndent() != oldStyle.getRightIndent()) {
            changedStyle.setRightIndent(newStyle.getRightIndent());
        }
    }

    /**
     * Set the name of the style font
     * 
     * @param name
     *            new name
     */
    public static void setReportFontName(Style style, String name) {
        // The style's current font is only read here; by the end of this method it is replaced,
        // not modified.
        FRFont oldFRFont = style.getFRFont();

        // A style without a font falls back to the FRContext default font. That font only serves
        // as a template, because a new FRFont is built from it.
        if (oldFRFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            oldFRFont = defaultValues.getFRFont();
        }

        // The constructor receives only name, style and size; every other attribute must come from
        // the reflective copy below.
        FRFont newFRFont = new FRFont(name, oldFRFont.getStyle(), oldFRFont.getSize());

        try {
            // copyOtherAttributes_DEC is looked up on the old font's runtime class with a single
            // FRFont parameter and made accessible, so it is invoked even if it is not public.
            Method copyOtherAttributestMethod = Utils.getDeclaredMethod(oldFRFont.getClass(),
                    "copyOtherAttributes_DEC", new Class[]{FRFont.class});
            copyOtherAttributestMethod.setAccessible(true);
            copyOtherAttributestMethod.invoke(oldFRFont, newFRFont);
        } catch (Exception exp) {
            // Any failure in lookup or invocation is logged and swallowed; the new font is still
            // installed, holding only name, style and size.
            FRCoreContext.log(exp);
        }

        // The font is installed after copying, so the style is handed a font that already carries
        // the copied attributes.
        style.setFRFont(newFRFont);
    }

    /**
     * Set the style of the style font
     * 
     * @param fontStyle
     *            new style
     */
    public static void setReportFontStyle(Style style, int fontStyle) {
        FRFont oldFRFont = style.getFRFont();

        if (oldFRFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            oldFRFont = defaultValues.getFRFont();
        }

        // Only the style bitmask changes. Example: a SansSerif plain 12 font with fontStyle 1
        // becomes a new SansSerif bold 12 font, then the old font's other attributes are copied
        // onto it.
        FRFont newFRFont = new FRFont(oldFRFont.getName(), fontStyle, oldFRFont.getSize());

        try {
            Method copyOtherAttributestMethod = Utils.getDeclaredMethod(oldFRFont.getClass(),
                    "copyOtherAttributes_DEC", new Class[]{FRFont.class});
            copyOtherAttributestMethod.setAccessible(true);
            copyOtherAttributestMethod.invoke(oldFRFont, newFRFont);
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }

        style.setFRFont(newFRFont);
    }

    /**
     * Set complexreport style font to bold.
     */
    public static void boldReportFont(Style style) {
        // Delegates with true so that the italic bit of the current font is kept while bold is
        // added.
        innerBoldCellFont(style, true);
    }

    /**
     * Set complexreport style font to be not bold.
     */
    public static void unBoldReportFont(Style style) {
        // Delegates with false so that bold is removed while an existing italic bit stays.
        innerBoldCellFont(style, false);
    }

    /**
     * Sets or clears the bold bit while keeping the italic bit, using the java.awt.Font constants
     * PLAIN 0, BOLD 1 and ITALIC 2.
     */
    private static void innerBoldCellFont(Style style, boolean isMakeBold) {
        FRFont oldFRFont = style.getFRFont();

        if (oldFRFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            oldFRFont = defaultValues.getFRFont();
        }

        int fontStyle;
        if (isMakeBold) {
            // Example: an italic font made bold gets 1 + 2 = 3, an italic font made not bold keeps
            // 2, and a plain font made bold gets 1.
            if (oldFRFont.isItalic()) {
                fontStyle = java.awt.Font.BOLD + java.awt.Font.ITALIC;
            } else {
                fontStyle = java.awt.Font.BOLD;
            }
        } else {
            if (oldFRFont.isItalic()) {
                fontStyle = java.awt.Font.ITALIC;
            } else {
                fontStyle = java.awt.Font.PLAIN;
            }
        }

        // A new font object replaces the old one, with the same reflective copy as the name and
        // size setters.
        FRFont newFRFont = new FRFont(oldFRFont.getName(), fontStyle, oldFRFont.getSize());

        try {
            Method copyOtherAttributestMethod = Utils.getDeclaredMethod(oldFRFont.getClass(),
                    "copyOtherAttributes_DEC", new Class[]{FRFont.class});
            copyOtherAttributestMethod.setAccessible(true);
            copyOtherAttributestMethod.invoke(oldFRFont, newFRFont);
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }

        style.setFRFont(newFRFont);
    }

    /**
     * Set the complexreport style font to be italic
     */
    public static void italicReportFont(Style style) {
        innerItalicCellFont(style, true);
    }

    /**
     * Set the complexreport style font to be no italic
     */
    public static void unItalicReportFont(Style style) {
        innerItalicCellFont(style, false);
    }

    /**
     * Mirrors the bold helper, with the roles of the bits swapped: the bold bit is kept while
     * italic is set or cleared.
     */
    private static void innerItalicCellFont(Style style, boolean isMakeItalic) {
        FRFont oldFRFont = style.getFRFont();

        if (oldFRFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            oldFRFont = defaultValues.getFRFont();
        }

        int fontStyle;
        if (isMakeItalic) {
            // Example: a bold font made italic gets 3, a bold font made not italic keeps 1, and a
            // plain font made italic gets 2.
            if (oldFRFont.isBold()) {
                fontStyle = java.awt.Font.BOLD + java.awt.Font.ITALIC;
            } else {
                fontStyle = java.awt.Font.ITALIC;
            }
        } else {
            if (oldFRFont.isBold()) {
                fontStyle = java.awt.Font.BOLD;
            } else {
                fontStyle = java.awt.Font.PLAIN;
            }
        }

        FRFont newFRFont = new FRFont(oldFRFont.getName(), fontStyle, oldFRFont.getSize());

        try {
            Method copyOtherAttributestMethod = Utils.getDeclaredMethod(oldFRFont.getClass(),
                    "copyOtherAttributes_DEC", new Class[]{FRFont.class});
            copyOtherAttributestMethod.setAccessible(true);
            copyOtherAttributestMethod.invoke(oldFRFont, newFRFont);
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }

        style.setFRFont(newFRFont);
    }

    /**
     * Set the complexreport style font to be bolded and italic
     */
    public static void boldItalicReportFont(Style style) {
        FRFont oldFRFont = style.getFRFont();

        if (oldFRFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            oldFRFont = defaultValues.getFRFont();
        }

        // The result is always 3, bold plus italic, whatever the old style was; only name and size
        // are taken from the old font.
        FRFont newFRFont = new FRFont(oldFRFont.getName(), java.awt.Font.BOLD + java.awt.Font.ITALIC,
                oldFRFont.getSize());

        try {
            Method copyOtherAttributestMethod = Utils.getDeclaredMethod(oldFRFont.getClass(),
                    "copyOtherAttributes_DEC", new Class[]{FRFont.class});
            copyOtherAttributestMethod.setAccessible(true);
            copyOtherAttributestMethod.invoke(oldFRFont, newFRFont);
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }

        style.setFRFont(newFRFont);
    }

    /**
     * Set the strikethrough attribute
     * 
     * @param isStrikethrough
     *            true for strikethrough
     */
    public static void setReportFontStrikethrough(Style style, boolean isStrikethrough) {
        // Unlike the name, style and size setters, this one changes the font object the style
        // already holds instead of building a new one.
        FRFont oldFRFont = style.getFRFont();

        // When the style has no font, the object returned by DefaultValues.getFRFont is attached
        // to the style first, and that same object then receives the change.
        if (oldFRFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            oldFRFont = defaultValues.getFRFont();

            style.setFRFont(oldFRFont);
        }

        // The change is made in place, so any other holder of this font object sees it too.
        oldFRFont.setStrikethrough(isStrikethrough);
    }

    /**
     * Set the shadow attribute
     * 
     * @param isShadow
     *            true for shadow
     */
    public static void setReportFontShadow(Style style, boolean isShadow) {
        // Same in-place pattern as the strikethrough setter, for the shadow flag.
        FRFont oldFRFont = style.getFRFont();

        if (oldFRFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            oldFRFont = defaultValues.getFRFont();

            style.setFRFont(oldFRFont);
        }

        oldFRFont.setShadow(isShadow);
    }

    /**
     * Set the superscript attribute
     * 
     * @param isSuperscript
     *            true for superscript
     */
    public static void setReportSuperscript(Style style, boolean isSuperscript) {
        // Same in-place pattern, for the superscript flag; the subscript flag is not touched here.
        FRFont oldFRFont = style.getFRFont();

        if (oldFRFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            oldFRFont = defaultValues.getFRFont();

            style.setFRFont(oldFRFont);
        }

        oldFRFont.setSuperscript(isSuperscript);
    }

    /**
     * Set the subscript attribute
     * 
     * @param isSubscript
     *            true for subscript
     */
    public static void setReportSubscript(Style style, boolean isSubscript) {
        // Same in-place pattern, for the subscript flag; the superscript flag is not touched here.
        FRFont oldFRFont = style.getFRFont();

        if (oldFRFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            oldFRFont = defaultValues.getFRFont();

            style.setFRFont(oldFRFont);
        }

        oldFRFont.setSubscript(isSubscript);
    }

    /**
     * Set whether to underline the string
     * 
     * @param isMakeUnderline
     *            true for underline
     */
    public static void setReportFontUnderline(Style style, boolean isMakeUnderline) {
        FRFont oldFRFont = style.getFRFont();

        if (oldFRFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            oldFRFont = defaultValues.getFRFont();

            style.setFRFont(oldFRFont);
        }

        // The boolean maps to Constants.LINE_THIN or Constants.LINE_NONE; setReportFontUnderline2
        // sets any other line type.
        if (isMakeUnderline)
            oldFRFont.setUnderline(Constants.LINE_THIN);
        else
            oldFRFont.setUnderline(Constants.LINE_NONE);
    }

    /**
     * Set the underline type
     * 
     * @param underline
     *            the underline type
     */
    public static void setReportFontUnderline2(Style style, int underline) {
        FRFont oldFRFont = style.getFRFont();

        if (oldFRFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            oldFRFont = defaultValues.getFRFont();

            style.setFRFont(oldFRFont);
        }

        // No range check is made here; the int goes straight to FRFont.setUnderline.
        oldFRFont.setUnderline(underline);
    }

    /**
     * Set the size of the complexreport style font
     * 
     * @param size
     *            new size
     */
    public static void setReportFontSize(Style style, int size) {
        FRFont oldFRFont = style.getFRFont();

        if (oldFRFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            oldFRFont = defaultValues.getFRFont();
        }

        // Only the size changes. Example: bold 10 becomes bold 12 with the name kept and the other
        // attributes copied reflectively.
        FRFont newFRFont = new FRFont(oldFRFont.getName(), oldFRFont.getStyle(), size);

        try {
            Method copyOtherAttributestMethod = Utils.getDeclaredMethod(oldFRFont.getClass(),
                    "copyOtherAttributes_DEC", new Class[]{FRFont.class});
            copyOtherAttributestMethod.setAccessible(true);
            copyOtherAttributestMethod.invoke(oldFRFont, newFRFont);
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }

        style.setFRFont(newFRFont);
    }

    /**
     * Set the color of the report style font
     * 
     * @param foreground
     *            new color
     */
    public static void setReportFontForeground(Style style, Color foreground) {
        FRFont oldFRFont = style.getFRFont();

        if (oldFRFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues defaultValues = frContext.getDefaultValues();
            oldFRFont = defaultValues.getFRFont();

            style.setFRFont(oldFRFont);
        }

        // The color is stored as given, including null, on the font object the style holds.
        oldFRFont.setForeground(foreground);
    }

    /**
     * Copy some of the attributes of the first report font to the second report font
     * 
     * @param oldFRFont
     *            the older report font
     * @param newFRFont
     *            the other report font in which to copy the attributes of the older cell font
     */
    public static void copyReportFontAttributes(FRFont oldFRFont, FRFont newFRFont) {
        try {
            // The lookup sits inside the try, so a null old font or a missing method is only
            // logged and leaves the new font unchanged.
            Method copyOtherAttributestMethod = Utils.getDeclaredMethod(oldFRFont.getClass(),
                    "copyOtherAttributes_DEC", new Class[]{FRFont.class});
            copyOtherAttributestMethod.setAccessible(true);
            copyOtherAttributestMethod.invoke(oldFRFont, newFRFont);
        } catch (Exception exp) {
            FRCoreContext.log(exp);
        }
    }

    /**
     * Returns the pattern of a date or decimal format.
     * 
     * @param format
     *            the format object.
     * @return returns the format pattern, or an empty string for other formats.
     */
    public static String formatToPattern(Format format) {
        // A null format gives an empty string rather than an exception.
        if (format == null) {
            return "";
        } else {
            // Only SimpleDateFormat and DecimalFormat are recognised; any other Format subclass
            // also gives an empty string. Example: a DecimalFormat built from "#,##0.00" returns
            // "#,##0.00".
            if (format instanceof SimpleDateFormat) {
                return ((SimpleDateFormat) format).toPattern();
            } else if (format instanceof DecimalFormat) {
                return ((DecimalFormat) format).toPattern();
            } else {
                return "";
            }
        }
    }

    /**
     * Returns the format string of the font.
     * 
     * @param frFont
     *            FRFont.
     * @return return format string.
     */
    public static String frFontToString(FRFont frFont) {
        // A null font gives an empty string with no brackets. Otherwise family, style name and
        // size are joined with commas inside square brackets, so a size of 12 ends the text with
        // ",12]".
        if (frFont == null) {
            return "";
        }
        // [family,style name,size]
        return "[" + frFont.getFamily() + "," + frFont.getStyleName() + "," + frFont.getSize() + "]";
    }
}
