package com.dorsania.saas.base;

/**
 * Marker interface with no methods; DEFAULT_MODIFIER stands for no modification.
 */
public interface RequestModifier {
	/**
	 * A no-op request modifier.
	 */
	RequestModifier DEFAULT_MODIFIER = new DefaultRequestModifier();

}
