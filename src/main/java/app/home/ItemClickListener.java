/*
 * Click handler fixed to one position. Only when the owner's category type is "video" does it pass
 * the owner's data object at that position to openVideo, with 0 as the first argument. JSON
 * failures are printed.
 */
package app.home;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final ChannelVideoAdapter owner;
    public final int position;

    public ItemClickListener(ChannelVideoAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        try {
            // 確認類別是否為 "video"
            if (owner.categoryType.equals("video")) {
                String tag = owner.tag;

                // 開啟影片
                owner.openVideo(0, owner.data.getJSONObject(position));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
