/*
 * Runnable whose kind selects the work: kind 0 resets the controller's progress bar to zero, and
 * any other kind only reads the controller's cached application.
 */
package app.player;

import android.widget.ProgressBar;

import com.galmebex.wj.wAppApplication;

public final class PlayerTask implements Runnable {
    public final int kind;
    public final TtsPlayerController controller;

    public PlayerTask(TtsPlayerController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ProgressBar seekBar = controller.seekBar;
                // The bar may be null, in which case this kind does nothing.
                if(seekBar != null) {
                    // 进度条归零
                    seekBar.setProgress(0);
                }
                break;
            default:
                wAppApplication app = controller.cachedApp;
        }
    }
}
