/*
 * Maps an ARGB color to the index of the closest color in the HSSF palette for Excel output. Each
 * result is cached in a static table so that each distinct color is searched for only once.
 */
package bof.complexreport.report.io.core;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.poi.hssf.util.HSSFColor;

/**
 * Excel的工具包.
 */
public class ExcelUtils {

    public static final double AJUST_WIDTH = 36.6D;
    public static final double AJUST_HEIGHT = 15.74D;

    private static Hashtable colorHash = new Hashtable();
    private static Hashtable hssfColorIndexHash = HSSFColor.getIndexHash();

    /**
     * 找出与给定颜色最接近的HSSF颜色索引，结果按颜色值缓存.
     *
     * @param rgb 颜色值
     * @return HSSF颜色索引
     */
    static public short transColor(int rgb) {

        // The cache holds both key and index as decimal strings, so a hit is parsed back with
        // Short.valueOf.
        Object obj = colorHash.get(String.valueOf(rgb));

        if (obj == null) {

            // The alpha byte is read into the Color, but only red, green and blue take part in the
            // match.
            Color c = new Color(rgb, true);

            int r, g, b;
            double min;
            int index;

            r = c.getRed();
            g = c.getGreen();
            b = c.getBlue();
            min = Double.MAX_VALUE;
            // If the palette table is empty, the loop never runs and index 0 is returned and
            // cached.
            index = 0;

            for (Iterator iterator = hssfColorIndexHash.keySet().iterator(); iterator.hasNext(); ) {

                Integer indexObj = (Integer) iterator.next();
                int key = indexObj.intValue();
                HSSFColor dbColor = (HSSFColor) hssfColorIndexHash.get(indexObj);

                short rgbDatas[] = dbColor.getTriplet();

                // Squared Euclidean RGB distance is used; for example, input (250,10,0) against
                // triplet (255,0,0) gives 25+100+0=125.
                double distance = Math.pow(r - rgbDatas[0], 2) + Math.pow(g - rgbDatas[1], 2)
                        + Math.pow(b - rgbDatas[2], 2);

                // Only a strictly smaller distance replaces the best match, so on a tie the entry
                // met first in the Hashtable iteration order wins.
                if (distance < min) {

                    min = distance;
                    index = key;

                    if (min == 0) {
                        break;
                    }
                }
            }

            colorHash.put(String.valueOf(rgb), String.valueOf(index));
            return (short) index;
        }
        return Short.valueOf((String) obj).shortValue();
    }
}
