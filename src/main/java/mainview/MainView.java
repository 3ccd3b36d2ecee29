/*
 * Builds and shows the program's main window, in which menus and a button trigger the handlers
 * held in Actions. The constructor sets the title, registers closing, builds the menu bar, lays
 * out the body and only then makes the frame visible. Every check-box option is recorded so that
 * updateOptionBoxes can resync it with the settings after a reset. close stores the settings and
 * then ends the program.
 */
package mainview;

import core.Engine;
import core.Preset;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import ui.CloseListener;
import ui.CloseableJFrame;

/**
 * This is the main view which opens at start of the application, it contains
 * menus with options and the information about the current preset.
 * 
 * This class contains only pure GUI logic, no action logic.
 */
public class MainView extends CloseableJFrame {
	private static final long serialVersionUID = 1L;

	private PresetInfoPanel infoPanel;
	/**
	 * Filled only by addCheckBoxMenuItem, which takes a BooleanAction, so the cast in
	 * updateOptionBoxes holds.
	 */
	private List<JCheckBoxMenuItem> optionBoxes = new ArrayList<JCheckBoxMenuItem>();

	/**
	 * Initialised before the constructor body runs, so buildMenu can use these actions. Actions
	 * creates a PresetFileChooser that reads Engine settings, so settings must be loaded before a
	 * MainView is created.
	 */
	private Actions actions = new Actions(this);

	public MainView() {
		super(Engine.NAME);
		CloseListener.addCloseListener(this, false);
		buildMenu();
		buildMainView();
		showMainView();
	}

	private void buildMainView() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		this.infoPanel = new PresetInfoPanel();
		panel.add(this.infoPanel);
		JPanel pnlRunPreset = new JPanel();
		pnlRunPreset.add(new JButton(this.actions.runPresetAction));
		pnlRunPreset.add(new JLabel("Original created by NORVAK."));
		panel.add(pnlRunPreset);
		
		this.getContentPane().add(panel);
		// pack sizes the frame to its contents before showMainView makes it visible.
		this.pack();
	}

	private void showMainView() {
		setVisible(true);
	}

	private void buildMenu() {
		JMenuBar menubar = new JMenuBar();

		/*
		 * File menu
		 */
		JMenu menu = makeMenu("File", KeyEvent.VK_F);
		menu.add(new JMenuItem(actions.openPresetAction));
		menu.addSeparator();
		menu.add(new JMenuItem(actions.exitAction));
		menubar.add(menu);

		/*
		 * Options menu
		 */
		menu = makeMenu("Options", KeyEvent.VK_O);
		addCheckBoxMenuItem(menu, actions.forceFullScreenAction);
		addCheckBoxMenuItem(menu, actions.stretchImagesAction);
		menu.add(new JMenuItem(this.actions.backgroundAction));
		addCheckBoxMenuItem(menu, actions.audioAction);
		menu.add(new JMenuItem(this.actions.maxNrImagesAction));
		addCheckBoxMenuItem(menu, actions.autorunAction);
		menu.add(new JMenuItem(this.actions.minTimePerPicAction));
		menu.add(new JMenuItem(this.actions.durationAction));
		menu.addSeparator();
		menu.add(new JMenuItem(this.actions.resetSettingsAction));
		menubar.add(menu);

		/*
		 * Help menu
		 */
		menu = makeMenu("Help", KeyEvent.VK_H);
		// JMenu.add with an action creates the menu item directly, since these entries need no
		// check state.
		menu.add(this.actions.helpAction);
		menu.addSeparator();
		menu.add(this.actions.aboutAction);
		menubar.add(menu);

		setJMenuBar(menubar);
	}

	public void close() {
		/*
		 * Store settings
		 */
		Engine.saveSettings();
		// Settings are written first because System.exit ends the JVM.
		System.exit(0);
	}

	public void setPreset(Preset p) {
		this.infoPanel.setPreset(p);
	}

	/**
	 * Sets each option box to the setting in force, as after the settings are reset.
	 */
	public void updateOptionBoxes() {
		for (JCheckBoxMenuItem box : optionBoxes) {
			// Each action's getState reads the current settings, so a reset shows in the boxes
			// without rebuilding the menu.
			box.setState(((Actions.BooleanAction) box.getAction()).getState());
		}
	}

	private JMenu makeMenu(String name, int keyEvent) {
		JMenu menu = new JMenu(name);
		menu.setMnemonic(keyEvent);
		return menu;
	}

	private void addCheckBoxMenuItem(JMenu menu, Actions.BooleanAction action) {
		JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(action);
		// The actions set no selected state of their own, so each box's initial check is copied
		// from the settings here.
		menuItem.setState(action.getState());
		menu.add(menuItem);
		optionBoxes.add(menuItem);
	}
}
