package app.table;

import javax.swing.JLabel;

/**
 * Label component reused for rendering text.
 */
class RenderLabel extends JLabel {
}
