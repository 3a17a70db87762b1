package com.branelia.network.model;

/**
 * One entry of LibraryClassModel.bannerlist. No field of it is read by the app.
 */
public class SceneBannerModel extends GyBaseModel {
}
