/*
 * Application subclass holding one process-wide static list of OvenSize values; it stays null
 * until setOvenSizeList runs, and the public field can also be assigned directly.
 */
package com.pelbedex.ovenstreamencoder.camera;

import android.app.Application;

import com.pelbedex.android.ovenlivesdk.OvenSize;

import java.util.List;

public class OvenStreamEncoderApp extends Application {
    public static List<OvenSize> ovenSizeList;

    public static List<OvenSize> getOvenSizeList() {
        return ovenSizeList;
    }

    public static void setOvenSizeList(List<OvenSize> ovenSizeList) {
        OvenStreamEncoderApp.ovenSizeList = ovenSizeList;
    }
}
