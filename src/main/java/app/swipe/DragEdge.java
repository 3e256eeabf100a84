package app.swipe;

/** The screen edge a swipe-back drag starts from. */
public enum DragEdge {
    LEFT, TOP, RIGHT, BOTTOM
}
