/*
 * An empty final class with no fields or methods.
 */
package com.pririria.app.RailTimeline;

public final class Placeholder {
}
