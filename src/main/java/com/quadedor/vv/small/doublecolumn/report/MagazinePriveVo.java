/*
 * Defines one shared expose event that double-column card layouts bind their expose items to.
 */
package com.quadedor.vv.small.doublecolumn.report;

import com.vivo.expose.model.ExposeEvent;

/**
 * 曝光配置
 *
 */
public abstract class MagazinePriveVo {
    /**
     * The analytics id here is the same string the expose callback checks before it forwards a
     * batch.
     */
    public static final ExposeEvent priveVo =
         new ExposeEvent("magazine_double_column_expose")
                    .withAnalytics(
                            "320|003|455|203"
                            /*上报id*/,
                                  "magazine_double_column_expose_event_json_key"
                    );
}
