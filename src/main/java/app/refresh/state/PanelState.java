package app.refresh.state;

/** Where a sliding panel rests: fully open, at its peek height, at its anchor point, hidden, or moving. */
public enum PanelState {
    EXPANDED,
    COLLAPSED,
    ANCHORED,
    HIDDEN,
    DRAGGING
}
