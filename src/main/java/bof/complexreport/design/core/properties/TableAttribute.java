/*
 * One entry of a property sheet: a name, a numeric type code, a default value, a list of Tag
 * choices and child entries that form a tree. getEditor builds one Swing editor for the type code
 * on first call and caches it, and wires the editor's own change events to firePropertyChange,
 * which sends PropChangeName with the current value from getEditorValue. setEditorValue writes a
 * value into a given editor and can detach the registered listeners while it writes. Listeners
 * registered through addPropertyChangeListener are the only receivers, and nothing is sent until
 * one exists. Combo types copy the tag list when the editor is built, so tags must be set before
 * the first getEditor call.
 */
package bof.complexreport.design.core.properties;

import bof.complexreport.base.FRFont;
import bof.complexreport.base.core.ComparatorUtils;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.base.core.StyleUtils;
import bof.complexreport.cell.core.JNumberField;
import bof.complexreport.dialog.core.LineComboBox;
import bof.complexreport.report.CellElement;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * <p>
 * 属性表中单个属性项目的实体类
 * </p>
 * <p>
 * 对字体，边框，行列等设置，这里开扩展空间
 * </p>
 * 
 */
public class TableAttribute
{

	/**
	 * Property name carried by every event this class sends, so listeners can filter on it.
	 */
	public static String PropChangeName = "TableAttributeChangeName";
	/**
	 * Type codes are not in declaration order (INTEGER is 6, LABEL 14, SETTINGDATA 15). STRING and
	 * any code getEditor does not test for get a JTextField editor.
	 */
	public static final int STRING = 0;
	public static final int NUMBER = 1;
	public static final int INTEGER = 6;
	public static final int COMBOBOX = 2;
	public static final int COLOR = 3;
	public static final int BOOLEAN = 4;
	public static final int COMBOBOX_NUMBER = 5;
	public static final int PASSWORD = 7;
	public static final int FORMAT = 8;
	public static final int FRFONT = 9;
	public static final int BACKGROUND = 10;//背景
	public static final int COMBOBOX_LINE = 11;
	public static final int LINEARDSCOLUMN = 12;//lineARDSColumn属性
	public static final int PARENTCOLUMNROWATTR = 13;//单元格扩展属性
	public static final int SETTINGDATA = 15;//选择数据
	public static final int LABEL = 14;
	/**
	 * Cached editor, null until getEditor runs; while null, getEditorValue falls back to the
	 * default value.
	 */
	private JComponent component = null;
	private String name = "";
	private int type;

	private Object defaultValue = null;
	/**
	 * Tag choices for the combo types; COMBOBOX_LINE also parses each tag value as an integer.
	 */
	private List tagList = null;
	/**
	 * Direct children; setEnabled walks them recursively when asked to include children.
	 */
	private List subTableAttributeList = new ArrayList();
    /**
     * Created on the first addPropertyChangeListener call; while null, firePropertyChange sends
     * nothing.
     */
    private PropertyChangeSupport changeSupport;

	public TableAttribute(String name, int type)
	{
		this(name, type, null);
	}

	/**
	 * After construction the tag list is an empty, non-null list ready for callers to fill.
	 */
	public TableAttribute(String name, int type, Object defaultValue)
	{
		setName(name);
		setType(type);
		setDefaultValue(defaultValue);
		tagList = new ArrayList();
	}

	/**
	 * 增加子属性
	 */
	public void addSubTableAttribute(TableAttribute tableAttribute)
	{
		subTableAttributeList.add(tableAttribute);
	}

	public TableAttribute getSubTableAttribute(int index)
	{
		// An index outside 0..count-1 throws IndexOutOfBoundsException from the list.
		return (TableAttribute) subTableAttributeList.get(index);
	}

	public int getSubTableAttributeCount()
	{
		return subTableAttributeList.size();
	}

	/**
	 * 将第一层子属性删除
	 */
	public void removeAllSubTableAttributeList()
	{
		// Only this list is cleared; each removed child keeps its own children.
		subTableAttributeList.clear();
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public List getTagList()
	{
		return tagList;
	}

	/**
	 * Replacing the list after the editor exists leaves the combo's items as they were, while
	 * setEditorValue searches the new list and selects by its indexes.
	 */
	public void setTagList(List tagList)
	{
		this.tagList = tagList;
	}

	/**
	 * The editor is built once; later calls to setType or setTagList do not rebuild it.
	 */
	public JComponent getEditor()
	{
		if (component != null)
			return component;

		// Shared by the panel editors: Swing reports "enabled" and "border" as property changes on
		// any JComponent, so these are dropped, and any other change is passed on with the current
		// value.
		PropertyChangeListener commonPropertyChangeListener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				if (ComparatorUtils.equals(propertyName, "enabled") 
						|| ComparatorUtils.equals(propertyName, "border"))
				{
					return;
				}
				// The old value is always null, so PropertyChangeSupport does not drop the event
				// as unchanged.
				firePropertyChange(PropChangeName, null, getEditorValue());
			}
		};

        // For the text-based editors typed insertions, deletions and attribute changes on
        // styled documents all fire.
        if (getType() == NUMBER) {
            // A number field whose document changes fire on each keystroke, so listeners see
            // partial input.
            component = new JNumberField();
			component.setBorder(null);
            ((JNumberField) component).getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent arg0) {
					firePropertyChange(PropChangeName, null, getEditorValue());
				}

				public void removeUpdate(DocumentEvent arg0) {
					firePropertyChange(PropChangeName, null, getEditorValue());
				}

				public void changedUpdate(DocumentEvent arg0) {
					firePropertyChange(PropChangeName, null, getEditorValue());
				}
			});
        } else if (getType() == INTEGER) {
            // Starts at 0, and the arrows step by 1 within -1000 to 1000.
            component = new JSpinner(new SpinnerNumberModel(0, -1000, 1000, 1));
			component.setBorder(null);
            ((JSpinner) component).addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent arg0) {
					firePropertyChange(PropChangeName, null, getEditorValue());
				}
			});
        } else if (getType() == COMBOBOX || getType() == COMBOBOX_NUMBER) {
			List tagList = getTagList();
			// Every tag list element must be a Tag, or toArray throws ArrayStoreException; the
			// items are fixed from here on.
			Tag[] tags = new Tag[tagList.size()];
			tagList.toArray(tags);
            component = new JComboBox(tags);
            ((JComboBox) component).addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent arg0) {
					// JComboBox reports both the deselected and the newly selected item, so one
					// selection change usually fires twice with the same value.
					firePropertyChange(PropChangeName, null, getEditorValue());
				}
			});
			component.setOpaque(false);
			component.setBorder(null);
        } else if (getType() == BOOLEAN) {
            component = new JCheckBox();
            ((JCheckBox) component).addActionListener(new ActionListener() {
				// Action events come only from user clicks, not from setSelected, so
				// setEditorValue on a check box sends no event.
				public void actionPerformed(ActionEvent e) {
					firePropertyChange(PropChangeName, null, getEditorValue());
				}
			});
        } else if (getType() == FORMAT) {
            // FORMAT, FRFONT, COLOR, PARENTCOLUMNROWATTR and BACKGROUND use panels whose own
            // property changes go through the shared listener.
            component = new FormatPanel();
            component.addPropertyChangeListener(commonPropertyChangeListener);
        } else if (getType() == FRFONT) {
            component = new FontPanel();
            component.addPropertyChangeListener(commonPropertyChangeListener);
        } else if (getType() == COLOR) {
            component = new ColorSelectorPanel();
            component.addPropertyChangeListener(commonPropertyChangeListener);
        } else if (type == PARENTCOLUMNROWATTR) {
            component = new ParentColumnRowAttrPropPane();
            component.addPropertyChangeListener(commonPropertyChangeListener);
        } 
        else if(getType() == LINEARDSCOLUMN){
        	//没有设置edit
        	component = new JLabel("");
        } 
        else if(getType() == LABEL){
        	// Two pixels of left padding so label text does not touch the cell edge.
        	component = new JLabel("");
        	component.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
        }
        else if (type == BACKGROUND) {
            component = new BackgroundPanel();
            component.addPropertyChangeListener(commonPropertyChangeListener);
        } else if (getType() == PASSWORD) {
            component = new JPasswordField();
			component.setBorder(null);
            ((JPasswordField) component).getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent arg0) {
					firePropertyChange(PropChangeName, null, getEditorValue());
				}

				public void removeUpdate(DocumentEvent arg0) {
					firePropertyChange(PropChangeName, null, getEditorValue());
				}

				public void changedUpdate(DocumentEvent arg0) {
					firePropertyChange(PropChangeName, null, getEditorValue());
				}
			});
        } else if (getType() == COMBOBOX_LINE) {
			List tagList = getTagList();
			int[] intTags = new int[tagList.size()];
            for (int j = 0; j < tagList.size(); j++) {
                Tag tag = (Tag) tagList.get(j);
                // Each tag value's string form must be an integer: value 1 or "1" becomes 1, while
                // null (read as "null") or "thin" throws NumberFormatException.
                intTags[j] = Integer.parseInt("" + tag.getValue());
            }
            component = new LineComboBox(intTags);
            ((LineComboBox) component).addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent arg0) {
					firePropertyChange(PropChangeName, null, getEditorValue());
				}
			});
			component.setOpaque(false);
			component.setBorder(null);
        }else if (getType() == SETTINGDATA) {//设置数据
            component = new SettingDataPane();
            // The listener is empty, so edits in this pane send no event; its value is only read
            // on demand through getEditorValue.
            component.addPropertyChangeListener(new PropertyChangeListener() {
				/**
				 * 数据修改事件
				 */
				public void propertyChange(PropertyChangeEvent evt) {
				}
			});
        } else {
            // Fallback editor for STRING and any unlisted type code.
            component = new JTextField();
			component.setBorder(null);
            ((JTextField) component).getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent arg0) {
					firePropertyChange(PropChangeName, null, getEditorValue());
				}

				public void removeUpdate(DocumentEvent arg0) {
					firePropertyChange(PropChangeName, null, getEditorValue());
				}

				public void changedUpdate(DocumentEvent arg0) {
					firePropertyChange(PropChangeName, null, getEditorValue());
				}
			});
		}

		// Applied to every editor so the property sheet's background shows through.
		component.setOpaque(false);
		return component;
	}

	/**
	 * Reads from the cached editor field, not from a passed component; before getEditor has run it
	 * returns the default value unchanged.
	 */
	public Object getEditorValue() {
        if (component == null) {
			return getDefaultValue();
        }

        if (getType() == NUMBER) {
            return new Double(((JNumberField) component).getValue());
        } else if (getType() == INTEGER) {
            return (Integer) ((JSpinner) component).getValue();
        } else if (getType() == COMBOBOX) {
			// A non-Tag item appears when setEditorValue put an unmatched value into an editable
			// combo; that raw object is returned as is.
			Object obj = ((JComboBox) component).getSelectedItem();
            if (obj != null) {
                if (obj instanceof Tag) {
					return ((Tag) obj).getValue();
                } else {
					return obj;
				}
            } else {
				return null;
			}
        } else if (getType() == COMBOBOX_NUMBER) {
			Object obj = ((JComboBox) component).getSelectedItem();
            if (obj != null) {
                if (obj instanceof Tag) {
					return ((Tag) obj).getValue();
                } else {
					return obj;
				}
            } else {
				return null;
			}
        } else if (getType() == COMBOBOX_LINE) {
            // Returns the selected line style number as an Integer.
            return new Integer(((LineComboBox) component)
                    .getSelectedLineStyle());
        } else if (getType() == BOOLEAN) {
            return new Boolean(((JCheckBox) component).isSelected());
        } else if (getType() == PASSWORD) {
            return new String(((JPasswordField) component).getPassword());
        } else if (getType() == FORMAT) {
            return ((FormatPanel) component).getFormat();
        } else if (getType() == FRFONT) {
            return ((FontPanel) component).getFrFont();
        } else if (type == BACKGROUND) {
            return ((BackgroundPanel) component).getFRBackground();
        } else if (type == PARENTCOLUMNROWATTR) {
            return ((ParentColumnRowAttrPropPane) component).getParentColumnRowAttr();
		} else if (getType() == COLOR) {
            return ((ColorSelectorPanel) component).getColor();
        } else if (getType() == LABEL) {
        	return ((JLabel) component).getText();
        } else if (getType() == SETTINGDATA) {
            return ((SettingDataPane) component).getValue();
        } else if (component instanceof JTextField) {
            return ((JTextField) component).getText();
        } else
			return "";
	}

	/**
	 * Produces text for showing rather than the stored value, read from the passed component:
	 * NUMBER as a string, combos as the Tag name rather than its value, FRFONT through StyleUtils
	 * and SETTINGDATA through toString. The other types return the same as getEditorValue.
	 */
	public Object getEditorDisplayValue(JComponent component) {
        if (getType() == NUMBER) {
            // For example a field holding 3 shows as "3.0".
            return new Double(((JNumberField) component).getValue()).toString();
        } else if (getType() == INTEGER) {
            return (Integer) ((JSpinner) component).getValue();
        } else if (getType() == COMBOBOX) {
			Object obj = ((JComboBox) component).getSelectedItem();
            if (obj != null) {
                if (obj instanceof Tag) {
					return ((Tag) obj).getName();
                } else {
					return obj.toString();
                }
            } else {
				return null;
			}
        } else if (getType() == COMBOBOX_NUMBER) {
			Object obj = ((JComboBox) component).getSelectedItem();
            if (obj != null) {
                if (obj instanceof Tag) {
					return ((Tag) obj).getName();
                } else {
					return obj.toString();
                }
            } else {
				return null;
			}
        } else if (getType() == COMBOBOX_LINE) {
            return new Integer(((LineComboBox) component)
                    .getSelectedLineStyle());
        } else if (getType() == BOOLEAN) {
            return new Boolean(((JCheckBox) component).isSelected());
        } else if (getType() == PASSWORD) {
            return new String(((JPasswordField) component).getPassword());
        } else if (getType() == FORMAT) {
            return ((FormatPanel) component).getFormat();
        } else if (getType() == FRFONT) {
            return StyleUtils.frFontToString(((FontPanel) component).getFrFont());
        } else if (type == BACKGROUND) {
            return ((BackgroundPanel) component).getFRBackground();
        } else if (type == PARENTCOLUMNROWATTR) {
            return ((ParentColumnRowAttrPropPane) component).getParentColumnRowAttr();
		} else if (getType() == COLOR) {
            return ((ColorSelectorPanel) component).getColor();
        } else if (getType() == LABEL) {
        	return ((JLabel) component).getText();
        } else if (getType() == SETTINGDATA) {
            return ((SettingDataPane) component).toString();
        } else if (component instanceof JTextField) {
            return ((JTextField) component).getText();
        } else
			return "";
	}

	public synchronized void setEditorValue(JComponent component, Object obj) {
		// Keeps the listeners attached, so a write that triggers the editor's own events is passed
		// on to them.
		setEditorValue(component, obj, true);
	}

	/**
	 * With keepChangeListener false, every listener is taken off changeSupport before the write
	 * and put back after it. The editor's Swing listeners still call firePropertyChange, but with
	 * no listeners left it sends nothing.
	 */
	public synchronized void setEditorValue(JComponent component, Object obj, boolean keepChangeListener) {

        PropertyChangeListener[] propertyChangeListeners = null;
        if (!keepChangeListener && changeSupport != null) {
            propertyChangeListeners = changeSupport.getPropertyChangeListeners();
            if (propertyChangeListeners != null) {
                for (int i = 0; i < propertyChangeListeners.length; i++) {
					changeSupport.removePropertyChangeListener(propertyChangeListeners[i]);
				}
			}
		}

		// The colour is reset on each call, because the null cases below switch it to light gray
		// to mark the shown 0 as a placeholder.
		component.setForeground(Color.BLACK);

        if (getType() == NUMBER) {
            // A null value shows 0.0 in gray. Otherwise the string form is parsed, so 2, "2" and
            // 2.5 all work, but "abc" throws NumberFormatException.
            if (obj == null) {
                ((JNumberField) component).setValue(0.0);
                component.setForeground(Color.LIGHT_GRAY);
            } else {
                ((JNumberField) component).setValue(Double
                        .parseDouble("" + obj));
            }
        } else if (getType() == INTEGER) {
            // Parses the string form as an Integer: 5 and "5" work, but a Double 5.0 becomes "5.0"
            // and throws NumberFormatException.
            if (obj == null) {
                ((JSpinner) component).setValue(new Integer(0));
                component.setForeground(Color.LIGHT_GRAY);
            } else {
                ((JSpinner) component).setValue(new Integer("" + obj));
            }
        } else if (getType() == COMBOBOX) {
            if (obj == null) {
                // 只有第一个Tag的value为null时才选中它
                boolean hasNullValue = (getTagList().size() > 0 &&
                        ((Tag) getTagList().get(0)).getValue() == null);
                // If no first tag has a null value, a null input leaves the current selection
                // unchanged.
                if(hasNullValue){
					((JComboBox) component).setSelectedIndex(0);
                }
            } else {
				boolean found = false;
                for (int i = 0; i < getTagList().size(); i++) {
                    Tag t = (Tag) getTagList().get(i);
                    // Plain COMBOBOX, like COMBOBOX_NUMBER below, matches the incoming value
                    // against tag values, as getEditorValue returns them; both compare string
                    // forms, so 1 and "1" match.
                    if (t.getValue() != null && ("" + t.getValue()).equals("" + obj)) {
						((JComboBox) component).setSelectedIndex(i);
						found = true;
						break;
					}
				}
				//NotFound
                if (!found && ((JComboBox) component).isEditable()) {
					((JComboBox) component).setSelectedItem(obj);
                }
			}
        } else if (getType() == COMBOBOX_NUMBER) {
            // Unlike COMBOBOX, null selects the first tag whatever its value, and a value with no
            // match leaves the selection unchanged.
            if (obj == null) {
                if (getTagList().size() > 0) {
					((JComboBox) component).setSelectedIndex(0);
                }
            } else {
                for (int i = 0; i < getTagList().size(); i++) {
                    Tag t = (Tag) getTagList().get(i);
                    // String forms are compared, so Integer 2 matches a tag value "2" but Double
                    // 2.0 ("2.0") does not.
                    if ((t.getValue() + "").equals("" + obj)) {
						((JComboBox) component).setSelectedIndex(i);
						break;
					}
				}
			}
        } else if (getType() == COMBOBOX_LINE) {
            // Anything other than an Integer is ignored and the line style stays as it was.
            if (obj != null && obj instanceof Integer) {
                ((LineComboBox) component).setSelectedLineStyle(((Integer) obj)
                        .intValue());
            }
        } else if (getType() == BOOLEAN) {
            // Null unchecks the box; any other value must be a Boolean, or the cast throws
            // ClassCastException.
            if (obj == null) {
				((JCheckBox) component).setSelected(false);
            } else {
                ((JCheckBox) component).setSelected(((Boolean) obj)
                        .booleanValue());
            }
        } else if (getType() == FRFONT) {
            // A non-FRFont value leaves the font panel unchanged, while FORMAT and COLOR below
            // reset their panels to null.
            if (obj != null && obj instanceof FRFont) {
                ((FontPanel) component).setFrFont((FRFont) obj);
            }
        } else if (getType() == FORMAT) {
            if (obj instanceof Format) {
                ((FormatPanel) component).setFormat((Format) obj);
            } else {
				((FormatPanel) component).setFormat(null);
            }
		} 
        else if (getType() == COLOR) {
            if (obj instanceof Color) {
                ((ColorSelectorPanel) component).setColor((Color) obj);
            } else {
				((ColorSelectorPanel) component).setColor(null);
            }
        }else if (getType() == LABEL) {
        	((JLabel) component).setText(obj + "");
        }
        else if (type == BACKGROUND) {
            ((BackgroundPanel) component).setBackground(obj);
        } else if (type == PARENTCOLUMNROWATTR) {
            // A non-ParentColumnRowAttr value, including null, clears the pane.
            if(obj != null && obj instanceof ParentColumnRowAttr){
                ((ParentColumnRowAttrPropPane) component).setParentColumnRowAttr( (ParentColumnRowAttr)obj);
			}else{
                ((ParentColumnRowAttrPropPane) component).setParentColumnRowAttr(null);
			}
        } else if (getType() == PASSWORD) {
            if (obj == null) {
                ((JPasswordField) component).setText("");
            } else {
                ((JPasswordField) component).setText("" + obj);
            }

        } else if (getType() == SETTINGDATA) {
            // Values other than a CellElement leave the pane as it was.
            if(obj instanceof CellElement){
                ((SettingDataPane) component).setValue((CellElement)obj);
			}
        } else if (component instanceof JTextField) {
            // Fallback for the text-field editors; a LINEARDSCOLUMN label matches no branch and is
            // left untouched.
            if (obj == null) {
                ((JTextField) component).setText("");
            } else {
				((JTextField) component).setText("" + obj);
            }
        }

		// Puts the listeners back in their original order once the write is done.
		if (!keepChangeListener && propertyChangeListeners != null) {
            for (int i = 0; i < propertyChangeListeners.length; i++) {
				changeSupport.addPropertyChangeListener(propertyChangeListeners[i]);
			}
		}
	}

	public Object getDefaultValue()
	{
		return defaultValue;
	}

	public void setDefaultValue(Object defaultValue)
	{
		this.defaultValue = defaultValue;
	}

	/**
	 * 重新设置启用属性
	 */
	public void setEnabled(boolean enable, boolean includeChildren) {
		// Calls getEditor, so this builds the editor if it does not exist yet; with
		// includeChildren true, the setting reaches the whole subtree.
		GUICoreUtils.setEnabled(getEditor(), enable);
		if(includeChildren){
			int subCount = getSubTableAttributeCount();
			for (int i = 0; i < subCount; i++) {
				TableAttribute tableAttribute = getSubTableAttribute(i);
				tableAttribute.setEnabled(enable, includeChildren);
			}
		}
	}

    protected void firePropertyChange(String propertyName,
            Object oldValue, Object newValue) {
        // Sends nothing when no listener was ever added, or when both values are non-null and
        // equal. Every call in this class passes a null old value, so in practice only the first
        // case holds it back.
        if (changeSupport == null || (oldValue != null && newValue != null && oldValue.equals(newValue))) {
            return;
        }
		changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Synchronized so that concurrent first registrations create a single PropertyChangeSupport,
     * with this entry as the event source.
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
		changeSupport.addPropertyChangeListener(l);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
        if (changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(l);
    }

    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        if (changeSupport == null) {
            // Returns an empty array rather than null when no listener was ever added.
            return new PropertyChangeListener[0];
        }
		return changeSupport.getPropertyChangeListeners();
    }

    /**
     * Compares names ignoring case, so "Font" matches "font"; type, values and children are not
     * compared, and anything that is not a TableAttribute gives false.
     */
    public boolean equal(Object obj) {
        if(obj instanceof TableAttribute){
            return getName().equalsIgnoreCase(((TableAttribute)obj).getName());
		}
		return false;
	}
}
