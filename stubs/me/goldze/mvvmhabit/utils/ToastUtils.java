/* Stand-in for the mvvmhabit library's toast helper, which no registry serves: a toast on the running app. */
package me.goldze.mvvmhabit.utils;

import android.app.ActivityThread;
import android.widget.Toast;

public class ToastUtils {
    public static void showShort(String message) {
        Toast.makeText(ActivityThread.currentApplication(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(ActivityThread.currentApplication(), message, Toast.LENGTH_LONG).show();
    }
}
