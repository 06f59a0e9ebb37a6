package bof.complexreport.report;

import java.io.Serializable;

/**
 * A Paper size class.
 */
public class PaperSize implements Cloneable, Serializable{
	
    //--------------美洲常用纸张尺寸----------------
	/**Letter*/
	public static final PaperSize PAPERSIZE_LETTER
		= new PaperSize(8.5, 11);
	/**Note*/
	public static final PaperSize PAPERSIZE_NOTE
		= new PaperSize(7.5, 10);
    /**Legal*/
	public static final PaperSize PAPERSIZE_LEGAL
		= new PaperSize(8.5, 14);
    
    //----------------ISO(欧洲/亚洲)常用纸张-------------------
    /** A0*/
	public static final PaperSize PAPERSIZE_A0
	= new PaperSize(33.056, 46.778);
    /** A1*/
	public static final PaperSize PAPERSIZE_A1
	= new PaperSize(23.389, 33.056);
    /** A2*/
	public static final PaperSize PAPERSIZE_A2
	= new PaperSize(16.528, 23.389);
    /** A3*/
	public static final PaperSize PAPERSIZE_A3
	= new PaperSize(11.693, 16.536);    
    /** A4*/
	public static final PaperSize PAPERSIZE_A4
	= new PaperSize(8.268, 11.693); 
    /** A5*/
	public static final PaperSize PAPERSIZE_A5
	= new PaperSize(5.827, 8.268);
    /** A6*/
	public static final PaperSize PAPERSIZE_A6
	= new PaperSize(4.125, 5.847);
    
    /** A7*/
	public static final PaperSize PAPERSIZE_A7
	= new PaperSize(2.917, 4.125);
    
    /** A8*/
	public static final PaperSize PAPERSIZE_A8
	= new PaperSize(2.056, 2.917);
    //----------------B系列纸张-------------------
    /** B0*/
	public static final PaperSize PAPERSIZE_B0
	= new PaperSize(39.389, 55.667);
    /** B1*/
	public static final PaperSize PAPERSIZE_B1
	= new PaperSize(27.833, 39.389);
    /** B2*/
	public static final PaperSize PAPERSIZE_B2
	= new PaperSize(19.694, 27.833);
    /** B3*/
	public static final PaperSize PAPERSIZE_B3
	= new PaperSize(13.917, 19.694);    
    /** B4*/
	public static final PaperSize PAPERSIZE_B4
	= new PaperSize(9.842976, 13.937654); 
    /** B5*/
	public static final PaperSize PAPERSIZE_B5
	= new PaperSize(7.165687, 10.118579);
	
	/**Tabloid*/
	public static final PaperSize PAPERSIZE_TABLOID
		= new PaperSize(11, 17);
	/**Ledger*/
	public static final PaperSize PAPERSIZE_LEDGER
		= new PaperSize(17, 11);

	/**Half Letter*/
	public static final PaperSize PAPERSIZE_HALFLETTER
		= new PaperSize(5.5, 8.5);
	
	/**
	 * Sizes are in inches, as Letter at 8.5 x 11 shows. Width comes first, so the constants are
	 * portrait except Ledger.
	 */
	private double width;
	private double height;
	
	/**
	 * Copies A4's current values, 8.268 x 11.693. The constants are shared instances with setters.
	 */
	public PaperSize(){
		this(PAPERSIZE_A4.getWidth(), PAPERSIZE_A4.getHeight());
	}
	
	public PaperSize(double width, double height){
		this.setWidth(width);
		this.setHeight(height);
	}

	public double getWidth(){
		return width;
	}
	
	public void setWidth(double width){
		this.width = width;
	}
	
	public double getHeight(){
		return height;				
	}
	
	public void setHeight(double height){
		this.height = height;
	}
	
	/**
	 * Rotates the paper. 90 degrees to left or right. If it is
	 * a portait size, it will be a landscape size. If it is a
	 * landscape size, it will be a portait size.
	 */
	public PaperSize rotate(){
		// Returns a new size with the sides swapped and leaves this one unchanged. A4 becomes
		// 11.693 x 8.268, and Tabloid becomes Ledger.
		return new PaperSize(this.getHeight(), this.getWidth());
	}

	/**
	 * Compares doubles exactly, so 8.268 and 8.27 are different sizes.
	 */
	public boolean equals(Object obj) {
		if(obj instanceof PaperSize == false){
			return false;
		}
		
		PaperSize newPaperSize = (PaperSize)obj;
		return this.getWidth() == newPaperSize.getWidth() && 
				this.getHeight() == newPaperSize.getHeight();
	}
	
	/**
	 * Consistent with equals; adding 0.0 maps -0.0 to 0.0, which equals treats as the same.
	 */
	public int hashCode() {
		long w = Double.doubleToLongBits(this.getWidth() + 0.0);
		long h = Double.doubleToLongBits(this.getHeight() + 0.0);
		return 31 * (int)(w ^ (w >>> 32)) + (int)(h ^ (h >>> 32));
	}
	
	/**
	 * Both fields are primitives, so the shallow copy is complete.
	 */
	public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}
}
