package com.rennetec.network;

/**
 * The outcome of one network's load: the network and whether it filled.
 */
public class AdResult {

    private final AdNetwork ad;
    private final boolean filled;

    public AdResult(AdNetwork ad, boolean filled) {
        this.ad = ad;
        this.filled = filled;
    }

    public AdNetwork getAd() {
        return ad;
    }

    public boolean isFilled() {
        return filled;
    }
}
