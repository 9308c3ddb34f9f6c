package com.dalnenor.movie.InterFace;

/**
 * Called by the adapters when a cell is tapped; each screen opens the next one from it.
 */
public interface InterstitialAdView {

    void position(int position, String type, String id, String title);
}
