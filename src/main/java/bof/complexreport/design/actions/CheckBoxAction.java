/*
 * Builds one JCheckBoxMenuItem for an action, stores it in the action's value map under the check
 * box class name, and reuses it on later calls. Each call resets the item's checked state from the
 * subclass's isSelected.
 */
package bof.complexreport.design.actions;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * 这一部分重点说明了CheckBoxAction的实现.
 * 对于CheckBoxAction，只需要实现方法isSelected()就行了，该方法是用于设置该menuitem是否处于选中模式.
 * 对应CheckBoxAction, 默认执行函数也是JCheckBoxMenuItem的默认行为.
 */
public abstract class CheckBoxAction extends UpdateAction  {

	public CheckBoxAction() {
		super();
	}

	/**
	 * 得到该动作对应的menuitem JCheckBoxMenuItem.
	 * @return 得到menuitem
	 */
    public JMenuItem getMenuItem() {
        // The cached item is kept under the JCheckBoxMenuItem class name, so it does not collide
        // with the plain JMenuItem cached by the superclass.
        Object value = getValue(JCheckBoxMenuItem.class.getName());
        if (value == null) {
            JCheckBoxMenuItem mi = new JCheckBoxMenuItem(getName());
            Integer mnemonic = (Integer) getValue(UpdateAction.MNEMONIC_KEY);
            if (mnemonic != null) {
                // The stored Integer mnemonic is narrowed to a char before it is set on the item.
                mi.setMnemonic((char) mnemonic.intValue());
            }
            mi.setIcon((Icon) getValue(UpdateAction.SMALL_ICON));
            // The item is wired by hand and not through setAction, so later changes to the name or
            // icon do not reach it.
            mi.addActionListener(this);

            mi.setToolTipText((String)this.getValue(UpdateAction.LONG_DESCRIPTION));
            KeyStroke keyStroke = (KeyStroke)this.getValue(UpdateAction.ACCELERATOR_KEY);
            mi.setAccelerator(keyStroke);
            value = mi;
            putValue(JCheckBoxMenuItem.class.getName(), value);
        }
        ((JCheckBoxMenuItem) value).setSelected(isSelected());
        return (JCheckBoxMenuItem) value;
    }

    /**
     * 是否被选中.
     * @return 被选中返回true, 否则返回false
     */
    public abstract boolean isSelected();

    /**
     * 该项功能是否为单选.
     * @return 单选返回true, 否则返回false
     */
    public boolean isRadioSelect() {
        // Defaults to false; subclasses override it to mark radio-style items.
        return false;
    }
}
