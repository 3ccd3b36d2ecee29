/*
 * Shows the read-only details of one preset in a grid. A name row spans the full width, and below
 * it sit three labelled rows for author, website and email, with a fixed-size avatar beside them
 * covering those rows. A scrolling, word-wrapped description fills the bottom. The constructor
 * builds the layout once through addComponent. setPreset then copies each text from the preset, or
 * blanks them all for null, and hands the avatar file to the nested panel, which reads it and
 * repaints.
 */
package mainview;

import core.Preset;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class PresetInfoPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private JTextArea name;
    private JTextArea author;
    private JTextArea website;
    private JTextArea email;
    private JTextArea description;
    private AvatarPanel avatar;

    public PresetInfoPanel() {
        super(new GridBagLayout());
        // The name cell spans all three grid columns of row 0.
        addComponent(name = makeDisplayTextArea(1, 35), 0, 0, 3, 1);

        addComponent(new JLabel("Author : "), 0, 1);
        addComponent(author = makeDisplayTextArea(1, 20), 1, 1);
        // This overrides the 20 columns passed in, but the preferred and minimum sizes set in
        // makeDisplayTextArea still come from 20 columns, so they stay 200 by 20 pixels.
        author.setColumns(15);
        addComponent(new JLabel("Website : "), 0, 2);
        addComponent(website = makeDisplayTextArea(1, 20), 1, 2);
        website.setColumns(15);
        addComponent(new JLabel("Email : "), 0, 3);
        addComponent(email = makeDisplayTextArea(1, 20), 1, 3);
        email.setColumns(15);

        // The avatar takes column 2, rows 1 to 3, beside the three labelled fields.
        addComponent(avatar = new AvatarPanel(), 2, 1, 1, 3);
        description = makeDisplayTextArea(10, 35);
        JScrollPane descriptionPane = new JScrollPane(description);
        descriptionPane.setVerticalScrollBarPolicy
           (ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        addComponent(descriptionPane, 0, 4, 3, 1);

        // The row count drops from 10 to 8 after creation, and line wrapping stays on because
        // makeDisplayTextArea enabled it for more than one row.
        description.setRows(8);
    }

    public void setPreset(Preset preset) {
        name.setText(preset != null ? preset.getName() : "");
        author.setText(preset != null ? preset.getAuthor() : "");
        website.setText(preset != null ? preset.getWebsite() : "");
        email.setText(preset != null ? preset.getEmail() : "");
        description.setText(preset != null ? preset.getDescription() : "");
        // Moving the caret to 0 makes the scroll pane show the top of a newly set description.
        description.setCaretPosition(0);

        // A null file clears the avatar to its plain background.
        avatar.setImage(preset != null ? preset.getAvatar() : null);
    }

    private void addComponent(JComponent com, int x, int y, int width, int height) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = x;
        c.gridy = y;
        c.gridwidth = width;
        c.gridheight = height;
        c.fill = GridBagConstraints.BOTH;
        // Single cells get 20 extra pixels below and to the right to space labels from fields,
        // while cells spanning rows or columns get 5 pixels all round.
        if (width <= 1 && height <= 1) {
            c.insets = new Insets(5, 5, 20, 20);
        } else {
            c.insets = new Insets(5, 5, 5, 5);
        }
        add(com, c);
    }

    private void addComponent(JComponent com, int x, int y) {
        addComponent(com, x, y, 1, 1);
    }

    private JTextArea makeDisplayTextArea(int rows, int columns) {
        JTextArea area = new JTextArea();
        // Multi-line areas wrap at word boundaries and size from their rows and columns.
        // Single-line areas get a fixed pixel size of 10 per column by 20 per row, so 35 columns
        // gives 350 by 20.
        if (rows > 1) {
            area.setLineWrap(true);
            area.setWrapStyleWord(true);
        } else {
            area.setPreferredSize(new Dimension(10 * columns, 20 * rows));
            area.setMinimumSize(new Dimension(10 * columns, 20 * rows));
        }
        area.setEditable(false);
        area.setColumns(columns);
        area.setRows(rows);
        return area;
    }

    /**
     * A 125-pixel square that draws the avatar image or, when there is none, a white fill.
     */
    private static class AvatarPanel extends JPanel {

        private static final long serialVersionUID = 1L;

        private static final int width = 125;
        private static final int height = 125;
        private static final Dimension DIMENSION = new Dimension(width, height);
        private static final Color BACKGROUND = Color.white;

        private BufferedImage image;

        public AvatarPanel() {
            setSize(DIMENSION);
            setMinimumSize(DIMENSION);
            setMaximumSize(DIMENSION);
            setBackground(BACKGROUND);
        }

        public void setImage(File avatar) {
            // Cleared first so that a null file or a failed read shows the empty background, not
            // the previous preset's image.
            image = null;
            if (avatar != null) {
                try {
                    image = ImageIO.read(avatar);

                } catch (IOException e) {
                    // image that can't be opened is ignored
                }
            }
            this.repaint();
        }

        @Override
        public void paintComponent(Graphics g) {
            g.setColor(BACKGROUND);
            if (image != null) {
                // The image is stretched to 125 by 125 whatever its own aspect ratio.
                g.drawImage(image, 0, 0, width, height, null);
            } else {
                g.fillRect(0, 0, width, height);
            }
        }

        @Override
        public Dimension getPreferredSize() {
            // A fixed preferred size makes GridBagLayout reserve the full square.
            return DIMENSION;
        }
    }
}
