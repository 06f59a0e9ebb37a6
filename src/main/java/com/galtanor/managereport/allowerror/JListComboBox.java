/*
 * A combo box of NameObject items whose name acts as a code; after each rebuild, a blank item is
 * last and selected. Items come either from string pairs, through setListModel and buildItem, or
 * from ParamNameObject entries through setListModel2. setByKey and getSeleteKey then select and
 * read items by that code. getModel narrows the model to DefaultComboBoxModel so that items can be
 * added and removed.
 */
package com.galtanor.managereport.allowerror;

import bof.complexreport.base.core.NameObject;

import com.galtanor.managereport.reportparam.ParamNameObject;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class JListComboBox extends JComboBox {
  /**
   * 此列表对象封装下拉列表中的数据,下拉列表中的数据通过如下方法初始化
   * 构造函数
   * setListModel
   */
  private List<List<String>> listModel = new ArrayList();
  /**
   * 构造函数,无参
   */
  public JListComboBox() {
    // Installs a mutable model and binds Enter, while focus is inside this box, to doSearchAction,
    // which does nothing unless overridden; the list-taking constructor sets up neither.
    setModel(new DefaultComboBoxModel());
    InputMap inputMapAncestor = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ActionMap actionMap = getActionMap();
    inputMapAncestor.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "search");
    actionMap.put("search", new AbstractAction(){
      public void actionPerformed(ActionEvent evt) {
        doSearchAction();
      }
    });
  }
  /**
   * 构造函数,传入一个模型对象
   * @param listModel
   */
  public JListComboBox(List<List<String>> listModel) {
    setListModel(listModel);
    buildItem();
  }
  /**
   * listModel getter方法
   * @return List<List<String>>
   */
  public List<List<String>> getListModel() {
    return listModel;
  }
  /**
   * listModel setter()方法
   * @param listModel
   */
  public void setListModel(List<List<String>> listModel) {
    this.listModel = listModel;
    buildItem();
  }
  /**
   * listModel setter()方法2,传入一个ParamNameObject类型的列表
   * @param listModel
   */
  public void setListModel2(List<ParamNameObject> listModel) {
    // A null list leaves the current items untouched, whereas buildItem still clears the items and
    // adds the blank one.
    if(listModel != null) {
      this.getModel().removeAllElements();   
      for(ParamNameObject item : listModel) {
        getModel().addElement(item);
      }
      NameObject blank = new NameObject("", "", null);
      getModel().addElement(blank);
      getModel().setSelectedItem(blank);
    }
  }
  /**
   * 方法:根据传入的key选中编码相同的下拉项
   * @param key
   */
  public void setByKey(String key) {
    for(int i=0;i<getModel().getSize();i++) {
      // Every item is checked, so when several share the key the last one ends up selected; with
      // no match the selection stays as it was.
      if(((NameObject)(getModel().getElementAt(i))).getName().equals(key)) {
        getModel().setSelectedItem(getModel().getElementAt(i));
      }
    }
  }
  
  /**
   * 方法:获取当前下拉列表选中项的key值
   * @return String
   */
  public String getSeleteKey() {
    if(this.getModel().getSelectedItem() != null) {
      // Gives the selected item's name, or an empty string when nothing is selected; the blank
      // item also gives an empty name.
      return ((NameObject)getModel().getSelectedItem()).getName();
    }
    return "";
  }
  
  /**
   * 方法:获取当前下拉列表选中项的全部信息
   * @return NameObject
   */
  public NameObject getSelectedItem() {
    return (NameObject)getModel().getSelectedItem();
  }
  
  /**
   * 方法,根据listModel中的数据初始化下拉列表数据
   */
  private void buildItem() {
    getModel().removeAllElements();
    if(listModel != null) {
      for (List<String> obj : listModel) {
        // Each inner list needs at least two strings: index 0 becomes the name and index 1 the
        // second NameObject argument, and any extra strings are ignored.
        NameObject item = new NameObject(obj.get(0), obj.get(1), null);
        getModel().addElement(item);
      }
    }
    NameObject blank = new NameObject("", "", null);
    getModel().addElement(blank);
    getModel().setSelectedItem(blank);
  }
  public void doSearchAction() {
    
  }
  
  /**
   * 重写的getModel()方法
   * @return
   */
  public DefaultComboBoxModel getModel(){
    return (DefaultComboBoxModel)dataModel;
  }
}
