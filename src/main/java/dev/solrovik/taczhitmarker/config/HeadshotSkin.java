/*
 * Styles offered by the headshotSkin config entry for headshot hitmarkers.
 */
package dev.solrovik.taczhitmarker.config;

public enum HeadshotSkin {
    DEFAULT,
    DOUBLE_BAR
}
