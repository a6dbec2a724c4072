/*
 * Twenty zoom constants: four ZOON levels followed by sixteen EXTRA_ZOON levels; their ordinals
 * follow this order.
 */
package app.update;

public enum ZoomLevel {
    ZOON_1,
    ZOON_2,
    ZOON_3,
    ZOON_4,
    EXTRA_ZOON_1,
    EXTRA_ZOON_2,
    EXTRA_ZOON_3,
    EXTRA_ZOON_4,
    EXTRA_ZOON_5,
    EXTRA_ZOON_6,
    EXTRA_ZOON_7,
    EXTRA_ZOON_8,
    EXTRA_ZOON_9,
    EXTRA_ZOON_10,
    EXTRA_ZOON_11,
    EXTRA_ZOON_12,
    EXTRA_ZOON_13,
    EXTRA_ZOON_14,
    EXTRA_ZOON_15,
    EXTRA_ZOON_16
}
