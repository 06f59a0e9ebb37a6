/*
 * Starts copy-only drags from a label whose parent is a DiagramField. The field is packaged as an
 * EntityField, with the owning entity's query token as the table and the DiagramField's name as
 * the field name, and wrapped in a TransferableObject.
 */
package bof.complexreport.design.data.source.selectwizard.dnd;

import bof.complexreport.design.data.source.selectwizard.DiagramField;
import bof.complexreport.design.data.source.selectwizard.beans.EntityField;

import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

public class RelationTransferHandler extends TransferHandler {

    public RelationTransferHandler() {
        super();
    }
    
    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }
    
    @Override
    protected Transferable createTransferable(JComponent c) {
        if(c instanceof JLabel && c.getParent() instanceof DiagramField){
            DiagramField df = (DiagramField)c.getParent();
            EntityField ef = new EntityField();
            ef.setTable(df.getOwner().getQuerytoken());
            ef.setFieldName(df.getName());
            
            return new TransferableObject(ef);
        }
        // Any other component yields null, and Swing then starts no transfer.
        return null;
    }
    

}
