// Stand-in for the Kuaishou (kwad) ad SDK: video play options (not used by the stand-in).
package com.kwad.sdk.api;

public final class KsVideoPlayConfig {
    public void setVideoSoundEnable(boolean enable) {
    }

    public static final class Builder {
        public Builder showLandscape(boolean landscape) { return this; }
        public KsVideoPlayConfig build() { return new KsVideoPlayConfig(); }
    }
}
