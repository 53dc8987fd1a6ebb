/*
 * An empty package-private class with no fields or methods.
 */
package com.pririria.mobilelocus.collector;

class Marker {
}
