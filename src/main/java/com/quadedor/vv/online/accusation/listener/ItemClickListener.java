/*
 * A callback receiving the clicked position together with its AccusationCaseGroup item.
 */
package com.quadedor.vv.online.accusation.listener;

import com.quadedor.vv.online.accusation.bean.AccusationCaseGroup;

public interface ItemClickListener {
    void onItemClick(int position, AccusationCaseGroup caseGroup);
}
