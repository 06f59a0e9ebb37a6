/*
 * Wraps a TexturePaint so that equality depends on its anchor rectangle and image, both compared
 * through ComparatorUtils. Two wrappers that hold null paints count as equal.
 */
package bof.complexreport.report.io.pdf;

import bof.complexreport.base.core.ComparatorUtils;

import java.awt.TexturePaint;

/**
 * 此类用于判断两个TexturePaint是否相同
 */
public class TexturePaintEquals {

    private TexturePaint texturePaint;

    public TexturePaintEquals(TexturePaint texturePaint) {
        this.texturePaint = texturePaint;
    }

	public TexturePaint getTexturePaint() {
		return texturePaint;
	}

	public void setTexturePaint(TexturePaint texturePaint) {
		this.texturePaint = texturePaint;
	}
    
    /**
     * 判断两个texturePaint是否相同。
     * @param obj TexturePaintEquals
     * @return boolean 是否
     */
    public boolean equals(Object obj) {
        // Any object that is not a wrapper, null included, is unequal, so a bare TexturePaint
        // never equals a wrapper.
        if(!(obj instanceof TexturePaintEquals)) {
            return false;
        }

        return texturePaintEquals(this.texturePaint, ((TexturePaintEquals)obj).getTexturePaint());
    }

    /**
     * 判断两个texturePaint是否相同。
     * @param texturePaint1 TexturePaint
     * @param texturePaint2 TexturePaint
     * @return boolean
     */
    private boolean texturePaintEquals(TexturePaint texturePaint1, TexturePaint texturePaint2){
        // A null paint on one side only gives false, and nulls on both sides give true.
        if(texturePaint1 == null || texturePaint2 == null){
            return texturePaint1 == null && texturePaint2 == null;
        }
        // Both the anchor rectangle and the image must match, so two paints with the same image at
        // different anchors differ.
        return ComparatorUtils.equals(texturePaint1.getAnchorRect(), texturePaint2.getAnchorRect()) &&
                ComparatorUtils.equals(texturePaint1.getImage(), texturePaint2.getImage());
    }
}
