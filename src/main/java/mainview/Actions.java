package mainview;

import core.Engine;
import core.Preset;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JColorChooser;
import javax.swing.JOptionPane;

import presetview.PresetView;

/**
 * This class holds all actions for the main view. Remember to distinguish
 * between two kinds of actions: those that have an effect on the mainview
 * itself and those that don't.
 * 
 * For example: an action that changes the text of the preset-info panel (which
 * is a part of the MainView GUI) has for purpose to update the MainView GUI.
 * But an action that updates the settings for the project does not need to
 * update the MainView GUI.
 */
public class Actions {

	/*
	 * Parent for dialogs and target of the actions that update the GUI.
	 */
	private MainView mainView;
	private PresetFileChooser fc;

	public Actions(MainView mainView) {
		this.mainView = mainView;
		// Field initializers have already run at this point. The anonymous actions only touch fc
		// and mainView once they are triggered.
		this.fc = new PresetFileChooser(mainView);
	}

	/**
	 * Open a preset through a file-load dialog.
	 */
	public AbstractMainViewAction openPresetAction = new AbstractMainViewAction(
			"Open Preset", KeyEvent.VK_O) {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			// A null result means the dialog was cancelled.
			File f = fc.open();

			if (null != f) {
				// A ParseException from a bad preset file propagates out of this handler.
				Engine.setCurrentPreset(f);
				Preset p = Engine.getCurrentPreset();

				if (null != p) {
					mainView.setPreset(p);
					// Stays enabled once any preset has loaded.
					runPresetAction.setEnabled(true);
					if (Engine.getSettings().isAutorun()) {
						// runPresetAction ignores its event, so the null passed by perform is
						// harmless.
						runPresetAction.perform();
					}
				}
			}
		}
	};

	/**
	 * Terminate the program.
	 */
	public AbstractMainViewAction exitAction = new AbstractMainViewAction(
			"Exit", KeyEvent.VK_X) {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			mainView.close();
		}
	};

	/**
	 * Toggle forcing presets to be full screen or not.
	 */
	public BooleanAction forceFullScreenAction = new BooleanAction(
			"Force Fullscreen", KeyEvent.VK_F) {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			Engine.getSettings().setForceFullscreen(getState(e));
		}

		public boolean getState() {
			return Engine.getSettings().isForceFullscreen();
		}
	};

	public BooleanAction stretchImagesAction = new BooleanAction(
			"Stretch Images", KeyEvent.VK_S) {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			Engine.getSettings().setStretchImages(getState(e));
		}

		public boolean getState() {
			return Engine.getSettings().isStretchImages();
		}
	};

	public AbstractMainViewAction backgroundAction = new AbstractMainViewAction(
			"Set BG Color", KeyEvent.VK_B) {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			Color c = JColorChooser.showDialog(mainView, "Color", Engine
					.getSettings().getBackground());

			if (c != null) {
				Engine.getSettings().setBackground(c);
			}
		}
	};

	public BooleanAction audioAction = new BooleanAction("Audio Enabled",
			KeyEvent.VK_A) {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			Engine.getSettings().setAudio(getState(e));
		}

		public boolean getState() {
			return Engine.getSettings().isAudio();
		}
	};

	public IntegerAction maxNrImagesAction = new IntegerAction(
			"Set Max # of Photos", KeyEvent.VK_M) {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			// The current setting is offered as the default. Cancelling leaves it unchanged.
			setInteger(getInteger("Set Max. Number Of Photos",
					"Please set the maximum number of photos the program will allow presets to have:",
					Engine.getSettings().getMaxNrOfImages()));
		}

		public void setInteger(Integer i) {
			// Cancel gives null. Zero and negative values are ignored.
			if (i != null && i > 0) {
				Engine.getSettings().setMaxNrOfImages(i);
			}
		}
	};

	public IntegerAction minTimePerPicAction = new IntegerAction(
			"Set Min. Time per Photo", KeyEvent.VK_M) {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			// The prompt asks for milliseconds.
			setInteger(getInteger("Set Min. Time per Photo",
					"Please set the minimum number of milliseconds each photo should be displayed:",
					Engine.getSettings().getMinTimePerPic()));
		}

		public void setInteger(Integer i) {
			if (i != null && i > 0) {
				Engine.getSettings().setMinTimePerPic(i);
			}
		}
	};
	
	public IntegerAction durationAction = new IntegerAction("Set duration", KeyEvent.VK_D) {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			// The prompt asks for minutes.
			setInteger(getInteger("Set duration",
					"Please set the duration a preset should be displayed (in minutes) :",
					Engine.getSettings().getDuration()));
		}

		public void setInteger(Integer i) {
			if (i != null && i > 0) {
				Engine.getSettings().setDuration(i);
			}
		}
	};
	
	
	public BooleanAction autorunAction = new BooleanAction("Auto-run opened files",
			KeyEvent.VK_R) {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			Engine.getSettings().setAutorun(getState(e));
		}

		public boolean getState() {
			return Engine.getSettings().isAutorun();
		}
	};

	/*
	 * This is a simple action, as it has no effects on the MainView GUI, nor on
	 * the settings. It's a simple message, and it doesn't matter if this is a
	 * MainView action or some kind of general action. We therefore stick to the
	 * AbstractMainViewAction.
	 */
	public MessageAction helpAction = new MessageAction("Help",
			KeyEvent.VK_H,
			"Use File -> Open Preset and select an *.svp file, then click "
					+ "'Run Preset'.");

	public MessageAction aboutAction = new MessageAction("About",
			KeyEvent.VK_A,
			"Original SubViewer created by NORVAK.  Rewritten in Java "
					+ "by someone@mail.example.  Enjoy!");

	/*
	 * Opens the current preset in a new view. Disabled until a preset has
	 * been loaded.
	 */
	public AbstractMainViewAction runPresetAction = new AbstractMainViewAction(
			"Run Preset", KeyEvent.VK_R) {
		private static final long serialVersionUID = 1L;
		{
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			// Each run opens a new view with the preset current at that moment.
			new PresetView(Engine.getCurrentPreset());
		}
	};

	public AbstractMainViewAction resetSettingsAction = new AbstractMainViewAction(
			"Reset settings", KeyEvent.VK_S) {
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) {
			if (JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(
					mainView, 
					"Are you sure you wish to reset the " +
						"settings back to their default values?", 
					"Reset settings", 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE)) {
				// The defaults replace the settings in memory only. They reach disk when the main
				// view closes.
				Engine.resetSettings();
				mainView.updateOptionBoxes();
			}
		}
	};

	/**
	 * AbstractMainViewAction, just like the base class
	 * javax.swing.AbstractAction, but with an optional mnemonic key and a
	 * perform method, which invokes actionPerformed with null for the
	 * ActionEvent parameter, so the action can be run from code.
	 */
	public abstract class AbstractMainViewAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public AbstractMainViewAction(String name, Integer mnemonicKey) {
			super(name);
			if (null != mnemonicKey) {
				putValue(AbstractAction.MNEMONIC_KEY, mnemonicKey);
			}
		}

		public void perform() {
			actionPerformed(null);
		}
	}

	/**
	 * actionPerformed reads the new state from the event's source, which must be a
	 * JCheckBoxMenuItem. These actions therefore cannot be run through perform(), whose event is
	 * null. getState() supplies the initial check state.
	 */
	public abstract class BooleanAction extends AbstractMainViewAction {
		private static final long serialVersionUID = 1L;

		public BooleanAction(String name, Integer mnemonic) {
			super(name, mnemonic);
		}

		protected boolean getState(ActionEvent e) {
			return ((JCheckBoxMenuItem) e.getSource()).getState();
		}

		protected abstract boolean getState();
	}

	public abstract class IntegerAction extends AbstractMainViewAction {
		private static final long serialVersionUID = 1L;

		public IntegerAction(String name, Integer mnemonic) {
			super(name, mnemonic);
		}

		protected Integer getInteger(String title, String message,
				Object defaultV) {
			// With no selection values the dialog shows a text field, and it returns null on
			// cancel.
			Object ret = JOptionPane.showInputDialog(mainView, message,
					title, JOptionPane.QUESTION_MESSAGE, null, null,
					defaultV);

			if (ret == null) {
				return null;
			}

			if (ret instanceof Integer) {
				return (Integer) ret;

			} else if (ret instanceof String) {
				try {
					return Integer.parseInt((String) ret);

				} catch (NumberFormatException e) {
					// Unparsable input opens the dialog again with the typed text as default. This
					// repeats until a number is entered or the dialog is cancelled.
					return getInteger(title, message, ret);
				}

			} else {
				return getInteger(title, message, ret);
			}
		}

		public abstract void setInteger(Integer i);

	}

	public class MessageAction extends AbstractMainViewAction {
		private static final long serialVersionUID = 1L;
		private String message;

		public MessageAction(String name, Integer mnemonic, String message) {
			super(name, mnemonic);
			this.message = message;
		}

		public void actionPerformed(ActionEvent e) {
			JOptionPane.showMessageDialog(mainView, message);
		}
	}
}
