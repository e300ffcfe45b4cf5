package com.quadedor.vv.small.eventbus;

/**
 * Posted when a detail page's data has loaded, so the container refreshes its current detail view.
 */
public class EmptyEventR extends BaseNotice {
}
