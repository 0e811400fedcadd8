package com.solrenor.discrollview.lib;

/**
 * A view that animates with the scroll position of its container: ratio 0 is its state before
 * the effect starts, 1 its finished state.
 */
public interface Discrollable {

    void discrollve(float ratio);

    void resetDiscrollve();
}
