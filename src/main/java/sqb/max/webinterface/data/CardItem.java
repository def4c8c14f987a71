/*
 * Plain holder for one card or recharge denomination entry, filled through setters.
 */
package sqb.max.webinterface.data;

/**
 * cardType, cardValue, imageUrl and imageName can only be set here, since no getter reads them
 * back.
 */
public final class CardItem {
	
	private String cardType;
    private String cardValue; 
    private String cardNo;
    private String cardName;
    // 充值面额：说明文字、金额、图片地址、图片名
    private String text;
    private String money;
    private String imageUrl;
    private String imageName;
    
	public final String getCardName() {
		return cardName;
	}
	public final void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public final String getCardNo() {
		return cardNo;
	}
	public final void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public final void setCardValue(String cardValue) {
		this.cardValue = cardValue;
	}
	public final void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	/**
	 * Returns the text field set by setText, not a separate description value.
	 */
	public final String getDescription() {
		return text;
	}
	public final void setText(String text) {
		this.text = text;
	}
	/**
	 * Returns the money string set by setMoney unchanged, with no numeric parsing.
	 */
	public final String getPrice() {
		return money;
	}
	public final void setMoney(String money) {
		this.money = money;
	}
	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public final void setImageName(String imageName) {
		this.imageName = imageName;
	}

}
