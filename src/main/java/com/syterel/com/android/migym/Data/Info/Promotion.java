/*
 * Serializable holder for one promotion. The strings and the int id survive Java serialization,
 * while the two bitmaps and the byte stream are transient and read back null after a serialize and
 * deserialize round trip. Each accessor reads or writes one field directly, with no checks or
 * copying.
 */
package com.syterel.com.android.migym.Data.Info;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class Promotion implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable while the non-transient fields keep
	 * their shape.
	 */
	private static final long serialVersionUID = 4750615940188560746L;

	private String target;

	private String promotionUrl;
	
	private int globalPromoId;
	
	private String text;

	/**
	 * bitmap for promo view in home screen.
	 */
	private transient Bitmap promotionsDrawable;
	
	private String socialShareUrl;
	
	/**
	 * Transient, since android.graphics.Bitmap is not Serializable; a deserialized copy returns null
	 * here.
	 */
	private transient Bitmap promoShareImage;

	/**
	 * This is transient like the bitmaps, so a deserialized copy has null here and the stream has
	 * to be set again.
	 */
	private transient ByteArrayInputStream byteArrayInputStream;
	
	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getPromotionUrl() {
		return promotionUrl;
	}

	public void setPromotionUrl(String promotionUrl) {
		this.promotionUrl = promotionUrl;
	}

	public void setGlobalPromoId(int globalPromoId) {
		this.globalPromoId = globalPromoId;
	}
	
	public int getGlobalPromoId() {
		return globalPromoId;
	}
	
	/**
	 * The promo text accessors read and write the field named text.
	 */
	public void setPromoText(String text) {
		this.text = text;
	}
	
	public String getPromoText() {
		return text;
	}
	
	/**
	 * @return the Promotions Drawable for home screen promo view.
	 */
	public Bitmap getPromotionsDrawable() {
		return promotionsDrawable;
	}

	/**
	 * @param promotionsDrawable Promotions Drawable for home screen promo view.
	 */
	public void setPromotionsDrawable(Bitmap promotionsDrawable) {
		this.promotionsDrawable = promotionsDrawable;
	}

	public String getSocialShareUrl() {
		return socialShareUrl;
	}

	public void setSocialShareUrl(String socialShareUrl) {
		this.socialShareUrl = socialShareUrl;
	}

	public Bitmap getPromoShareImage() {
		return promoShareImage;
	}

	public void setPromoShareImage(Bitmap promoShareImage) {
		this.promoShareImage = promoShareImage;
	}

	public ByteArrayInputStream getByteArrayInputStream() {
		return byteArrayInputStream;
	}

	public void setByteArrayInputStream(ByteArrayInputStream byteArrayInputStream) {
		this.byteArrayInputStream = byteArrayInputStream;
	}
}
