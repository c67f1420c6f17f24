package it.norvatro.xnObjects;

/**
 * Kind of a registry entry: an edit date, whose view is its Button, or any other view.
 */
public enum b4aActivityContextViewType {
    acvtView,
    acvtEditDate
}
