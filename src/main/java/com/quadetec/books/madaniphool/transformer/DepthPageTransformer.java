/*
 * ViewPager calls transformPage for each attached page on every scroll step. The position is the
 * page's offset in page widths from the current page: 0 is centred, -1 is one page to the left and
 * 1 is one page to the right. The method picks a band of position and sets alpha, translation and
 * scale for it.
 */
package com.quadetec.books.madaniphool.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth effect: the page moving to the left slides out as usual, while the page coming from the
 * right stays in place beneath it, fading in and growing from 75% to full size.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    /**
     * The incoming page's scale at position 1; it grows linearly to 1 as position falls to 0.
     */
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        if (position < -1) {
            // Way off-screen to the left.
            page.setAlpha(0f);
        } else if (position <= 0) {
            // Moving to the left: the default slide.
            page.setAlpha(1f);
            // Resets the shift and scale that the incoming branch set, since a page that came in
            // from the right would otherwise keep them.
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else if (position <= 1) {
            // Coming in from the right: fade in and counter the slide, so the page stays beneath.
            page.setAlpha(1 - position);
            // ViewPager already moves the page right by position times the width; this equal
            // negative shift cancels that. For example, width 1080 at position 0.5 gives -540.
            page.setTranslationX(pageWidth * -position);

            // Position is positive in this branch, so this is 0.75 + 0.25 × (1 − position): 0.875
            // at 0.5, and 0.75 at 1.
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            // Way off-screen to the right.
            page.setAlpha(0f);
        }
    }
}
