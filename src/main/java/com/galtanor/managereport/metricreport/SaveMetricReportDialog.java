/*
 * Collects the report number, display name, description and target folder for saving a report, in
 * a modal dialog. The constructors build the form, preselect a folder through initSavePath and
 * then show the dialog, so showWindow returns only once the user has closed it. The "..." button
 * opens SelectCatalogDialog and copies the chosen folder and its path into catalogElement and the
 * read-only path field. checkValid reads the three fields, makes the name default to the number,
 * and throws a RuntimeException with a user-facing message on the first rule broken. Callers read
 * the results through the getters afterwards.
 */
package com.galtanor.managereport.metricreport;

import bof.complexreport.base.GUIUtils;
import bof.complexreport.design.core.DesignerContext;
import bof.complexreport.dialog.BaseDialog;
import bof.sdk.catalog.CatalogElement;
import bof.util.StringUtil;

import com.galtanor.managereport.FreeReportConnector;
import com.galtanor.managereport.resourcetree.ResourceManager;
import com.galtanor.managereport.util.DesignerCatalogElementType;
import com.galtanor.managereport.util.JTextFieldLimit;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.plaf.metal.MetalBorders;

/**
 * 设置报表基本信息dialog
 */
public class SaveMetricReportDialog extends BaseDialog {
	private JTextField nameText;
	private JTextField aliasText;
	private JTextArea descText;
	private JTextField catalogName;

	private JPanel editPane;
	/**
	 * These stay null until checkValid copies them from the fields, so read them only after
	 * validation has run.
	 */
	private String name, alias, desc;// 报表编号、名称、描述
	/**
	 * Target folder, set by initSavePath or the browse button; checkReportAliasValid uses its id.
	 */
	private CatalogElement catalogElement;

	/**
	 * The owner must be a Frame or a Dialog, because anything that is not a Frame is cast to
	 * Dialog. Because the dialog is modal and shows itself during construction, this returns only
	 * after it is closed.
	 */
	public static SaveMetricReportDialog showWindow(Window window) {
		// 窗口
		if(window instanceof Frame){
			return new SaveMetricReportDialog((Frame)window);	
		}else{			
			return new SaveMetricReportDialog((Dialog)window);	
		}

	}

	protected SaveMetricReportDialog(Frame parent) {
		super(parent);

		initComponents();
	}

	protected SaveMetricReportDialog(Dialog parent) {
		super(parent);

		initComponents();
	}

	// 初始化界面控件
	@Override
	public void initComponents() {

		super.initComponents();

		// Rows are stacked by label tops: number at 15 px, name 30 px lower at 45, description at
		// 75, and the folder row 90 px below the description label at 165, which leaves room for
		// the five-row text area.
		JPanel contentPane = (JPanel) getContentPane();
		// 主面板结构
		contentPane.setLayout(new BorderLayout(0, 4));

		editPane = new JPanel();
		contentPane.add(editPane, BorderLayout.CENTER);

		SpringLayout spl = new SpringLayout();
		editPane.setLayout(spl);

		// 报表编号
		JLabel nameLabel = new JLabel();
		nameLabel.setText("编    号");
		editPane.add(nameLabel);
		spl.putConstraint(SpringLayout.WEST, nameLabel, 10, SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, nameLabel, 15, SpringLayout.NORTH, contentPane);

		nameText = new JTextField();
		JTextFieldLimit nameLimit = new JTextFieldLimit(50);
		// Typing is limited to word characters, the common CJK ideograph range and underscores.
		// Chinese characters can be typed here, but checkReportNameValid still rejects them for
		// the number.
		nameLimit.setAllowRegExp("(\\w*[一-龥]*_*)*");
		nameText.setDocument(nameLimit);

		editPane.add(nameText);
		spl.putConstraint(SpringLayout.EAST, nameText, -10, SpringLayout.EAST, editPane);
		spl.putConstraint(SpringLayout.WEST, nameText, 10, SpringLayout.EAST, nameLabel);
		// Each text field's bottom edge is aligned with its label's bottom, so the pair shares a
		// baseline.
		spl.putConstraint(SpringLayout.SOUTH, nameText, 0, SpringLayout.SOUTH, nameLabel);

		// 名称
		JLabel aliasLabel = new JLabel();
		aliasLabel.setText("名    称");
		editPane.add(aliasLabel);
		spl.putConstraint(SpringLayout.WEST, aliasLabel, 10, SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, aliasLabel, 30, SpringLayout.NORTH, nameLabel);

		aliasText = new JTextField();
		JTextFieldLimit aliasLimit = new JTextFieldLimit(50);
		aliasLimit.setAllowRegExp("(\\w*[一-龥]*_*)*");
		aliasText.setDocument(aliasLimit);
		aliasText.setEnabled(true);
		editPane.add(aliasText);
		spl.putConstraint(SpringLayout.EAST, aliasText, -10, SpringLayout.EAST, editPane);
		spl.putConstraint(SpringLayout.WEST, aliasText, 10, SpringLayout.EAST, aliasLabel);
		spl.putConstraint(SpringLayout.SOUTH, aliasText, 0, SpringLayout.SOUTH, aliasLabel);

		// 报表描述
		JLabel descLabel = new JLabel();
		descLabel.setText("描    述");
		editPane.add(descLabel);
		spl.putConstraint(SpringLayout.WEST, descLabel, 10, SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, descLabel, 30, SpringLayout.NORTH, aliasLabel);

		descText = new JTextArea();
		// The description gets a 250 limit and no character pattern.
		descText.setDocument(new JTextFieldLimit(250));
		descText.setBorder(MetalBorders.getTextFieldBorder());
		descText.setEnabled(true);
		descText.setLineWrap(true);
		descText.setRows(5);
		editPane.add(descText);

		// The scroll pane displays the text area. It starts 5 px above its label's top, so the
		// label lines up with the first text row.
		JScrollPane descJScrollPane = new JScrollPane();
		descJScrollPane.setViewportView(descText);
		editPane.add(descJScrollPane);
		spl.putConstraint(SpringLayout.EAST, descJScrollPane, -10, SpringLayout.EAST, editPane);
		spl.putConstraint(SpringLayout.WEST, descJScrollPane, 10, SpringLayout.EAST, descLabel);
		spl.putConstraint(SpringLayout.NORTH, descJScrollPane, -5, SpringLayout.NORTH, descLabel);
		
		//catalogName
		JLabel catalogLable=new JLabel("保存到目录:");
		editPane.add(catalogLable);
		spl.putConstraint(SpringLayout.WEST, catalogLable, 10, SpringLayout.WEST, contentPane);
		spl.putConstraint(SpringLayout.NORTH, catalogLable, 90, SpringLayout.NORTH, descLabel);

		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		setModal(true);
		setSize(400, 340);
		GUIUtils.centerWindow(this);
		// Only the two known report types set a title. Any other type keeps the title left by the
		// base dialog.
		if(StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(), "METRIC")){
			setTitle("保存指标报表");			
		}else if(StringUtil.equals(DesignerContext.getDesignerFrame().getReportType(), "FREE")){
			setTitle("保存复杂报表");				
		}
		//添加选择目录按钮
		JButton browseBtn = new JButton();
		browseBtn.setText("...");
		editPane.add(browseBtn);
		spl.putConstraint(SpringLayout.EAST, browseBtn, -20, SpringLayout.EAST, editPane);
		spl.putConstraint(SpringLayout.SOUTH, browseBtn , 0, SpringLayout.SOUTH, catalogLable);
		// The selection dialog is modal, so getReturnValue is read only after it closes. Cancel,
		// or OK with nothing chosen, leaves the current folder unchanged.
		browseBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent event) {
				SelectCatalogDialog dialog = SelectCatalogDialog.showWindow(DesignerContext.getDesignerFrame());
				dialog.setTitle("选择目录");
				dialog.setVisible(true);
				int returnValue = dialog.getReturnValue();
				if (returnValue == JOptionPane.OK_OPTION) {
					CatalogElement catalog = dialog.getCatalogElement();
					// 未选中任何目录时保持原目录
					if (catalog == null) {
						return;
					}
					SaveMetricReportDialog.this.setCatalogElement(catalog);
					String catalogPath = ResourceManager.getInstance().getNodePath(catalog.getId());
					SaveMetricReportDialog.this.setCatalogName(catalogPath);
				}
			}
		});
		//catalogName
		this.catalogName=new JTextField();
		catalogName.setEditable(false);
		editPane.add(catalogName);
		spl.putConstraint(SpringLayout.EAST, catalogName, -10, SpringLayout.WEST, browseBtn);
		spl.putConstraint(SpringLayout.WEST, catalogName, 10, SpringLayout.EAST, catalogLable);
		spl.putConstraint(SpringLayout.SOUTH, catalogName, 0, SpringLayout.SOUTH, catalogLable);
		
		// setVisible must be the last step: on a modal dialog it blocks until the window closes,
		// so anything placed after it would run only then.
		initSavePath();
		setVisible(true);
	}

	// 保存参数
	@Override
	public void checkValid() throws Exception {
		name = nameText.getText();
		alias = aliasText.getText();
		desc = descText.getText();
		if (StringUtil.isNullOrEmpty(alias)) {
			alias = name;
		}
		checkReportNameValid(name);// 编号验证
		isExistReport(name);// 报表编号重复性验证
		checkReportAliasValid(alias);

	}

	/**
	 * This overrides the inherited component getName, so it returns the report number, or null
	 * before checkValid has run.
	 */
	@Override
	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public String getDesc() {
		return desc;
	}

	public CatalogElement getCatalogElement() {
		return catalogElement;
	}

	public void setCatalogElement(CatalogElement catalogElement) {
		this.catalogElement = catalogElement;
	}

	/**
	 * Sets only the text shown to the user; catalogElement is set separately.
	 */
	public void setCatalogName(String catalogName) {
		this.catalogName.setText(catalogName);
	}
	/**
	 * 验证报表编号重复性
	 * 如果重复，抛出异常
	 * @param name
	 */
	private void isExistReport(String name){	
		// Sends the number to the remote getByName service and unboxes the result, so the service
		// must return a non-null Boolean; true means the number is already taken.
		boolean flag = FreeReportConnector.getInstance().remoteInvoke("ManageReportService","getByName",new String[]{name},boolean.class).booleanValue();
		if(flag){
			throw new RuntimeException("报表编号已存在，请重新输入！");
		}
	}
	/**
	 * 验证报表编号正确性
	 * 如果不符合规则，抛出异常
	 * @param name
	 */
	private void checkReportNameValid(String name){
		// The order of checks decides which message the user sees: an empty value first, then any
		// message from checkStringValid (null means it passed), then the ban on Chinese
		// characters.
		if(StringUtil.isNullOrEmpty(name)){
			throw new RuntimeException("报表编号不能为空，请重新输入！");
		}
		String msg=StringUtil.checkStringValid(name);
		if(msg!=null){
			throw new RuntimeException("编号"+msg);
		}
		if (StringUtil.isIncludesChinese(name)) {
			throw new RuntimeException("编号不能用中文字符！");
		}
	}
	/**
	 * 验证名称正确性
	 * 如果不符合规则，抛出异常
	 * @param name
	 */
	private void checkReportAliasValid(String name){
		// No empty check is needed here, because checkValid has already defaulted an empty name to
		// the number, which must itself be non-empty.
		String msg=StringUtil.checkStringValid(name);
		if(msg!=null){
			throw new RuntimeException("名称"+msg);
		}
		try {
			// The lookup uses the alias field, which equals the parameter when called from
			// checkValid. Every exception from the call becomes the same duplicate-name message.
			ResourceManager.getInstance().checkDuplicateName(catalogElement.getId(),"_IThinkTheNameWillNotBeUsed",alias);
		} catch (Exception e) {
			throw new RuntimeException("已存在同名资源!");
		}

	}
	/**
	 * 初始化保存信息。菜单入口，默认设置为“选中目录”，为空则设置为“默认目录”
	 */
	private void initSavePath(){
		// If the designer has a current folder, it is used and shown by its full node path.
		// Otherwise a root of the default node type is picked and shown by its alias; if several
		// roots match, the last one wins, and if none match, no folder is set.
		if(DesignerContext.getDesignerFrame().getFolder()!=null){
			CatalogElement folder=DesignerContext.getDesignerFrame().getFolder();
			this.setCatalogElement(folder);
			String catalogPath = ResourceManager.getInstance().getNodePath(folder.getId());
			this.setCatalogName(catalogPath);
		}else{
			//默认目录名称：默认目录
			List<CatalogElement> roots=ResourceManager.getInstance().getRoot();
			for(CatalogElement root:roots){
				if(root.getType().equals(DesignerCatalogElementType.DEFAULT_TREENODE.name())){
					this.setCatalogElement(root);
					this.setCatalogName(root.getAlias());
				}
			}
		}
	}
}
