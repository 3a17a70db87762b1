/*
 * Empty RequestModifier implementation, used as the instance behind
 * RequestModifier.DEFAULT_MODIFIER.
 */
package com.dorsania.saas.base;

class DefaultRequestModifier implements RequestModifier {
}
