package bof.complexreport.design.gui;

import bof.complexreport.base.BaseUtils;
import bof.complexreport.base.Inter;
import bof.complexreport.cell.core.LayoutFactory;
import bof.complexreport.design.core.config.DesignerConfigManager;

import com.galtanor.managereport.resourcetree.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ToolTipManager;

public class AboutPane extends JPanel {
	
	/**
	 * A bold label that uses its own text as its tooltip. It registers with the shared
	 * ToolTipManager only when the text is longer than 30 characters, so a 31-character text gets
	 * a tooltip and a 30-character one does not.
	 */
	class UserLabel extends BoldFontTextLabel {

		@Override
		public String getToolTipText(MouseEvent e) {
			return getText();
		}

		@Override
		public Point getToolTipLocation(MouseEvent e) {
			// Placing the tooltip at the label's own origin lays the full text over the possibly
			// clipped label.
			return new Point(0, 0);
		}

		public UserLabel(String text) {
			super(text);

			if (text != null && text.length() > 30) {
				ToolTipManager manager = ToolTipManager.sharedInstance();
				manager.registerComponent(this);
			}
		}
	}

	 
	/**
	 * Centres one label horizontally: the label sits in a FlowLayout(CENTER) panel that fills the
	 * BorderLayout centre.
	 */
	class BoxCenterAligmentPane extends JPanel {
		private JLabel textLabel;

		@Override
		public void setFont(Font font) {
			super.setFont(font);
			// The null check is needed because the JPanel constructor installs the look-and-feel
			// font through setFont before textLabel has been assigned.
			if (textLabel != null) {
				textLabel.setFont(font);
			}
		}

		public BoxCenterAligmentPane(String text) {
			this(text, false);
		}

		public BoxCenterAligmentPane(String text, boolean isHyperLink) {
			super();
		
			setLayout(new BorderLayout(0, 0));
			
			JPanel centerPane = new JPanel();
			add(centerPane, BorderLayout.CENTER);
			centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));

			if (isHyperLink) {
				textLabel = new HyperLinkLabel(text);
			} else {
				textLabel = new JLabel(text);
			}
			centerPane.add(textLabel);
		}
	}

	public AboutPane() {
		setLayout(new BorderLayout());
		JPanel centerPane = new JPanel();
		add(centerPane, BorderLayout.CENTER);
		
		// centerPane keeps JPanel's default FlowLayout, so the logo pane and mainPane are placed
		// side by side in the order they are added.
		Container contentPane = centerPane;

		JLabel logo = new JLabel();
		
		Icon logoIcon=BaseUtils.readIcon("/bof/complexreport/cell/images/logo64.png");
		logo.setIcon(logoIcon);
		JPanel logoPane=new JPanel();
		logoPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 30));
		logoPane.setLayout(new BorderLayout());
		logoPane.add(logo,BorderLayout.WEST);
		centerPane.add(logoPane,BorderLayout.WEST);
	
		// Five rows, filled in order: title, build date, company name, website link, link row.
		JPanel mainPane=new JPanel(new GridLayout(5,1,0,2));		
		centerPane.add(mainPane,BorderLayout.CENTER);
		
		// Two equal-width cells hold the large title label and the smaller label next to it.
		JPanel titlePane=new JPanel(new GridLayout(1,2,0,2));
		mainPane.add(titlePane);
		
		JLabel iboffice=new JLabel("BI.Office");
		Font font=new Font("Default",Font.PLAIN, 30);
		Font font2=new Font("Default",Font.PLAIN, 15);
		// Each colour component is parsed from a base-16 string; the same colour is applied to the
		// second title label below.
		iboffice.setForeground(new Color(Integer.valueOf("43",16).intValue(),Integer.valueOf("2E",16).intValue(),Integer.valueOf("D0",16).intValue()));
		
		iboffice.setFont(font);
		JLabel five=new JLabel("  5");
		five.setForeground(Color.RED);
		five.setFont(font2);
		five.setForeground(new Color(Integer.valueOf("43",16).intValue(),Integer.valueOf("2E",16).intValue(),Integer.valueOf("D0",16).intValue()));
		titlePane.add(iboffice);
		titlePane.add(five);
		
		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
		
		
		// The build date comes from the resource manager's jar information, not from the designer
		// configuration.
		mainPane.add(new JLabel("build：" + ResourceManager.getInstance().getJarBuildDate()));
		
		mainPane.add(new JLabel(designerConfigManager.getCompanyNameCn()));
		
		HyperLinkLabel webUrl = new HyperLinkLabel(designerConfigManager.getWebsiteURL());
        // setDrawLine(false) is applied only to this link; the three links below take their
        // settings from constructor flags.
        webUrl.setDrawLine(false);
		mainPane.add(webUrl);
		
		//产品网站
		//技术支持
		//联系我们
		JPanel infoPane = new JPanel(new GridLayout(1,3,0,2));
		mainPane.add(infoPane);
		HyperLinkLabel product=new HyperLinkLabel("产品网站", "http://www.product-site.example", false, false);
		HyperLinkLabel support=new HyperLinkLabel("技术支持", "http://203.0.113.10/bisupport/", false, false);
		HyperLinkLabel email=new HyperLinkLabel("联系我们", "mailto:contact@vendor.example", true, false);
		infoPane.add(product);
		infoPane.add(support);
		infoPane.add(email);
		
	}

	public AboutPane(String dd) {
		super();

		// Everything is stacked in the NORTH of an inner BorderLayout panel, so the stack keeps
		// its preferred height instead of stretching.
		setLayout(LayoutFactory.createBorderLayout());
		
		DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();

		JPanel centerPane = new JPanel();
		add(centerPane, BorderLayout.CENTER);
		
		centerPane.setLayout(LayoutFactory.createBorderLayout());

		JPanel contentPane = new JPanel();
		centerPane.add(contentPane, BorderLayout.NORTH);
		
		// A Y_AXIS BoxLayout stacks the struts, separators and centred lines top to bottom in the
		// order they are added.
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		contentPane.add(Box.createVerticalStrut(1));
		contentPane.add(new JSeparator());
		contentPane.add(Box.createVerticalStrut(4));
		
		BoxCenterAligmentPane boxCenterAlignmentPane = new BoxCenterAligmentPane(Inter.getLocText("About-Version") + ": "
				+ ResourceManager.getInstance().getJarBuildDate());
		contentPane.add(boxCenterAlignmentPane);
		
		contentPane.add(Box.createVerticalStrut(6));
		boxCenterAlignmentPane = new BoxCenterAligmentPane(Inter.getLocText("About-CopyRight(c)_2001-2007") + " "
				+ designerConfigManager.getCompanyName());
		contentPane.add(boxCenterAlignmentPane);
		

		contentPane.add(Box.createVerticalStrut(6));
		boxCenterAlignmentPane = new BoxCenterAligmentPane(Inter.getLocText("About-All_Rights_Reserved"));
		contentPane.add(boxCenterAlignmentPane);
	

		contentPane.add(Box.createVerticalStrut(6));
		contentPane.add(new JSeparator());
		contentPane.add(Box.createVerticalStrut(12));
		
		JPanel linkPane = new JPanel();
		contentPane.add(linkPane);
		
		linkPane.setLayout(new BorderLayout(0, 0));
		JPanel linkCenterPane = new JPanel();
		linkPane.add(linkCenterPane, BorderLayout.CENTER);
		linkCenterPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		
		// The link row is centred as one unit: website link, the localized "and" text, then the
		// support email link.
		linkCenterPane.add(new HyperLinkLabel(designerConfigManager.getWebsiteURL()));
		
		linkCenterPane.add(new JLabel(" " + Inter.getLocText("and") + " "));		
		linkCenterPane.add(new HyperLinkLabel(designerConfigManager.getSupportEmail(), true));
	
	}
}
