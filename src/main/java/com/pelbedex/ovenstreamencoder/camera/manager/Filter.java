/*
 * Maps a filter index to its display name and drawable resource, and bundles both with the index
 * into a FilterObject. Indices 0 through 8 have names; the resource is looked up by a name built
 * from the index.
 */
package com.pelbedex.ovenstreamencoder.camera.manager;

import android.content.Context;

import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.object.FilterObject;
import com.pelbedex.ovenstreamencoder.camera.util.CommonUtil;

public class Filter {
    public static FilterObject getObject(Context context, int index) {
        // The object holds the resource id, the name and the original index. An index outside 0–8
        // still builds an object, but with an empty name.
        return new FilterObject(Filter.getResource(context, index), Filter.getName(context, index), index);
    }

    public static String getName(Context context, int index) {
        switch (index) {
            case 0:
                return context.getString(R.string.filter_0);
            case 1:
                return context.getString(R.string.filter_1);
            case 2:
                return context.getString(R.string.filter_2);
            case 3:
                return context.getString(R.string.filter_3);
            case 4:
                return context.getString(R.string.filter_4);
            case 5:
                return context.getString(R.string.filter_5);
            case 6:
                return context.getString(R.string.filter_6);
            case 7:
                return context.getString(R.string.filter_7);
            case 8:
                return context.getString(R.string.filter_8);
        }
        // Any index outside 0–8, including negatives, falls through to an empty string instead of
        // throwing.
        return "";
    }

    public static int getResource(Context context, int index) {
        // The drawable is found by name rather than by a fixed id, so index 3 looks up
        // "oven_camera_filter_3".
        return CommonUtil.getDrawableResource(context, "oven_camera_filter_" + index);
    }
}
