package model;

/** The sticker shop's tabs. */
public enum ShopType {
    poster, filmstrip, background, sticker
}
