package stats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.ads.AdController;
import app.ads2.DelayedSender;

import com.ht.adsdk.ya.Ads;

/**
 * The ads' message handler on the main thread: the timer, the loaders and the close chains send
 * their ad jobs here as codes, and each is carried out on the ads of the host that Ads.init got.
 */
public class StatsTracker extends Handler implements DelayedSender {
    private static final StatsTracker instance = new StatsTracker();

    private StatsTracker() {
        super(Looper.getMainLooper());
    }

    public static StatsTracker getInstance() {
        return instance;
    }

    @Override
    public void sendDelayed(Message msg, long delayMs) {
        sendMessageDelayed(msg, delayMs);
    }

    @Override
    public void sendDelayedWhat(int what, long delayMs) {
        sendEmptyMessageDelayed(what, delayMs);
    }

    @Override
    public void handleMessage(Message msg) {
        AdController ads = (AdController) Ads.host;
        switch (msg.what) {
            case 6: // request and show the banner
                ads.getBannerAd().show();
                break;
            case 36: // the banner was tapped: hide it
                ads.getBannerAd().hide();
                break;
            case 17: // reload the floating native ad
                ads.getFloatingNativeAd().reload();
                break;
            case 37: // the floating native ad was tapped: dismiss it
                ads.getFloatingNativeAd().dismiss();
                break;
            case 19: // tracking: preload what is missing, then again after the track interval
                ads.preloadAds(true);
                break;
            case 27: // a timed scene's slot
                ads.showSlot(msg.getData().getInt("adType"));
                break;
            case 30: // the full video of a combined slot
                ads.getFullVideoAd().show();
                break;
            case 31: // the rewarded video of a combined slot
                ads.getRewardAd().show(false);
                break;
            case 38: // native express after a close
                ads.getNativeExpressAd().show();
                break;
            default:
                break;
        }
    }
}
