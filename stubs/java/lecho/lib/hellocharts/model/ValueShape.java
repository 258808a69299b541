/*
 * Stand-in for the hellocharts library enum ValueShape (point shapes).
 */
package lecho.lib.hellocharts.model;

public enum ValueShape {
    CIRCLE
}
