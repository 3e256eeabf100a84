/*
 * A further subtype with no members, used for ToolbarState's previous, next and refresh buttons.
 */
package app.browser.ui;

public final class ToolbarIconButton extends ToolbarButton {

    public ToolbarIconButton() {
    }
}
