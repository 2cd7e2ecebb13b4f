/*
 * Holds one membership card: its number, numeric id, barcode name, a gym result id, and the card
 * image both as bytes and as an input stream. Only the number, id, barcode name and result id are
 * kept by serialization; both image fields come back null on a deserialized card.
 */
package com.syterel.com.android.migym.Data.Info;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

public class MembershipCard implements Serializable {

	/**
	 * Fixed id keeps cards serialized earlier readable after compatible changes to the class.
	 */
	private static final long serialVersionUID = -7926998833044687440L;
	/** INSTANCE VARIABLES */
	private String membershipNumber;
	private int membershipCardId;
	
	 // We will transient the followings, because they are not serializable


    private transient ByteArrayInputStream byteArrayInputStream;
    /**
     * Transient like the stream above, so a deserialized card has no image until setCardImage runs
     * again.
     */
    private transient byte[] cardImage;

	private String barcodeName;
	private String gymResultId;

	/** GETTERS/SETTERS */
	public int getMembershipCardId() {
		return membershipCardId;
	}

	public void setMembershipCardId(int membershipCardId) {
		this.membershipCardId = membershipCardId;
	}

	public String getMembershipNumber() {
		return membershipNumber;
	}

	public void setMembershipNumber(String membershipNumber) {
		this.membershipNumber = membershipNumber;
	}

    /**
     * Returns the stored stream object itself, so its read position is shared with every other
     * holder of that stream.
     */
    public ByteArrayInputStream getByteArrayInputStream() {
        return byteArrayInputStream;
    }

    public void setByteArrayInputStream(ByteArrayInputStream byteArrayInputStream) {
        this.byteArrayInputStream = byteArrayInputStream;
    }

    public byte[] getCardImage() {
        return cardImage;
    }

    public void setCardImage(byte[] cardImage) {
        this.cardImage = cardImage;
    }
	
	public String getGymResultId() {
		return gymResultId;
	}

	public void setGymResultId(String gymResultId) {
		this.gymResultId = gymResultId;
		
	}

	public String getBarcodeName() {
		return this.barcodeName;
	}
	
	public void setBarcodeName(String name) {
		this.barcodeName = name;
	}
}
