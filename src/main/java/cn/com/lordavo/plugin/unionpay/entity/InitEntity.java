/*
 * Immutable terminal and key data from init, plus a card list that starts empty and is filled in
 * place.
 */
package cn.com.lordavo.plugin.unionpay.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply to the plug-in init: terminal number, current key versions and keys, saved cards.
 */
public final class InitEntity implements Serializable {
	private final String terminalNo;
	private final String pubVersion;
	private final String publicKey;
	private final String upopPubVersion;
	private final String upopPublicKey;
	/**
	 * Created empty with the object and never replaced; getCardList returns this same list, so
	 * code adding saved cards writes straight into it.
	 */
	private final List cardList = new ArrayList(); // of BankCardEntity

	/**
	 * The card list is not a constructor argument; it is filled after construction through
	 * getCardList.
	 */
	public InitEntity(String terminalNo, String pubVersion, String publicKey, String upopPubVersion,
			String upopPublicKey) {
		this.terminalNo = terminalNo;
		this.pubVersion = pubVersion;
		this.publicKey = publicKey;
		this.upopPubVersion = upopPubVersion;
		this.upopPublicKey = upopPublicKey;
	}

	public String getTerminalNo() {
		return terminalNo;
	}

	public String getPubVersion() {
		return pubVersion;
	}

	public String getPublicKey() {
		return publicKey;
	}

	public String getUpopPubVersion() {
		return upopPubVersion;
	}

	public String getUpopPublicKey() {
		return upopPublicKey;
	}

	public List getCardList() {
		return cardList;
	}
}
