/*
 * Empty package-private class that declares no fields, constructors or methods.
 */
package com.branelia.widget;

class PlaceholderHolder {
}
