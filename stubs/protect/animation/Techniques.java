/* Stand-in for the view-animation library the app carries as protect.animation (not in the repo), written from HealthResult's calls: the animations it plays. */
package protect.animation;

public enum Techniques {
    /** The view slides in from the right edge of its parent. */
    SlideInRight,
    /** The view slides out past the right edge of its parent and fades. */
    SlideOutRight
}
