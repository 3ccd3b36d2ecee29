/*
 * Opens a window that plays one preset. It builds the sound player and image panel, shows itself
 * either full screen or at the preset's maximum window size, then starts the images and the sound.
 * When a duration is configured, a background thread closes the view once that many minutes have
 * passed. close stops the sound, hides the window, stops the slideshow and disposes of the frame.
 */
package presetview;

import core.Engine;
import core.Preset;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

import sound.SoundPlayer;

import ui.CloseListener;
import ui.CloseableJFrame;

public class PresetView extends CloseableJFrame {

    private static final long serialVersionUID = 1L;

    private Preset preset;
    private SoundPlayer soundPlayer;
    private PresetImagePanel imagePanel;

    public PresetView(Preset preset) {
        super(Engine.NAME);
        this.preset = preset;

        soundPlayer = new SoundPlayer(preset);

        CloseListener.addCloseListener(this, true);
        buildPresetView();
        showPresetView();
    }

    @Override
    public void close() {
        soundPlayer.stopPlaying();
        setVisible(false);
        imagePanel.stop();
        dispose();
    }

    private void buildPresetView() {
        imagePanel = new PresetImagePanel(preset);
        getContentPane().add(imagePanel);
    }

    private void showPresetView() {
        
        if (preset.isFullScreen() || Engine.getSettings().isForceFullscreen()) {
            // fullscreen
            setUndecorated(true);
            GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
            device.setFullScreenWindow(this);
        } else {
            // pack makes the frame displayable and sets its layout; setSize then replaces the
            // packed size.
            pack();
            Dimension maxWinSize = preset.getMaxWinSize();
            // With no preset maximum, the window takes the full screen size.
            if (maxWinSize == null){
                maxWinSize = Toolkit.getDefaultToolkit().getScreenSize();                
            }
            setSize(maxWinSize);
            validate();
        }

        // start showing
        this.setVisible(true);
        imagePanel.start();
        soundPlayer.startPlaying();

        int duration = Engine.getSettings().getDuration();
        if (duration > 0) {
            // Minutes become milliseconds, so 15 gives 900000. The product is computed in int
            // before it is added to the long.
            final long stop = System.currentTimeMillis() + duration * 60 * 1000;

            Thread thread = new Thread() {

                @Override
                public void run() {
                    // The deadline is checked once a second, so the view closes up to about a
                    // second late; interruptions only end that sleep early.
                    while (stop >= System.currentTimeMillis()) {
                        try {
                            sleep(1000);                        
                        } catch (InterruptedException ie) {
                        }
                    }
                    // close runs on this timer thread, not the Swing event thread.
                    PresetView.this.close();
                }
            };

            thread.start();
        }
    }
}
