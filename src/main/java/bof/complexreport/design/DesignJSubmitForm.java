/*
 * Passes the given SubmitForm to the JSubmitForm constructor, adding nothing else.
 */
package bof.complexreport.design;

import bof.complexreport.cell.JSubmitForm;
import bof.complexreport.report.SubmitForm;

public class DesignJSubmitForm extends JSubmitForm {

    public DesignJSubmitForm(SubmitForm sf) {
        super(sf);
    }

}
