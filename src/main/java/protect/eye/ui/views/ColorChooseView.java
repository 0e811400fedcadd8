/*
 * The constructor builds one round swatch view per entry of COLORS, each 40 dp wide with a margin
 * of a fifth of that, and the selected index is kept in one field. Taps and selectColor change
 * that index, and paint then rebuilds every swatch background, ringing the selected one. The two
 * listeners are optional and may be set at any time, since each handler reads its field when it
 * fires.
 */
package protect.eye.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of the five filter colours, FloatWindowManager's indexes 0 to 4 at full strength. A tap
 * selects one and tells the choose listener its index; a long press goes to the long-click
 * listener, when one is set.
 */
public class ColorChooseView extends LinearLayout {

    public interface OnColorItemChooseListener {
        void onColorItemChoose(int index);
    }

    public interface OnColorItemLongClickListener {
        void onColorItemLongClick(int index);
    }

    public static final int[] COLORS = {
            Color.rgb(80, 50, 0), Color.rgb(90, 90, 0), Color.rgb(60, 90, 0),
            Color.rgb(130, 25, 0), Color.rgb(0, 0, 0)};

    private OnColorItemChooseListener chooseListener;
    private OnColorItemLongClickListener longClickListener;
    /**
     * -1 means no swatch is selected. getSelectedColor returns this index, not a colour value.
     */
    private int selected = -1;

    public ColorChooseView(Context context) {
        this(context, null);
    }

    public ColorChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // At density 2 this is 80 px, with 16 px margins.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        int margin = size / 5;
        for (int i = 0; i < COLORS.length; i++) {
            final int index = i;
            View item = new View(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            item.setLayoutParams(lp);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection and redraw happen before the listener runs, so the listener
                    // already sees the new index.
                    selectColor(index, true);
                    if (chooseListener != null) {
                        chooseListener.onColorItemChoose(index);
                    }
                }
            });
            item.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unhandled, so releasing it then counts
                    // as an ordinary tap.
                    if (longClickListener == null) {
                        return false;
                    }
                    longClickListener.onColorItemLongClick(index);
                    return true;
                }
            });
            addView(item);
        }
        paint();
    }

    /** Marks the colour at index as selected; redraw false only keeps the index. */
    public void selectColor(int index, boolean redraw) {
        // There is no range check; an index outside 0..4 marks no swatch when painted, and with
        // redraw false the old ring stays until the next paint.
        selected = index;
        if (redraw) {
            paint();
        }
    }

    public int getSelectedColor() {
        return selected;
    }

    public void setOnColorItemChooseListener(OnColorItemChooseListener listener) {
        this.chooseListener = listener;
    }

    public void setOnColorItemLongClickListener(OnColorItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    private void paint() {
        // Children match COLORS one to one because the constructor adds exactly one view per
        // colour. Each pass makes fresh drawables, so a ring on a previous selection is dropped.
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(COLORS[i]);
            if (i == selected) {
                // A 3 dp blue ring, scaled by density, is drawn around the chosen swatch only.
                circle.setStroke((int) (3 * getResources().getDisplayMetrics().density), Color.rgb(20, 168, 242));
            }
            getChildAt(i).setBackground(circle);
        }
    }
}
