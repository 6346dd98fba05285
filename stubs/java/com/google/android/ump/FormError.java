// Stand-in for Google UMP consent com.google.android.ump.FormError (never produced here: no form is required).
package com.google.android.ump;

public abstract class FormError {

    public abstract int getErrorCode();

    public abstract String getMessage();
}
