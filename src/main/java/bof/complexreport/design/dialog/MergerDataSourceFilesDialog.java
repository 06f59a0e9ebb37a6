/*
 * Lets the user build a list of datasource XML file paths and combine them into one
 * datasource.xml. The list starts with resources/datasource.xml under the designer's WEB-INF
 * location when that location is set. The Add and Delete buttons edit the list through its
 * DefaultListModel. Merge reads every listed file into its own DatasourceManager and copies its
 * databases, table data and maps into one combined manager. It then writes that manager to
 * datasource.xml in the chosen save directory and reports success in the description area.
 */
package bof.complexreport.design.dialog;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.base.core.GUICoreUtils;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.data.DatasourceManager;
import bof.complexreport.design.env.DesignerEnvManager;
import bof.complexreport.design.gui.ChooseFileFilter;
import bof.complexreport.design.gui.DescriptionTextArea;
import bof.complexreport.design.gui.SelectFilePane;
import bof.complexreport.dialog.BaseDialog;
import bof.complexreport.util.OnlyShowDirectoryFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Merger datasource.xml from a set of datasource.xml
 */
public class MergerDataSourceFilesDialog extends BaseDialog {

	/**
	 * Holds file path strings, not File objects; merge casts each element back to String before
	 * opening it.
	 */
	private JList dataSourceFilesList;
	private SelectFilePane selectFilePane;
	/**
	 * Replaced with a fresh instance at the start of every merge, so the combined result of an
	 * earlier merge is never carried into the next one.
	 */
	private DatasourceManager datasourceManager;
	private DescriptionTextArea descriptionTextArea;
	
	/**
	 * Output target for merge: WEB-INF/resources/datasource.xml when the WEB-INF location is
	 * known, otherwise null, and replaced by datasource.xml inside the chosen directory whenever
	 * one is entered.
	 */
	File saveFile = null;
	/**
	 * under the windows show the dlg
	 * 
	 * @param window
	 */
	public static MergerDataSourceFilesDialog showWindow(Window window) {
		// Picks the constructor that matches the owner type; any window that is not a Frame is
		// cast to Dialog.
		if(window instanceof Frame){
			return new MergerDataSourceFilesDialog((Frame)window);
		}
		return new MergerDataSourceFilesDialog((Dialog)window);
	}
	
	private MergerDataSourceFilesDialog(Frame parent) {
		super(parent);
		// The layout is built inside the constructor, so the dialog returned by showWindow is
		// already fully populated.
		initComponents();
	}
	
	private MergerDataSourceFilesDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		
		datasourceManager = new DatasourceManager();

		JPanel contentPane = (JPanel) getContentPane();
		
		DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
        // Uses the same base path as the save-directory default set further down, so with WEB-INF
        // at /app/WEB-INF the file /app/WEB-INF/resources/datasource.xml is both the first input
        // and the default output.
        if(designerEnvManager.getWebinfLocation()!=null){
        	saveFile = new File(designerEnvManager.getWebinfLocation()+File.separator+"resources"+File.separator+"datasource.xml");
        }
		
		JPanel controlPane = new JPanel();
		contentPane.add(controlPane, BorderLayout.CENTER);
		controlPane.setLayout(new BorderLayout(0, 4));
		
		controlPane.add(new JLabel(Inter.getLocText("Utils-Source_File")+":") ,BorderLayout.NORTH);
		
		JPanel filelistPane = new JPanel();
		controlPane.add(filelistPane, BorderLayout.CENTER);
		filelistPane.setLayout(new BorderLayout(4, 0));
		
		//配置DataList.
		dataSourceFilesList = new JList(new DefaultListModel());
		
		//初始化DataList内容.  
		DefaultListModel datasourceFilelListModel = (DefaultListModel)dataSourceFilesList.getModel();
		if(saveFile!=null) {
			datasourceFilelListModel.addElement(saveFile.toString());
		}
		
		filelistPane.add(new JScrollPane(dataSourceFilesList), BorderLayout.CENTER);

		JPanel controlButtonPane = new JPanel();
		filelistPane.add(GUICoreUtils.createBorderPane(controlButtonPane, BorderLayout.NORTH), BorderLayout.EAST);

		// Three rows, one for each of the Add, Delete and Merge buttons, which are added below in
		// that order.
		controlButtonPane.setLayout(new GridLayout(3, 1, 4, 4));
		
		JButton addButton = new JButton(Inter.getLocText("Add"));
		JButton delButton = new JButton(Inter.getLocText("Delete"));
		JButton mergerButton = new JButton(Inter.getLocText("Merge"));
		
		//配置Add按钮，添加xml文件.
		addButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent event) {
				DesignerEnvManager designerEnvManager = DesignerEnvManager.getEnvManager();
				// Starts in the directory the environment manager remembers; after approval the
				// selected file's full path is stored back there for the next chooser.
				JFileChooser fileChooser = new JFileChooser(designerEnvManager .getOpenDialogCurrentDirectory());
				ChooseFileFilter chooseFileFilter = new ChooseFileFilter(new String[] {"xml"}, Inter.getLocText("Import-Datasource_Files"));
					
				fileChooser.setMultiSelectionEnabled(true);
				// Using window type is OPEN_DIALOG.
				fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
				
				fileChooser.addChoosableFileFilter(chooseFileFilter);
					
				int saveValue = fileChooser.showOpenDialog(MergerDataSourceFilesDialog.this);
					
				if(saveValue == JFileChooser.APPROVE_OPTION){
					//file获取，添加到List的底部。
					if(fileChooser.getSelectedFile() != null) {
							
						designerEnvManager.setOpenDialogCurrentDirectory(fileChooser.getSelectedFile().toString());
					}
					File[] file = fileChooser.getSelectedFiles();
					DefaultListModel datasourceFilelListModel = (DefaultListModel)dataSourceFilesList.getModel();
					for(int i = 0; i < file.length; i ++){
						// Each chosen file is checked separately, so a duplicate is skipped with
						// its own message while the other selected files are still added.
						if(checkImportExcelFileName(file[i].toString())) {
							
							datasourceFilelListModel.addElement(file[i].toString());
						}
					}
					// Selects row 0 only when nothing is selected yet, so an existing selection
					// survives later additions.
					if(datasourceFilelListModel.size() > 0 && dataSourceFilesList.getSelectedIndex() == -1){
						//默认选中第一行.
						dataSourceFilesList.setSelectedIndex(0);
					}

				}
			}
		});
			
		//删除选中的行.
		delButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent event) {
				if(!dataSourceFilesList.isSelectionEmpty()){
					DefaultListModel excelListModel = (DefaultListModel)dataSourceFilesList.getModel();
					int[] selectedIndices = dataSourceFilesList.getSelectedIndices();
					//反向删除.
					for(int i = selectedIndices.length - 1; i >= 0; i--) {
						
						// Selected indices come in ascending order, so removal runs from the last.
						// With rows {1, 3} selected, removing row 1 first would shift the old row
						// 3 to index 2, and the wrong entry would be removed.
						excelListModel.removeElementAt(selectedIndices[i]);
					}
					// Removing the selected rows leaves nothing selected, so the first remaining
					// row is reselected and Delete can be pressed again straight away.
					if(excelListModel.size() > 0 && dataSourceFilesList.getSelectedIndex() == -1) {
						
						//删除之后默认选中第一行.
						dataSourceFilesList.setSelectedIndex(0);
					}
				} else {
						
					JOptionPane.showMessageDialog(MergerDataSourceFilesDialog.this, "Utils-No_File_is_Selected"); 
				}
			}
		});

		//配置merger按钮，点击后合并.
		mergerButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event){
				merge();
			}
		});

		controlButtonPane.add(addButton);
		controlButtonPane.add(delButton);
		controlButtonPane.add(mergerButton);
		
		JPanel controlDetailPane = new JPanel();
		controlPane.add(controlDetailPane, BorderLayout.SOUTH);
		controlDetailPane.setLayout(LayoutFactory.createBorderLayout());
				
		JPanel selectDirPane = new JPanel();
		controlDetailPane.add(selectDirPane, BorderLayout.NORTH);
		selectDirPane.setLayout(new BorderLayout(4, 0));
		
		descriptionTextArea = new DescriptionTextArea();
		descriptionTextArea.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Description")));
		controlDetailPane.add(descriptionTextArea, BorderLayout.CENTER);
		
		selectDirPane.add(new JLabel(Inter.getLocText("Import-Save")+":"), BorderLayout.WEST);
		
		//添加保存路径选择按钮.
		selectFilePane = new SelectFilePane(new OnlyShowDirectoryFileFilter());
		//默认保存位置.
		if(designerEnvManager.getWebinfLocation()!=null){
			selectFilePane.setFilePath(designerEnvManager.getWebinfLocation()+File.separator+"resources");
		}
		selectDirPane.add(selectFilePane, BorderLayout.CENTER);

		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH );

		setTitle(Inter.getLocText("Import-Merger_Datasource_files"));
		
		setSize(500, 300);
		setModal(true);
		
		GUIUtils.centerWindow(this);
	}

	/**
	 * check file name checkImportExcelFileName
	 */
	private boolean checkImportExcelFileName(String filePath) {
		// Returns false for an empty path, or for one already in the list, and tells the user why.
		// The list check compares whole path strings, so the same file reached through a
		// differently written path is still accepted.
		if(filePath == null || filePath.length() <= 0) {
			
			JOptionPane.showMessageDialog(MergerDataSourceFilesDialog.this, Inter.getLocText("Utils-Need_to_select_a_datasource_file"));
			return false;
		}
		DefaultListModel excelListModel = (DefaultListModel)dataSourceFilesList.getModel();
		if(excelListModel.contains(filePath)) {
			
			JOptionPane.showMessageDialog(MergerDataSourceFilesDialog.this, Inter.getLocText("Utils-This_file_has_been_existed."));
			return false;
		} 
		return true;
	}
	
	/**
	 * judge the file is exists
	 *
	 * @param saveFileName
	 */
	private boolean isFileNameExists(File saveFileName) {
		Object[] options = {Inter.getLocText("Yes"),Inter.getLocText("No")};
		if(saveFileName.exists()) {
			
			int choise = JOptionPane.showOptionDialog(MergerDataSourceFilesDialog.this,
					Inter.getLocText("Utils-This_file_has_been_existed")+","+ Inter.getLocText("Utils-Would_you_like_to_cover_the_current_file"),
                    "Warnning Dialog",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
			// Returns false only when the file exists and the user picks the second option, No.
			// Closing the prompt returns -1, which counts as agreeing to overwrite.
			if(choise == 1) {
				
				return false;
			}
		}
		return true;
	}
	
	private void merge() {
		DefaultListModel dataSourceFilesListModel = (DefaultListModel)dataSourceFilesList.getModel();
		// A fresh manager for each merge keeps repeated clicks from adding the same databases,
		// table data and maps twice.
		datasourceManager = new DatasourceManager();
		for(int ii = 0; ii < dataSourceFilesListModel.size(); ii++) {
			String filePath = (String)dataSourceFilesListModel.getElementAt(ii);
			File dataSourceFile = new File(filePath);
			// Each file is parsed into its own manager first, so its databases, table data and
			// maps can be copied entry by entry into the combined manager in list order.
			DatasourceManager tempDatasouceManager = new DatasourceManager();
			try {
				tempDatasouceManager.readInputStreamXML(new FileInputStream(dataSourceFile));
				for(int i = 0; i < tempDatasouceManager.getDatabaseCount();i++) {
					datasourceManager.addDatabase(tempDatasouceManager.getDatabase(i));
				}
				Iterator tableDataNameIterator = tempDatasouceManager.getTableDataNameIterator();
				while(tableDataNameIterator.hasNext()) {
					String tableDataName = (String)tableDataNameIterator.next();
					datasourceManager.putTableData(tableDataName, tempDatasouceManager.getTableData(tableDataName));
				}
				Iterator mapNameIterator = tempDatasouceManager.getMapNameIterator();
				while(mapNameIterator.hasNext()) {
					String mapName = (String)mapNameIterator.next();
					datasourceManager.putMap(mapName, tempDatasouceManager.getMap(mapName));
				}
			} catch (FileNotFoundException e) {
				// A missing file only prints a stack trace; the loop continues, and the merge
				// still writes the remaining files and reports success.
				e.printStackTrace();
			}
		}
		String saveDirName = selectFilePane.getFilePath();
		// A blank save directory keeps the previous saveFile, which is either the WEB-INF default
		// or the file written by the last merge.
		if(saveDirName != null && saveDirName.length() > 0) {
			
			saveFile = new File(saveDirName,"datasource.xml");
		}
		datasourceManager.writeXMLFile(saveFile);
		descriptionTextArea.setText(Inter.getLocText("Utils-Merge_datasource_files_successfully"));
	}
	
}
