/*
 * Lists gender choices, each pairing an index (1, 2 and 0) with a label read from string resources
 * once, when the enum is first loaded.
 */
package com.quadedor.vv.uploader.ugcuploader;

import com.quadedor.vv.baselibrary.utils.ResourceUtils;
import com.quadedor.vv.uploader.R;

public enum UploaderConstant$Male {
    MALE(1, ResourceUtils.getString(R.string.personal_info_gender_male)),
    FEMALE(2, ResourceUtils.getString(R.string.personal_info_gender_female)),
    UNKONW(0, ResourceUtils.getString(R.string.personal_info_gender_secret));
    
    private int mIndex;
    private String mName;
    
    private UploaderConstant$Male(int index, String name) {
        this.mIndex = index;
        this.mName = name;
    }
    
    public int getIndex() {
        return this.mIndex;
    }
    
    public String getName() {
        return this.mName;
    }
    
    /**
     * The setters change the shared constant itself, so a new index or name is seen by every user
     * of that constant.
     */
    public void setIndex(int index) {
        this.mIndex = index;
    }
    
    public void setName(String name) {
        this.mName = name;
    }
}
