// Stand-in for Google UMP consent com.google.android.ump.ConsentRequestParameters.
package com.google.android.ump;

/**
 * Unlike UMP's builder, this one has no setters, so parameters carry no settings.
 */
public class ConsentRequestParameters {

    private ConsentRequestParameters() {}

    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
