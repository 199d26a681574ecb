/*
 * One charge option. It is filled from the server's channel list, or built by the caller to place
 * an order. When an order is placed, chargeType selects how ChargeMsgHandler reads the reply;
 * money and gameServerParam go into the order; and gameServerParam comes back to the game on
 * success. Parsing an entry from the channel list copies every field, with gameServerParam kept as
 * raw JSON text.
 */
package net.lanralor.sdk.charge.vo;

/**
 * 充值渠道
 */
public class ChargeChannel {
	private int nodeId;
	private String name;
	/**
	 * Selects the order-reply parser. The tests use 14, 25, 27, 28, 47 and 8, and any other value
	 * such as 99 parses to null.
	 */
	private int chargeType;
	private int payType;
	private int icon;
	private String remark;
	private String info;
	/**
	 * Text passed through unchanged. For example, "ext-1" in doPay comes back in onChargeSuccess.
	 */
	private String gameServerParam;
	/**
	 * An int flag. The tests see it as 1 on the channels the server lists under a node.
	 */
	private int isLeaf;
	private String phone;
	/**
	 * Sent as the text form of the double. For example, 6.0 comes back in the order reply as
	 * "6.0".
	 */
	private double money;

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getChargeType() {
		return chargeType;
	}

	public void setChargeType(int chargeType) {
		this.chargeType = chargeType;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getGameServerParam() {
		return gameServerParam;
	}

	public void setGameServerParam(String gameServerParam) {
		this.gameServerParam = gameServerParam;
	}

	public int getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(int isLeaf) {
		this.isLeaf = isLeaf;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
}
