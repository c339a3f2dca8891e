/*
 * Stand-in for me.toptas.fancyshowcase.FocusShape (the showcase library), which no registry here
 * serves. Own code written from the app's calls.
 */
package me.toptas.fancyshowcase;

/**
 * Outline drawn around the focused view.
 */
public enum FocusShape {
    CIRCLE,
    ROUNDED_RECTANGLE
}
