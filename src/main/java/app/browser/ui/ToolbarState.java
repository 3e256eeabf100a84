/*
 * Holds one state object for each toolbar or menu button, plus the showTitle and showLoading
 * flags, which both start true. Because it is Serializable, writing it out also requires every
 * field type, including PlaybackCallback, to be serializable.
 */
package app.browser.ui;

import java.io.Serializable;

public final class ToolbarState implements Serializable {
    public final PlaybackCallback copyLinkButtonState = new PlaybackCallback();
    public final PlaybackCallback refreshButtonState = new PlaybackCallback();
    public final PlaybackCallback openUrlButtonState = new PlaybackCallback();
    public final ToolbarButton copyLinkButton = new ToolbarButton();
    public final ToolbarButton reloadButton = new ToolbarButton();
    public final ToolbarIconButton previousButton = new ToolbarIconButton();
    public final ToolbarIconButton nextButton = new ToolbarIconButton();
    public final ToolbarIconButton refreshButton = new ToolbarIconButton();
    public boolean showTitle = true;
    public boolean showLoading = true;

}
