/*
 * Names 48 integer pattern ids, PT_0 through PT_47, where each constant's value equals the number
 * in its name. The class holds only these constants, so implementing Serializable adds nothing to
 * store.
 */
package bof.complexreport.base.background;

import java.io.Serializable;

/**
 * Constants definitions for template (pattern) ids.
 *
 */
public class Pattern implements Serializable {
        
    /**
     * The ids run without gaps from 0 upward, so a valid id lies in the range 0 to 47 and can
     * index a 48-element array.
     */
    public final static int PT_0 = 0;
    public final static int PT_1 = 1;
    public final static int PT_2 = 2;
    public final static int PT_3 = 3;
    public final static int PT_4 = 4;
    public final static int PT_5 = 5;
    public final static int PT_6 = 6;
    public final static int PT_7 = 7;
    public final static int PT_8 = 8;
    public final static int PT_9 = 9;
    public final static int PT_10 = 10;
    public final static int PT_11 = 11;
    public final static int PT_12 = 12;
    public final static int PT_13 = 13;
    public final static int PT_14 = 14;
    public final static int PT_15 = 15;
    public final static int PT_16 = 16;
    public final static int PT_17 = 17;
    public final static int PT_18 = 18;
    public final static int PT_19 = 19;
    public final static int PT_20 = 20;
    public final static int PT_21 = 21;
    public final static int PT_22 = 22;
    public final static int PT_23 = 23;
    public final static int PT_24 = 24;
    public final static int PT_25 = 25;
    public final static int PT_26 = 26;
    public final static int PT_27 = 27;
    public final static int PT_28 = 28;
    public final static int PT_29 = 29;
    public final static int PT_30 = 30;
    public final static int PT_31 = 31;
    public final static int PT_32 = 32;
    public final static int PT_33 = 33;
    public final static int PT_34 = 34;
    public final static int PT_35 = 35;
    public final static int PT_36 = 36;
    public final static int PT_37 = 37;
    public final static int PT_38 = 38;
    public final static int PT_39 = 39;
    public final static int PT_40 = 40;
    public final static int PT_41 = 41;
    public final static int PT_42 = 42;
    public final static int PT_43 = 43;
    public final static int PT_44 = 44;
    public final static int PT_45 = 45;
    public final static int PT_46 = 46;
    /**
     * Highest id; nothing in the class checks an int against this range, so callers holding a raw
     * int have to bound it themselves.
     */
    public final static int PT_47 = 47;
}
