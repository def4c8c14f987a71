package sqb.max.webinterface.data;

public final class CardItem {
	
	private String cardType;
    private String cardValue; 
    private String cardNo;
    private String cardName;
    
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

}
