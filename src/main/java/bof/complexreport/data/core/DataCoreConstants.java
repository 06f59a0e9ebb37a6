package bof.complexreport.data.core;

import bof.complexreport.util.Utils;

import java.util.Date;

/**
 * Static helpers only, so the constructor is private.
 */
public class DataCoreConstants {


    private DataCoreConstants() {
    }

    // Type codes: 0 string, 1 integer, 2 float, 3 double, 4 boolean, 5 date
    public static int getClassType(Class classType) {

        if (classType == null || Utils.classInstanceOf(classType, String.class)) {
            return 0;
        } else if (Utils.classInstanceOf(classType, Boolean.class)) {
            return 4;
        } else if (Utils.classInstanceOf(classType, Integer.class)) {
            return 1;
        } else if (Utils.classInstanceOf(classType, Float.class)) {
            return 2;
        } else if (Utils.classInstanceOf(classType, Double.class)) {
            return 3;
        } else if (Utils.classInstanceOf(classType, Date.class)) {
            return 5;
        } else {//Default
            return 0;
        }

    }//End getClassType(Class)


}//End DataCoreConstants
