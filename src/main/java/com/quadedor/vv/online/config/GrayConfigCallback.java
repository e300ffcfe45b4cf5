/*
 * Declares no methods. UgcGrayConfigFetcher.fetchGrayStrategyConfig takes one as its parameter.
 */
package com.quadedor.vv.online.config;

public interface GrayConfigCallback {
}
