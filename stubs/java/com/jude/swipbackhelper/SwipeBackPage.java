package com.jude.swipbackhelper;

/** Stand-in for the com.jude SwipeBackHelper library's SwipeBackPage (not served in a version that fits): keeps the settings only. */
public class SwipeBackPage {

    private boolean swipeBackEnable;
    private int swipeEdge;
    private float swipeEdgePercent;
    private float swipeSensitivity;
    private boolean swipeRelateEnable;
    private int swipeRelateOffset;
    private float closePercent;

    /**
     * These setters only store values that nothing reads, so no swipe-to-close gesture appears,
     * unlike the library, where they configure it.
     */
    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdge(int swipeEdge) {
        this.swipeEdge = swipeEdge;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float swipeEdgePercent) {
        this.swipeEdgePercent = swipeEdgePercent;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float swipeSensitivity) {
        this.swipeSensitivity = swipeSensitivity;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        this.swipeRelateEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        this.swipeRelateOffset = offset;
        return this;
    }

    public SwipeBackPage setClosePercent(float closePercent) {
        this.closePercent = closePercent;
        return this;
    }
}
