/*
 * Builds AndroidViewModel instances bound to the application, with a new factory made on each
 * getInstance call.
 */
package com.brivofen.tuleyou.app.base;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

public class AppViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    private AppViewModelFactory(Application application) {
        super(application);
    }

    public static AppViewModelFactory getInstance(Context context) {
        // Any Context works, since only its application context is passed on.
        return new AppViewModelFactory((Application) context.getApplicationContext());
    }
}
