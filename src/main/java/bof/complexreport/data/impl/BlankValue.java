package bof.complexreport.data.impl;

import bof.complexreport.data.Value;
import bof.complexreport.report.script.Primitive;

import java.util.Map;

/**
 * A value that is always Primitive.NULL, whatever the parameter map holds.
 */
public class BlankValue implements Value {

    public BlankValue(){

    }

    /**

     * Return the value.

     * @param parameterMap the parameter map.

     * @return the return value.

     */

    public Object getValue(Map parameterMap) {

    	return Primitive.NULL;

    }

}
