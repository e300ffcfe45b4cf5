/*
 * Models one group of the accusation form: a title, a group and case type, user-entered
 * description and hint, a checked flag, image paths, and, for groups of type 2 only, selectable
 * case entries built in the constructor. imagePaths is final, so any code handed it adds to the
 * same list the group keeps.
 */
package com.quadedor.vv.online.accusation.bean;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.export.R;

import java.util.ArrayList;
import java.util.List;

public final class AccusationCaseGroup {

    public final List imagePaths = new ArrayList<>();

    public final String title;

    public String description;

    public boolean checked;

    public final int groupType;

    public final int caseType;

    public String hint;

    /**
     * Null unless groupType is 2; then a list, empty when caseType has no matching array.
     */
    public List caseEntries;

    public AccusationCaseGroup(String title, int groupType, int caseType) {
        this.title = title;
        this.groupType = groupType;
        this.caseType = caseType;
        buildCaseEntries();
    }

    /**
     * Maps caseType 0 to 7 to a string array; for example groupType 2 with caseType 3 loads the
     * rumor array and turns each string into an entry with caseType 0 and isSelected false.
     */
    private void buildCaseEntries() {
        if (groupType != 2) {
            return;
        }
        caseEntries = new ArrayList<>();
        int arrayRes = 0;
        switch (caseType) {
        case 0:
            arrayRes = R.array.kxk_video_accusation_vulgar_type;
            break;
        case 1:
            arrayRes = R.array.kxk_video_accusation_violent_type;
            break;
        case 2:
            arrayRes = R.array.kxk_video_accusation_ads_type;
            break;
        case 3:
            arrayRes = R.array.kxk_video_accusation_rumor_type;
            break;
        case 4:
            arrayRes = R.array.kxk_video_accusation_illegal_type;
            break;
        case 5:
            arrayRes = R.array.kxk_video_accusation_politics_error_type;
            break;
        case 6:
            arrayRes = R.array.kxk_video_accusation_teenager_protect_error_type;
            break;
        case 7:
            arrayRes = R.array.kxk_video_accusation_violation_of_rights_error_type;
            break;
        default:
            break;
        }
        // Any other caseType, such as 8, leaves the list empty, and AccusationChildDelegate then
        // hides the case grid.
        if (arrayRes == 0) {
            return;
        }
        String[] types = ResourceUtils.getStringArray(arrayRes);
        for (String type : types) {
            caseEntries.add(new CaseItemEntry(type));
        }
    }
}
