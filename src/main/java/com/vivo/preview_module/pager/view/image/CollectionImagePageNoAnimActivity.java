/*
 * Reuses the collection image page unchanged, adding only edge-insets type 2 through an
 * annotation.
 */
package com.vivo.preview_module.pager.view.image;

import ui.edge.EdgeInsetsType;

@EdgeInsetsType(2)
public final class CollectionImagePageNoAnimActivity extends CollectionImagePageActivity {
}
