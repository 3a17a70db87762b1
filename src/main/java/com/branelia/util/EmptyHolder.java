/*
 * Package-private class declaring no members at all.
 */
package com.branelia.util;

class EmptyHolder
{
}
