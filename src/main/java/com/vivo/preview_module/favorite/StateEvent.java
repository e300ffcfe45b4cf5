package com.vivo.preview_module.favorite;

/**
 * The load state of the favourites list that its presenter hands to its view.
 */
public enum StateEvent {
    STATE_LOADING,
    STATE_EMPTY,
    STATE_SUCCESS
}
