/*
 * Maps a Java class to one of the report type codes in Constants. It checks String, Boolean,
 * Integer, Float, Double and Date in that order, and a null class or any other class falls back to
 * the string code.
 */
package bof.complexreport.data.core;

import bof.complexreport.base.Constants;
import bof.complexreport.util.Utils;

import java.util.Date;

public class DataCoreConstants {


    private DataCoreConstants() {
    }

    // Type codes: 0 string, 1 integer, 2 float, 3 double, 4 boolean, 5 date
    public static int getClassType(Class classType) {

        // The checks run in order and the first one that matches decides the code; a null class
        // returns before Utils.classInstanceOf is ever called.
        if (classType == null || Utils.classInstanceOf(classType, String.class)) {
            return Constants.TYPE_STRING;
        } else if (Utils.classInstanceOf(classType, Boolean.class)) {
            return Constants.TYPE_BOOLEAN;
        } else if (Utils.classInstanceOf(classType, Integer.class)) {
            return Constants.TYPE_INTEGER;
        } else if (Utils.classInstanceOf(classType, Float.class)) {
            return Constants.TYPE_FLOAT;
        } else if (Utils.classInstanceOf(classType, Double.class)) {
            return Constants.TYPE_DOUBLE;
        } else if (Utils.classInstanceOf(classType, Date.class)) {
            return Constants.TYPE_DATE;
        } else {//Default
            return Constants.TYPE_STRING;
        }

    }//End getClassType(Class)


}//End DataCoreConstants
