/*
 * A button that sets its typeface to the Lato Light font asset in every constructor, so buttons
 * built in code and inflated from XML both get it.
 */
package com.calvino.beta.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Lato Button is button that preset font family to lato-light
 */
public class LatoButton extends AppCompatButton {

    public LatoButton(Context context) {
        super(context);

        init();
    }

    public LatoButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public LatoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        setFont();
    }

    private void setFont() {
        // The font is read from assets for each new button and not cached, so this asset path must
        // exist in the app's assets.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "www/fonts/Lato-Light.ttf");
        setTypeface(typeface);
    }
}
