/*
 * Implements Swing's Action with one map that holds both the action's key/value properties and the
 * menu item and toolbar button built from it, keyed by component class name. putValue fires
 * property changes only when listeners exist and the value really changed. setEnabled pushes a new
 * enabled state to every component stored in the map. update() lets subclasses that compute
 * isEnabled push that result to those components.
 */
package bof.complexreport.design.actions;

import bof.complexreport.cell.core.GUIConstants;
import bof.complexreport.design.actions.core.ActionUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * 用于更新状态的Action父类.
 */
public abstract class UpdateAction implements Action, Cloneable, Serializable {
    
    /**
     * Holds Action properties and cached components side by side; it is transient, so neither
     * survives serialization.
     */
    private transient Map componentMap;
    
    /**
     * Created on the first listener registration; while null, putValue fires no events.
     */
    private PropertyChangeSupport changeSupport;
    
    private boolean isToggleButton = false;

    private boolean enabled = true;
    
    public UpdateAction() {
        this.putValue(Action.SMALL_ICON, GUIConstants.getBlankIcon());
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean b) {
        
        boolean oldValue = this.enabled;
        
        // Components are only touched when the state flips; any map value that is a JComponent,
        // such as the cached button or menu item, follows it.
        if (oldValue != b) {
            this.enabled = b;
            
            Iterator keySetIterator = componentMap.keySet().iterator();
            while (keySetIterator.hasNext()) {
                Object keyObject = keySetIterator.next();
                Object valueObject = componentMap.get(keyObject);
                if (valueObject instanceof JComponent) {
                    ((JComponent) valueObject).setEnabled(this.enabled);
                }
            }
        }
    }
    
    public boolean isToggleButton() {
        return this.isToggleButton;
    }
    
    public void setToggleButton(boolean flag) {
        this.isToggleButton = flag;
    }
    
    public String getName() {
        return (String) this.getValue(NAME);
    }
    
    public void setName(String s) {
        this.putValue(NAME, s);
    }
    
    public Icon getSmallIcon() {
        return (Icon) this.getValue(SMALL_ICON);
    }

    public void setSmallIcon(Icon smallIcon) {
        this.putValue(SMALL_ICON, smallIcon);
    }    
    
    public char getMnemonic() {
        Integer n = (Integer) getValue(MNEMONIC_KEY);
        // Returns char 0 when no mnemonic is stored.
        return n != null ? (char) n.intValue() : 0;
    }

    public void setMnemonic(char mnemonic) {
        this.putValue(MNEMONIC_KEY, new Integer(mnemonic));
    }    
    
    public KeyStroke getAccelerator() {
        return (KeyStroke) this.getValue(ACCELERATOR_KEY);
    }
    
    public void setAccelerator(KeyStroke stroke) {
        this.putValue(ACCELERATOR_KEY, stroke);
    }
    
    public void update() {
        // Passes isEnabled, which subclasses may override, to setEnabled, which compares it with
        // the stored field, so only a changed computed state reaches the components.
        this.setEnabled(isEnabled());
    }
    
    /**
     * 是否显示
     * @return 默认为显示
     */
	public boolean isShow(){
		return true;
	}
    
    // 新增的且不是Action接口中的方法
    public JMenuItem getMenuItem() {
        Object value = this.getValue(JMenuItem.class.getName());
        if (value == null) {
            // JMenuItem(Action) takes its name, icon and enabled state from this action and
            // listens for its property changes, which creates changeSupport.
            JMenuItem menuItem = new JMenuItem(this);
            this.putValue(JMenuItem.class.getName(), menuItem);
            value = menuItem;
        }
        return (JMenuItem) value;
    }
    
    public JComponent getToolBarComponent() {
        // Cached under the JButton class name even when a JToggleButton is built, so
        // isToggleButton only counts before the first call.
        Object value = this.getValue(JButton.class.getName());
        if (value == null) {
        	AbstractButton button = null;
        	if(this.isToggleButton()) {
        		button = new JToggleButton();
        	} else {
                button = new JButton();
        	}

            Integer mnemonic = (Integer) getValue(UpdateAction.MNEMONIC_KEY);
            if (mnemonic != null) {
                button.setMnemonic((char) mnemonic.intValue());
            }
            button.setIcon((Icon) getValue(UpdateAction.SMALL_ICON));
            // The button gets plain listeners, not setAction, so its enabled state follows only
            // through the component loop in setEnabled.
            button.setEnabled(this.isEnabled());
            button.addActionListener(this);
            this.putValue(JButton.class.getName(), button);

            // Toolbar buttons show only the icon; the tooltip from ActionUtils carries the
            // description.
            button.setText("");
            button.setToolTipText(ActionUtils.createButtonToolTipText(this));
            // 鼠标进入工具栏按钮时使其获得焦点
            button.addMouseListener(new MouseAdapter() {
				
				@Override
				public void mouseEntered(MouseEvent e) {
					if(e.getSource() instanceof JToggleButton) {
					 ((JToggleButton)e.getSource()).requestFocus();
					} else if(e.getSource() instanceof JButton) {
					 ((JButton)e.getSource()).requestFocus();
					}
				}
			});
            value = button;
        }
        return (JComponent) value;
    }
    
    public Object getValue(String key) {
        if(componentMap == null) {
            return null;
        }
        return componentMap.get(key);
    }

    public void putValue(String key, Object newValue) {
        Object oldValue = null;
        if (componentMap == null) {
            componentMap = new HashMap();
        }
        // The old value is taken only for an existing key so the change event reports null for a
        // new key.
        if (componentMap.containsKey(key)) {
            oldValue = componentMap.get(key);
        }
        // A null value removes the key, so getValue then returns null, the same as a key that was
        // never set.
        if (newValue == null) {
            componentMap.remove(key);
        } else {
            componentMap.put(key, newValue);
        }
        firePropertyChange(key, oldValue, newValue);
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // No event is fired when nobody listens or when old and new values are equal and both
        // non-null; setting a null key to null still reaches PropertyChangeSupport.
        if (changeSupport == null || (oldValue != null && newValue != null && oldValue
                .equals(newValue))) {
            return;
        }
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * addPropertyChangeListener 说明.
     * @param listener
     *            PropertyChangeListener
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * removePropertyChangeListener 说明.
     * @param listener
     *            PropertyChangeListener
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * getPropertyChangeListeners 说明.
     * @return PropertyChangeListener[]
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        if (changeSupport == null) {
            // Returns an empty array, never null, when no listener was ever added.
            return new PropertyChangeListener[0];
        }
        return changeSupport.getPropertyChangeListeners();
    }
}
