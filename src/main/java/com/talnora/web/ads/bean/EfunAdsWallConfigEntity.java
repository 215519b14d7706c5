package com.talnora.web.ads.bean;

import java.io.Serializable;

/**
 * How the game wants its ads wall: the shares of the screen's width and height that the window
 * takes (1.0 each for the whole screen), and whether the player is unauthorized, which gives the
 * wall a single back button and a black loading bar.
 */
public class EfunAdsWallConfigEntity implements Serializable {

	/**
	 * This is the fixed version for Java serialization; an incompatible field change needs a new
	 * value.
	 */
	private static final long serialVersionUID = 1L;

	private final float wallScreenPercentageWidth;
	private final float wallScreenPercentageHeight;
	private final boolean unauthorize;

	/**
	 * Values are stored as given; e.g. 0.8f and 0.9f ask for a window 80% wide and 90% high.
	 */
	public EfunAdsWallConfigEntity(float wallScreenPercentageWidth, float wallScreenPercentageHeight, boolean unauthorize) {
		this.wallScreenPercentageWidth = wallScreenPercentageWidth;
		this.wallScreenPercentageHeight = wallScreenPercentageHeight;
		this.unauthorize = unauthorize;
	}

	public float getWallScreenPercentageWidth() {
		return wallScreenPercentageWidth;
	}

	public float getWallScreenPercentageHeight() {
		return wallScreenPercentageHeight;
	}

	public boolean isUnauthorize() {
		return unauthorize;
	}
}
