package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Fabric's crash-report SDK, which no registry serves: it only keeps the kits it was
 * started with; nothing is sent anywhere.
 */
public class Fabric {

    private static final List<Object> KITS = new ArrayList<>();

    public static void with(Context context, Object... kits) {
        // Each call here replaces the kits, while Fabric keeps the set-up from its first call.
        KITS.clear();
        KITS.addAll(Arrays.asList(kits));
    }
}
