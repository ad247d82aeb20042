// Stand-in for Google's native ad template style (not served by any reachable registry): the
// default style, which carries nothing.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
