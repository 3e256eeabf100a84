/*
 * When run, it writes the ad-ready flag on the owning listener's fragment: value 0 clears it after
 * a failed ad load, and any other value sets it after a successful load.
 */
package app.home;

public final class FlagRunnable implements Runnable {
    public final int value;
    public final ChannelAdListener owner;

    public FlagRunnable(ChannelAdListener channelAdListener, int i) {
        this.value = i;
        this.owner = channelAdListener;
    }

    @Override
    public final void run() {
        switch (value) {
            case 0:
                owner.owner.adReady = false;
                return;
            default:
                owner.owner.adReady = true;
                return;
        }
    }
}
