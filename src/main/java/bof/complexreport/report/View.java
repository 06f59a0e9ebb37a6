package bof.complexreport.report;

import java.io.Serializable;

/**
 * This interface defines the view of a report object.
 */
public interface View extends Serializable, Cloneable {
    /**
     * Contract for viewing a report object: takes one object and returns its view.
     */
    public Object view(Object object);
}
