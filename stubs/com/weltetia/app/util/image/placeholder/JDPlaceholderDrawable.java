// Replacement of the maker's placeholder drawable (no file in the first commit): a plain light-grey shape with the rounding's corners; the style code is kept.
package com.weltetia.app.util.image.placeholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.facebook.drawee.generic.RoundingParams;

public class JDPlaceholderDrawable extends GradientDrawable {
    public final int code;

    public JDPlaceholderDrawable(int code, RoundingParams roundingParams) {
        this.code = code;
        setColor(Color.rgb(0xF2, 0xF2, 0xF2));
        if (roundingParams != null && roundingParams.getRoundAsCircle()) {
            setShape(OVAL);
        } else if (roundingParams != null && roundingParams.getCornersRadii() != null) {
            float[] r = roundingParams.getCornersRadii();
            setCornerRadii(new float[]{r[0], r[0], r[1], r[1], r[2], r[2], r[3], r[3]});
        }
    }
}
