/*
 * Scales ViewPager pages vertically by their distance from the centre, keeping the horizontal
 * scale at 1.
 */
package app.dialog2;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.util2.DebugLog;

import com.jalladex.custom.R;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.9f;
    public static final float HALF_SCALE = 0.5f;

    @Override
    public void transformPage(View view, float position) {

        // The factor is linear: 1.0 at position 0 and 0.9 at ±1, e.g. 0.95 at ±0.5. Beyond ±1 it
        // keeps falling, so position 2 gives 0.8.
        float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
        DebugLog.logError("ShadowTransformer", "transformPage: scaleFactor==:"+scaleFactor);
        // Every page view must contain card_detail_level, since its text is read on each call.
        TextView textViewLevel = (TextView) view.findViewById(R.id.card_detail_level);

        String transitionLevel = textViewLevel.getText().toString();
        view.setScaleX(1);

        if (position < -1 || position > 1) {
            view.setScaleY(0.9f);

        } else if (position >= -1 && position < 0) { // [-1,0)

        } else if (position > 0 && position < 1) { // (0,1)


        } else if (position == 0) {
            view.setScaleY(1);
        }

        // the computed scale always overrides the values set above
        view.setScaleY(scaleFactor);

    }

}
