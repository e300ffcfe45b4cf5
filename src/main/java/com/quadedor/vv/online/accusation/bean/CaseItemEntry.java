/*
 * One selectable case option; the one-argument constructor, used by AccusationCaseGroup, leaves
 * caseType at 0 and isSelected false.
 */
package com.quadedor.vv.online.accusation.bean;

import androidx.annotation.Keep;

@Keep
public class CaseItemEntry {

    public int caseType;

    public String caseDesc;

    public boolean isSelected;

    public CaseItemEntry(int caseType, String caseDesc) {
        this.caseType = caseType;
        this.caseDesc = caseDesc;
    }
    public CaseItemEntry(String caseDesc) {
        this.caseDesc = caseDesc;
    }
}
