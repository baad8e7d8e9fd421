/*
 * Replaces Resources.getBoolean under Robolectric so that the framework boolean
 * config_showNavigationBar reads true, while every other id goes to the real method.
 */
package com.melsatix.bkbtnanywhere;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part: plays a device with a soft navigation bar. Robolectric's framework answers
 * config_showNavigationBar false, which would send every run to COM_BLFOUR_Nothaving.
 */
@Implements(Resources.class)
public class ShadowSoftNavBarResources extends ShadowResources {
    @RealObject
    Resources resources;
    private int navigationBarId;

    @Implementation
    protected boolean getBoolean(int id) {
        // The id is looked up once and cached, with 0 meaning not yet found; getIdentifier also
        // returns 0 when no such resource exists, and then the lookup repeats on each call.
        if (navigationBarId == 0) {
            navigationBarId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        }
        if (id == navigationBarId) {
            return true;
        }
        // @Direct calls the real Resources method past this shadow, so the call does not come back
        // here and recurse.
        return reflector(ResourcesReflector.class, resources).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
