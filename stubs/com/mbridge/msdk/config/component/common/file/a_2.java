// Stand-in for an internal helper of the Mintegral ad SDK: l is a step it runs with one string. The ad
// SDK's own bookkeeping is absent here, so it does nothing.
package com.mbridge.msdk.config.component.common.file;

public class a_2 {
    public static void l(String value) {
    }
}
