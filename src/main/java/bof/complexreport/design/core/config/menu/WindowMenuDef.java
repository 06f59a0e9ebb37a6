/*
 * Builds the window menu: first the inherited entries, then a separator and one item for each
 * report frame among the first five desktop frames. Each item's FrameSelectAction holds the
 * frame's position in the desktop's frame array and its title cut down to a file name.
 */
package bof.complexreport.design.core.config.menu;

import bof.complexreport.design.DesignerFrame;
import bof.complexreport.design.JReportInternalFrame;
import bof.complexreport.design.actions.window.FrameSelectAction;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.design.core.config.MenuDef;

import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;

/**
 * 窗口菜单
 * 
 */
public class WindowMenuDef extends MenuDef {

	public WindowMenuDef() {

	}

	public WindowMenuDef(String name) {
		super(name);
	}

	public WindowMenuDef(String name, char mnemonic) {
		super(name, mnemonic);
	}
	@Override
	public void updateMenu(){
		super.updateMenu();
		JMenu menu = createJMenu();
		
		//添加缓存的模板菜单。1.当前只显示5个  2.只有打开模板才显示
		DesignerFrame designerFrame=DesignerContext.getDesignerFrame();
		JDesktopPane jDesktopPane=designerFrame.getDesktopPane();
		if(jDesktopPane==null){
			return;
		}
		JInternalFrame[]jInternalFrameArray=jDesktopPane.getAllFrames();
		if(jInternalFrameArray!=null&&jInternalFrameArray.length>0){
			menu.addSeparator();
			// Only the first five frames are checked. With eight frames open, the last three never
			// appear, and any non-report frame among the five still uses up a slot.
			int editorNumber=Math.min(jInternalFrameArray.length, 5);
			for(int i=0;i<editorNumber;i++){
				if(jInternalFrameArray[i] instanceof JReportInternalFrame){	
						String title=jInternalFrameArray[i].getTitle();
						//将路径截掉，只显示文件名
					    int  lIndex = title.lastIndexOf(File.separator);
						if (lIndex>= 0) {
							title=title.substring(lIndex + 1);
						}
						FrameSelectAction windowOpenaction = new FrameSelectAction(i,title);
						menu.add(windowOpenaction.getMenuItem());
					}
			}
		}
	}
}
