package com.quadedor.vv.online.widget.recyclerview;

/**
 * A card list told which card was selected, by its video id and position.
 */
public interface CardSelectListener {

    void onCardSelected(String videoId, int position);
}
