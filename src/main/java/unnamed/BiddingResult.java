package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Outcome of a bidding round: the best loader and the one to fall back to. */
public class BiddingResult extends AdResult {
    public AdLoader bestLoader;
    public AdLoader fallbackLoader;
}
