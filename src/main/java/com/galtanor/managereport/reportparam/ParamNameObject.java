/*
 * A NameObject used to display a parameter. Its equality depends only on the name and ignores the
 * display name and the wrapped object; the two-argument constructor leaves the display name null.
 */
package com.galtanor.managereport.reportparam;

import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.NameObject;

/**
 * 参数名的显示
 */
public class ParamNameObject extends NameObject {

    public ParamNameObject(String name, Object object) {
        this(name, null, object);
    }

    public ParamNameObject(String name, String displayName, Object object) {
        super(name, displayName, object);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ParamNameObject))
            return false;
        NameObject newNameObject = (NameObject) obj;
        // A plain NameObject with the same name is not equal, because of the type check above.
        return ComparatorUtils.equals(getName(), newNameObject.getName());
    }
}
