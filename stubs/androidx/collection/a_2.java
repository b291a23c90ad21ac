// Stands in for a shared string helper that the build tool outlined into an androidx.collection
// class (SdkRequestFactory's Aztec encoder builds an error message with it).
package androidx.collection;

public final class a_2 {
    private a_2() {
    }

    /** prefix, value and suffix joined, e.g. (5, "Illegal value ", " for layers"). */
    public static String f(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
