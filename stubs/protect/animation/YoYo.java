/* Stand-in for the view-animation library the app carries as protect.animation (not in the repo), written from HealthResult's calls: YoYo.with(technique).duration(ms).playOn(view) plays it with property animators. */
package protect.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class YoYo {
    private static final long DEFAULT_DURATION = 1000L;

    private YoYo() {
    }

    public static Composer with(Techniques technique) {
        return new Composer(technique);
    }

    /** One animation being set up. */
    public static final class Composer {
        private final Techniques technique;
        private long duration = DEFAULT_DURATION;

        Composer(Techniques technique) {
            this.technique = technique;
        }

        public Composer duration(long millis) {
            this.duration = millis;
            return this;
        }

        public void playOn(View view) {
            float distance = slideDistance(view);
            AnimatorSet set = new AnimatorSet();
            switch (technique) {
                case SlideInRight:
                    view.setAlpha(1f);
                    set.play(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, distance, 0f));
                    break;
                case SlideOutRight:
                default:
                    set.playTogether(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, distance),
                            ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f));
                    break;
            }
            set.setDuration(duration);
            set.start();
        }
    }

    /** How far right the view must move to be past its parent's right edge. */
    private static float slideDistance(View view) {
        ViewParent parent = view.getParent();
        int width = parent instanceof ViewGroup ? ((ViewGroup) parent).getWidth() : 0;
        if (width <= 0) {
            width = view.getResources().getDisplayMetrics().widthPixels;
        }
        return Math.max(width - view.getLeft(), view.getWidth());
    }
}
