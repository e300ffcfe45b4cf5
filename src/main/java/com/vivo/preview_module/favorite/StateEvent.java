package com.vivo.preview_module.favorite;

/**
 * The load state of the favourites list that the presenter hands its view: loading, loaded with
 * items, or loaded empty.
 */
public enum StateEvent {
    STATE_LOADING,
    STATE_SUCCESS,
    STATE_EMPTY
}
