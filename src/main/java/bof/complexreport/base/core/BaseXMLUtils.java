/*
 * Converts report objects to and from XML. Readers take a DOM element, look up attributes or child
 * elements by name, and build backgrounds, report fonts, AWT fonts, texture paints, rectangles and
 * points. Writers print the matching attribute names to a PrintWriter. Colors travel as the signed
 * ARGB int from getRGB and are rebuilt with alpha kept. Image bytes go through ObjectXML, and
 * texture images are converted by GraphHelper. The class also checks a registration code against
 * an MD5-derived key and encodes attribute text through a table of XML entities.
 */
package bof.complexreport.base.core;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Constants;
import bof.complexreport.base.FRContext;
import bof.complexreport.base.FRFont;
import bof.complexreport.base.Registration;
import bof.complexreport.base.background.Background;
import bof.complexreport.base.background.ColorBackground;
import bof.complexreport.base.background.ImageBackground;
import bof.complexreport.base.background.PatternBackground;
import bof.complexreport.base.background.TextureBackground;
import bof.complexreport.util.Utils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.PrintWriter;
import java.security.MessageDigest;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Description : This class provides some methods to process the xml file and relative attributes.
 */
public class BaseXMLUtils {
    /**
     * Read Background by the given element.
     */
    public static Background readBackground(Element element) {
        // Reused for every attribute lookup below; each assignment replaces the previous value.
        String tmpVal;
        Background bg = null;

                /*create the background instance*/
        if ((tmpVal = BaseUtils.getAttrValue(element, "name")) != null) {
            // A recognised "name" picks one of the four built-in types; an unknown name leaves bg
            // null, so the "class" attribute is tried next.
            if (tmpVal.equals("ColorBackground")) {
                bg = new ColorBackground();
            } else if (tmpVal.equals("TextureBackground")) {
                bg = new TextureBackground();
            } else if (tmpVal.equals("PatternBackground")) {
                bg = new PatternBackground();
            } else if (tmpVal.equals("ImageBackground")) {
                bg = new ImageBackground();
            }
        }

        // Fallback path: the "class" attribute holds a full class name, and the literal text
        // "null" means no background at all.
        if (bg == null && (tmpVal = BaseUtils.getAttrValue(element, "class")) != null) {
            if (tmpVal.equals("null")) {
                return null;
            }

            // Any class name containing the report.background package is rewritten to the
            // base.background package before it is loaded.
            tmpVal = Utils.replaceAllString(tmpVal, "bof.complexreport.report.background", "bof.complexreport.base.background");

            // Any failure, such as a missing class, a class that is not a Background, or one
            // without a public no-arg constructor, is logged and leaves bg null.
            try {
                bg = (Background) FRCoreContext.classForName(tmpVal).asSubclass(Background.class).newInstance();
            } catch (Exception exp) {
                FRContext frContext = FRContext.getFRContext();
                frContext.getLogger().log(Level.SEVERE, "Load class with name: " + tmpVal, exp);
            }
        }

        // Null here means neither attribute gave a usable type, so no attributes are read.
        if (bg == null) {
            return bg;
        }

                /*read background's attributes by the element*/
        if (bg instanceof ColorBackground) {
            ColorBackground colorbg = (ColorBackground) bg;
            if ((tmpVal = BaseUtils.getAttrValue(element, "color")) != null) {
                // The value is a signed ARGB int and true keeps its alpha; for example, -16777216
                // is 0xFF000000, opaque black. A malformed number throws NumberFormatException out
                // of this method.
                colorbg.setColor(new Color(Integer.parseInt(tmpVal), true));
            }
        } else if (bg instanceof TextureBackground) {
            TextureBackground texturebg = (TextureBackground) bg;

            // Only Element children named TexturePaint count; text nodes are skipped, and if
            // several are present the last one wins.
            NodeList nodelist = element.getChildNodes();
            for (int i = 0; i < nodelist.getLength(); i++) {
                Node node = nodelist.item(i);
                Element tmpElem;

                if (!(node instanceof Element)) {
                    continue;
                }
                tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("TexturePaint")) {
                    texturebg.setTexturePaint(readTexturePaint(tmpElem));
                }
            }//end for
        } else if (bg instanceof PatternBackground) {
            PatternBackground patternbg = (PatternBackground) bg;

            if ((tmpVal = BaseUtils.getAttrValue(element, "patternIndex")) != null) {
                // Each pattern attribute is optional; an absent one leaves the new instance's
                // default in place.
                patternbg.setPatternIndex(Integer.parseInt(tmpVal));
            }

            if ((tmpVal = BaseUtils.getAttrValue(element, "foreground")) != null) {
                patternbg.setForeground(new Color(Integer.parseInt(tmpVal), true));
            }

            if ((tmpVal = BaseUtils.getAttrValue(element, "background")) != null) {
                patternbg.setBackground(new Color(Integer.parseInt(tmpVal), true));
            }
        } else if (bg instanceof ImageBackground) {
            ImageBackground imagebg = (ImageBackground) bg;
            if ((tmpVal = BaseUtils.getAttrValue(element, "specifiedImageWidth")) != null) {
                // Sizes are parsed as doubles, matching the decimal text that writeBackground
                // prints.
                imagebg.setSpecifiedImageWidth(Double.parseDouble(tmpVal));
            }

            if ((tmpVal = BaseUtils.getAttrValue(element, "specifiedImageHeight")) != null) {
                imagebg.setSpecifiedImageHeight(Double.parseDouble(tmpVal));
            }

            if ((tmpVal = BaseUtils.getAttrValue(element, "layout")) != null) {
                imagebg.setLayout(Integer.parseInt(tmpVal));
            }


            NodeList nodelist = element.getChildNodes();
            for (int i = 0; i < nodelist.getLength(); i++) {
                Node node = nodelist.item(i);
                Element tmpElem;

                if (!(node instanceof Element)) {
                    continue;
                }
                tmpElem = (Element) node;
                String name = tmpElem.getNodeName();
                if (name.equals("Image")) {
                    // The same byte array is decoded into the image and also stored on the
                    // background, so the image and its source bytes stay paired.
                    byte[] buff = ObjectXML.readByteArray(tmpElem);

                    imagebg.setImage(ObjectXML.readImage(tmpElem, buff));
                    imagebg.setImageBuff(buff);
                }
            }
        }

        return bg;
    }//readBackground(Element)

    /**
     * Write the background attrs to the writer
     */
    public static void writeBackground(PrintWriter writer, Background bg) {
        // A null background writes nothing, not even an empty tag.
        if (bg == null) {
            return;
        }

        // The tag is left open so each branch can append its own attributes before closing it with
        // ">".
        writer.print("<Background");
        if (bg instanceof ColorBackground) {
            // println puts attributes on separate lines; XML allows whitespace between attributes,
            // so the reader is unaffected.
            writer.println(" name=\"ColorBackground\"");
            ColorBackground colorbg = (ColorBackground) bg;
            if (colorbg.getColor() != null) {
                writer.println(" color=\"" + colorbg.getColor().getRGB() + "\">");
            } else {
                writer.println(">");
            }
        } else if (bg instanceof TextureBackground) {
            writer.println(" name=\"TextureBackground\"");
            TextureBackground texturebg = (TextureBackground) bg;
            writer.println(">");
            // Without a texture paint the element is empty, and readBackground then leaves the
            // texture unset.
            if (texturebg.getTexturePaint() != null) {
                writeTexturePaint(writer, texturebg.getTexturePaint());
            }
        } else if (bg instanceof PatternBackground) {
            writer.println(" name=\"PatternBackground\"");
            PatternBackground patternbg = (PatternBackground) bg;
            // patternIndex is always written, while each color is written only when set, matching
            // the optional reads in readBackground.
            writer.print(" patternIndex=\"" + patternbg.getPatternIndex() + "\"");
            if (patternbg.getForeground() != null) {
                writer.print(" foreground=\"" + patternbg.getForeground().getRGB() + "\"");
            }
            if (patternbg.getBackground() != null) {
                writer.print(" background=\"" + patternbg.getBackground().getRGB() + "\"");
            }
            writer.println(">");
        } else if (bg instanceof ImageBackground) {
            writer.println(" name=\"ImageBackground\"");
            ImageBackground imagebg = (ImageBackground) bg;
            writer.println(" specifiedImageWidth=\"" + imagebg.getSpecifiedImageWidth() + "\"");
            writer.println(" specifiedImageHeight=\"" + imagebg.getSpecifiedImageHeight() + "\"");
            // The layout attribute also closes the start tag, because the image element follows as
            // a child.
            writer.println(" layout=\"" + imagebg.getLayout() + "\">");
            if (imagebg.getImage() != null) {
                ObjectXML.writeImage(writer, imagebg.getImage());
            }
        } else {
            // Other Background subclasses keep only their class name; readBackground recreates
            // them with the no-arg constructor, so none of their other state is written.
            writer.println(" class=\"" + bg.getClass().getName() + "\">");
        }
        writer.println("</Background>");
    }//writeBackground(PrintWriter,Background)

    /**
     * Return a FR Font by the element.
     */
    public static FRFont readReportFont(Element tag) {

        // Defaults when an attribute is absent: empty name, plain style, size 0.
        String tmpVal;
        String name = "";
        int style = Font.PLAIN;
        int size = 0;
        FRFont font;

                /*make report font*/
        if ((tmpVal = BaseUtils.getAttrValue(tag, "name")) != null) {
            name = tmpVal;
        }

        if ((tmpVal = BaseUtils.getAttrValue(tag, "style")) != null) {
            style = Integer.parseInt(tmpVal);
        }

        if ((tmpVal = BaseUtils.getAttrValue(tag, "size")) != null) {
            size = Integer.parseInt(tmpVal);
        }

        // Name, style and size must be known before construction; the optional decorations are
        // then applied through setters.
        font = new FRFont(name, style, size);

                /*process every attribute*/
        if ((tmpVal = BaseUtils.getAttrValue(tag, "foreground")) != null) {
            font.setForeground(new Color(Integer.parseInt(tmpVal), true));
        }

        if ((tmpVal = BaseUtils.getAttrValue(tag, "underline")) != null) {
            font.setUnderline(Integer.parseInt(tmpVal));
        }

        if ((tmpVal = BaseUtils.getAttrValue(tag, "isStrikethrough")) != null) {
            // Boolean.valueOf is true only for "true", ignoring case; any other text gives false.
            font.setStrikethrough((Boolean.valueOf(tmpVal)).booleanValue());
        }

        if ((tmpVal = BaseUtils.getAttrValue(tag, "isShadow")) != null) {
            font.setShadow((Boolean.valueOf(tmpVal)).booleanValue());
        }

        if ((tmpVal = BaseUtils.getAttrValue(tag, "isSuperscript")) != null) {
            font.setSuperscript((Boolean.valueOf(tmpVal)).booleanValue());
        }

        if ((tmpVal = BaseUtils.getAttrValue(tag, "isSubscript")) != null) {
            font.setSubscript((Boolean.valueOf(tmpVal)).booleanValue());
        }

        return font;
    }//readReportFont(Element)

    /**
     * Write the font's attributes to the writer.
     */
    public static void writeFRFont(PrintWriter writer, FRFont font) {
        //write font start tag.
        writer.print("<FRFont");

        //write every attribute
        writer.print(" name=\"" + font.getName() + "\"");

        // Style is the AWT bit mask; for example, 3 is BOLD (1) plus ITALIC (2).
        writer.print(" style=\"" + font.getStyle() + "\"");

        writer.print(" size=\"" + font.getSize() + "\"");

        // Black is left out, so reading it back relies on FRFont's own default foreground. The
        // font and its foreground must be non-null here.
        if (!font.getForeground().equals(Color.black)) {
            writer.print(" foreground=\"" + font.getForeground().getRGB() + "\"");
        }

        // Each decoration is written only when it differs from the plain case, so an absent
        // attribute means LINE_NONE or false.
        if (font.getUnderline() != Constants.LINE_NONE) {
            writer.print(" underline=\"" + font.getUnderline() + "\"");
        }

        if (font.isStrikethrough()) {
            writer.print(" isStrikethrough=\"" + font.isStrikethrough() + "\"");
        }

        if (font.isShadow()) {
            writer.print(" isShadow=\"" + font.isShadow() + "\"");
        }

        if (font.isSuperscript()) {
            writer.print(" isSuperscript=\"" + font.isSuperscript() + "\"");
        }

        if (font.isSubscript()) {
            writer.print(" isSubscript=\"" + font.isSubscript() + "\"");
        }

        //write font end tag.
        writer.println(" />");
    }//writeFRFont(PrintWriter,FRFont)

    /**
     * Return true if the tagName is the FRFont's Tag Name.
     */
    public static boolean isFRFontTagName(String tagName) {
        // A null tag name matches nothing.
        if (tagName == null) {
            return false;
        }

        // All three tag names hold the same attribute layout, so readReportFont can read any of
        // them.
        return tagName.equals("CellFont") || tagName.equals("ReportFont") || tagName.equals("FRFont");
    }//isFRFontTagName(String)

    /**
     * Write the texturePaint to the writer.
     */
    public static void writeTexturePaint(PrintWriter writer, TexturePaint texturePaint) {
        writer.println("<TexturePaint>");

                /*write AnchorRect*/
        Rectangle2D anchorRec = texturePaint.getAnchorRect();
        // The anchor rectangle is written as doubles under the names readTexturePaint reads back.
        writer.println("<Rectangle2D x=\"" + anchorRec.getX() + "\"" +
                " y=\"" + anchorRec.getY() + "\"" +
                " width=\"" + anchorRec.getWidth() + "\"" +
                " height=\"" + anchorRec.getHeight() + "\" />");

                /*write image*/
        ObjectXML.writeImage(writer, texturePaint.getImage());

        // The closing tag follows the image, so both the rectangle and the image are children of
        // TexturePaint.
        writer.println("</TexturePaint>");
    }//writeTexturePaint(PrintWriter, TexturePaint)

    /**
     * Return TexturePaint by the parentElem which is <TexturePaint> tag.
     */
    public static TexturePaint readTexturePaint(Element parentElem) {
        // Both stay null when the matching child element is missing, and null is then passed to
        // the TexturePaint constructor.
        Rectangle2D anchorRect = null;
        BufferedImage image = null;

                /*read every tag under <TexturePaint>*/
        NodeList nodelist = parentElem.getChildNodes();

        for (int i = 0; i < nodelist.getLength(); i++) {
            Node node = nodelist.item(i);
            Element tmpElem;

            if (!(node instanceof Element)) {
                continue;
            }

            tmpElem = (Element) node;
            String name = tmpElem.getNodeName();

            if (name.equals("Rectangle2D")) {/*<Rectangle2D>*/
                // Any missing coordinate defaults to 0.
                double x = 0, y = 0, width = 0, height = 0;
                String tmpVal;
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "x")) != null) {
                    x = Double.parseDouble(tmpVal);
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "y")) != null) {
                    y = Double.parseDouble(tmpVal);
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "width")) != null) {
                    width = Double.parseDouble(tmpVal);
                }
                if ((tmpVal = BaseUtils.getAttrValue(tmpElem, "height")) != null) {
                    height = Double.parseDouble(tmpVal);
                }

                anchorRect = new Rectangle2D.Double(x, y, width, height);
            } else if (name.equals("Image")) {/*<Image>*/
                Image img = ObjectXML.readImage(tmpElem);
                // TexturePaint needs a BufferedImage, so the decoded image is converted before
                // use.
                image = GraphHelper.createBufferedImageFromImage(img);
            }
        }//end for

        //create a TexturePaint by image and anchorRect
        return new TexturePaint(image, anchorRect);
    }//readTexturePaint(Element)

    /**
     * Return a java.awt.Rectangle read from the recText.
     */
    public static Rectangle readRectangle(String recText) {
        Rectangle rec = new Rectangle();
        // Expects "x,y,width,height"; for example, "10,20,300,40" gives x=10, y=20, width=300,
        // height=40.
        String[] recTextArray = Utils.splitString(recText, ",");

        // Any other field count leaves an empty rectangle at 0,0 with size 0 instead of failing.
        if (recTextArray != null && recTextArray.length == 4) {
            rec.x = Integer.parseInt(recTextArray[0]);
            rec.y = Integer.parseInt(recTextArray[1]);
            rec.width = Integer.parseInt(recTextArray[2]);
            rec.height = Integer.parseInt(recTextArray[3]);
        }

        return rec;
    }//readRectangle(String)

    /**
     * Return the Text of java.awt.Rectangle.
     */
    public static String getRectangleText(Rectangle rec) {
        // Produces the exact text form that readRectangle parses.
        return rec.x + "," + rec.y + "," + rec.width + "," + rec.height;
    }//getRectangleText(Rectangle)

    /**
     * Read the Point by the given element.
     */
    public static Point readPoint(Element element) {
        String tmpVal;
        // A missing x or y stays 0.
        Point point = new Point();

        if ((tmpVal = BaseUtils.getAttrValue(element, "x")) != null) {
            point.x = Integer.parseInt(tmpVal);
        }

        if ((tmpVal = BaseUtils.getAttrValue(element, "y")) != null) {
            point.y = Integer.parseInt(tmpVal);
        }

        return point;
    }//readPoint(Element)

    /**
     * Write the point to the writer.
     */
    protected void writePoint(PrintWriter writer, Point point) {
        // A null point writes nothing.
        if (point != null) {
            writer.println("<point x=\"" + point.x + "\" " +
                    "y=\"" + point.y + "\" />");
        }
    }//writePoint(PrintWriter,Point)

    /**
     * Read the AWT font from the given element.
     */
    public static Font readFont(Element element) {
        // Defaults differ from readReportFont: a missing size gives 12 here, not 0.
        String tmpVal;
        String name = "";
        int style=Font.PLAIN;
        int size=12;

        if ((tmpVal = BaseUtils.getAttrValue(element, "name")) != null) {
            name = tmpVal;
        }

        if ((tmpVal = BaseUtils.getAttrValue(element, "style")) != null) {
            style = Integer.parseInt(tmpVal);
        }

        if ((tmpVal = BaseUtils.getAttrValue(element, "size")) != null) {
            size = Integer.parseInt(tmpVal);
        }

        return new Font(name,style,size);
    }

    /**
     * Writes the three attributes that readFont reads, in a "font" tag.
     */
    public static void writeFont(PrintWriter writer, Font font){
        writer.println("<font "+
                       "name=\""+font.getName()+"\" "+
                       "style=\""+font.getStyle()+"\" "+
                       "size=\""+font.getSize()+"\" />");
    }

    /**
     * Check the registration.
     */
    public static boolean checkRegistration(Registration registration) {
        // A null registration is never valid.
        if (registration == null) {
            return false;
        }

        // User name, project name and email are trimmed and joined with no separator; null fields
        // are skipped.
        StringBuffer sbuf = new StringBuffer();
        if (registration.getUserName() != null) {
            sbuf.append(registration.getUserName().trim());
        }

        if (registration.getProjectName() != null) {
            sbuf.append(registration.getProjectName().trim());
        }

        if (registration.getUserEmail() != null) {
            sbuf.append(registration.getUserEmail().trim());
        }

        // The code is trimmed before the comparison; a null registration code throws here, outside
        // checkKey's try block.
        return checkKey(sbuf.toString(), registration.getRegistrationCode().trim());
    }//checkRegistration(Registration)

    /**
     * Return true if the key is valid for the username.
     */
    private static boolean checkKey(String username, String key) {
        // Any exception inside, such as MD5 being unavailable, makes the check return false.
        try {
            //check the params.
            if (username == null || key == null) {
                return false;
            }

            // getBytes uses the platform default charset, so for non-ASCII names the digest, and
            // with it the expected key, depends on that charset.
            byte[] nameBytes = username.getBytes();
            StringBuffer theKey = new StringBuffer();
            int n;
            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(nameBytes);
            byte[] td = md.digest();
            // An MD5 digest is 16 bytes, and the index loops below rely on exactly that length.
            if (td.length != 16) {
                return false;
            }

            // The expected key is built from chosen digest bytes in four dash-separated groups;
            // this first group is four letters from bytes 2 to 5.
            for (int i = 2; i <= 5; ++i) {
                // Masking turns the signed byte into 0..255; for example, byte -56 becomes 200.
                n = td[i] & 0xff;
                // n % 25 is 0..24, so the letters run from 'A' to 'Y'; 200 gives 0, which is 'A'.
                theKey.append((char) (n % 25 + 'A'));
            }
            theKey.append("-");

            // The second group has five characters from bytes 7 to 11, with decimal digits except
            // at byte 9.
            for (int i = 7; i <= 11; ++i) {
                n = td[i] & 0xff;
                if (i == 9) {
                    // Byte 9 gives one hex digit instead; 200 % 16 is 8, giving "8".
                    theKey.append(Integer.toHexString(n % 16));
                } else {
                    theKey.append(n % 10);
                }
            }
            theKey.append("-");

            // The third group starts with a letter from byte 15, then adds decimal digits from
            // bytes 14 down to 12.
            n = td[15] & 0xff;
            theKey.append((char) (n % 25 + 'A'));

            for (int i = 14; i >= 12; --i) {
                n = td[i] & 0xff;
                theKey.append(n % 10);
            }

            // Bytes 6 down to 3 add four hex digits; bytes 3 to 5 were already used in the first
            // group.
            for (int i = 6; i >= 3; --i) {
                n = td[i] & 0xff;
                theKey.append(Integer.toHexString(n % 16));
            }
            theKey.append("-");

            // The last group is four decimal digits from bytes 4 down to 1.
            for (int i = 4; i >= 1; --i) {
                n = td[i] & 0xff;
                theKey.append(n % 10);
            }

            // The comparison is exact and case-sensitive; toHexString gives lowercase hex digits,
            // so uppercase ones in the key never match.
            return key.equals(theKey.toString());
        } catch (Exception e) {
            return false;
        }
    }//checkKey(String, String)

    /**
     * The two rows line up by column, so each entity in the first row pairs with the character
     * under it; for example, "&amp;" pairs with "&".
     */
    private static final String[][] decodeArray = {
            {"&amp;", "&lt;", "&gt;", "&apos;", "&quot;"},
            {"&", "<", ">", "'", "\""}
    };

    /**
     * How the pairs are applied to the text is decided by BaseCoreUtils.encodeString.
     */
    public static String xmlAttrEncode(String str) {
        return BaseCoreUtils.encodeString(str, decodeArray);
    }
}//end BaseXMLUtils
