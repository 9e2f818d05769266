/*
 * A TextView that replaces its typeface with the Lato Light asset font. Each of the four
 * constructors calls init after the superclass has applied the XML attributes, so whichever
 * constructor the framework or code uses, this font replaces any typeface set there.
 */
package com.calvino.beta.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

/**
 * Lato TextView is default TextView that preset text font to Lato Light
 */
public class LatoTextView extends TextView {

    public LatoTextView(Context context) {
        super(context);

        init();
    }

    public LatoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public LatoTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Callable only on API 21 and above, where TextView gains this four-argument constructor.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LatoTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    private void init() {
        setFont();
    }

    private void setFont() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "www/fonts/Lato-Light.ttf");
        setTypeface(typeface);
    }

}
