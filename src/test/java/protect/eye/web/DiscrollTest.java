/*
 * Builds a DiscrollViewBlock by hand and adds a plain TextView with layout parameters parsed from
 * an attribute set that enables discrollve_alpha. The test then checks that the block holds a
 * DiscrollvableView in the child's place. Driving that view's discrollve and resetDiscrollve shows
 * that alpha follows the scroll ratio and returns to 0 on reset.
 */
package protect.eye.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solrenor.discrollview.lib.DiscrollvableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import protect.eye.R;
import protect.eye.baike.discroll.DiscrollViewBlock;

/** The discroll block wraps a child its XML attributes ask an effect for, and the effect follows the scroll ratio. */
@RunWith(RobolectricTestRunner.class)
public class DiscrollTest extends FreshSingletons {

    @Test
    public void childWithAnAlphaAttributeIsWrappedAndFadesWithTheRatio() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.layout_width, "match_parent")
                .addAttribute(android.R.attr.layout_height, "wrap_content")
                .addAttribute(R.attr.discrollve_alpha, "true")
                .build();
        // The block gets null attributes because the effect flags are carried only by the child's
        // layout params.
        DiscrollViewBlock block = new DiscrollViewBlock(activity, null);
        // generateLayoutParams reads discrollve_alpha from attrs, and addView wraps the child
        // because those params ask for an effect.
        block.addView(new TextView(activity), block.generateLayoutParams(attrs));

        View child = block.getChildAt(0);
        assertTrue(child instanceof DiscrollvableView);
        ((DiscrollvableView) child).discrollve(0.25f);
        // With only alpha enabled, a ratio of 0.25 gives an alpha of 0.25.
        assertEquals(0.25f, child.getAlpha(), 0.001f);
        ((DiscrollvableView) child).resetDiscrollve();
        // Reset returns alpha to 0, the state before any scroll.
        assertEquals(0f, child.getAlpha(), 0.001f);
    }
}
