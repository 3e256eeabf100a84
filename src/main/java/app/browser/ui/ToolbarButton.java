/*
 * A PlaybackCallback subtype with no added members, used as the type of ToolbarState's
 * copyLinkButton and reloadButton.
 */
package app.browser.ui;

public class ToolbarButton extends PlaybackCallback {
    public ToolbarButton() {
    }
}
