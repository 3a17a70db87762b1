/*
 * Gives a card a rectangle through four abstract edges and derives its center, width and height
 * from them for navigation and frame drawing.
 */
package com.branelia.widget.gamekeyhandler;

import com.branelia.network.model.GyBaseModel;

public abstract class GameViewPos extends GyBaseModel {

	/**
	 * This scales the highlight frame around the card; 1 matches the card's own size.
	 */
	public float frameSizeScale = 1;

	public abstract float getLeft();

	public abstract float getRight();

	public abstract float getTop();

	public abstract float getBottom();


	public float centerX() {
		return (getLeft() + getRight()) / 2;
	}

	public float centerY() {
		return (getTop() + getBottom()) / 2;
	}

	public float width() {
		return getRight() - getLeft();
	}

	public float height() {
		return  getBottom() - getTop();
	}
}
