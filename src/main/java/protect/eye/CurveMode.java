package protect.eye;

/**
 * How StatisticsView joins its points: smooth curves, or straight segments.
 */
enum CurveMode {
    Curve,
    Polyline
}
