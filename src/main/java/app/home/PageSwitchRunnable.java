/*
 * Moves a channel fragment's pager to a given page and brings its tab adapter and tab strip in
 * line with it, passing the sort position with the "sortBack" tag.
 */
package app.home;

import app.channel.ChannelTabAdapter;

public final class PageSwitchRunnable implements Runnable {
    public final ChannelMainFragment host;
    public final int page;
    public final int sortPosition;

    public PageSwitchRunnable(ChannelMainFragment host, int page, int sortPosition) {
        this.host = host;
        this.page = page;
        this.sortPosition = sortPosition;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        int s = this.page;
        ChannelMainFragment chan = this.host;
        try {
            chan.viewPager.setCurrentItem(s, true);
            ChannelTabAdapter ta = chan.tabAdapter;
            // The tab adapter's selection is set and refreshed in full so the highlighted tab
            // matches the new page.
            ta.selectedPosition = s;
            ta.notifyDataSetChanged();
            chan.scrollToTab(s, this.sortPosition, "sortBack");
        }
        catch(Exception e) {
            e.printStackTrace();
            // On any failure the page switch is tried again on its own, so the pager still moves
            // even if syncing the tabs threw.
            chan.viewPager.setCurrentItem(s, true);
        }
    }
}
