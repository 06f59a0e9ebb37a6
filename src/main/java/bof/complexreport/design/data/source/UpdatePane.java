/*
 * Abstract Swing panel whose subclasses return their edited result from update().
 */
package bof.complexreport.design.data.source;

import javax.swing.JPanel;

abstract class UpdatePane extends JPanel {
	public abstract Object update();
}
