/*
 * ViewModel for the more-games screen, with the same requests and LiveData as MainTVViewModel.
 */
package com.brivofen.tuleyou.function.maintable.model;

import android.app.Application;

import androidx.annotation.NonNull;

public class AllCategoriesModle extends MainTVViewModel {
    public AllCategoriesModle(@NonNull Application application) {
        super(application);
    }
}
