/*
 * Forwards an ad slot request to StatsTracker: requestSlot() asks AdController whether the scene
 * allows the given ad type, then posts a message carrying that type with no delay.
 */
package ad.loader;

import android.os.Bundle;
import android.os.Message;

import app.ads.AdController;
import app.ads2.Displayable;

import stats.StatsTracker;

/**
 * Only requestSlot() acts; the other Displayable methods do nothing.
 */
public class AdRequestSender implements Displayable {
    @Override
    public void requestSlot(Integer adType) {
        // 控制检测
        if (!AdController.getInstance().canShowAdForScene(adType)) {
            return;
        }

        Message msg = new Message();
        Bundle extras = new Bundle();
        // putInt unboxes adType, so a null value that passes the check throws
        // NullPointerException.
        extras.putInt("adType", adType);

        msg.setData(extras);

        msg.what = 27;
        StatsTracker.getInstance().sendDelayed(msg, 0L);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void hide() {

    }

    @Override
    public void destroy() {

    }
}
