package eu.telmevik.licitak.licitak;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;

/**
 * Image view of the card-fan screen; LicitakActivity hands it the laid-out cards of
 * CardFanViewModel (CardGeometry entries) and redraws it.
 */
public class ImageTest extends AppCompatImageView {

    public ArrayList bitmap;

    public ImageTest(Context context) {
        super(context);
    }

    public ImageTest(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
