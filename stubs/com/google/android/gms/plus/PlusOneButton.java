// Stand-in for Google+'s +1 button: a click hands its listener a share intent for its URL.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

public class PlusOneButton extends Button {
    public static final int ANNOTATION_INLINE = 2;

    public interface OnPlusOneClickListener {
        void onPlusOneClick(Intent intent);
    }

    public PlusOneButton(Context context) {
        super(context);
        setText("+1");
    }

    /**
     * Ignored here, while Google Play services' button draws the chosen annotation beside itself.
     */
    public void setAnnotation(int annotation) {
    }

    public void initialize(String url, OnPlusOneClickListener listener) {
        setOnClickListener(v -> listener.onPlusOneClick(new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)));
    }
}
