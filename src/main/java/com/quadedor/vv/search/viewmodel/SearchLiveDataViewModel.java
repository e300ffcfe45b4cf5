/*
 * AndroidViewModel whose only state is an untyped MutableLiveData, searchLiveData, created empty
 * in the constructor and exposed as a public field.
 */
package com.quadedor.vv.search.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

public class SearchLiveDataViewModel extends AndroidViewModel {
    public MutableLiveData searchLiveData;

    public SearchLiveDataViewModel(@NonNull Application application) {
        super(application);
        this.searchLiveData = new MutableLiveData();
    }
}
