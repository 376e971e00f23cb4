/*
 * ORMLite entity mapped to the "userBean" table, holding the logged-in user's ids, password,
 * consumer number, seller id, grade fields and money totals. UserDBHelper reads it back as the
 * fallback in BaseApplication.getCurrentUser. Every field except Minute is a column. ORMLite
 * builds rows through the implicit no-argument constructor and fills the fields directly.
 */
package com.xy.yht.bean.user;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "userBean")
public class UserBean {
	/**
	 * Generated by the database when a row is created; being an Integer, it stays null on an
	 * unsaved object. ORMLite uses this field, not ID, to find the row on update or delete.
	 */
	@DatabaseField(generatedId = true)
	private Integer primaryKey;
	/**
	 * A plain column with no unique constraint, so nothing stops two rows from holding the same
	 * ID.
	 */
	@DatabaseField()
	private long ID;
	@DatabaseField()
	private String pwd;
	@DatabaseField()
	private String ConsumerNo;
	@DatabaseField()
	private long SellerID;
	private float Minute;
	@DatabaseField()
	private String SelfGrade;
	@DatabaseField()
	private String GradeDesc;
	@DatabaseField()
	private int SubCount;
	/**
	 * DayMoney, SelfMoney, SubMoney and Money are separate stored floats; nothing here derives one
	 * from the others.
	 */
	@DatabaseField()
	private float DayMoney;
	@DatabaseField()
	private float SelfMoney;
	@DatabaseField()
	private float SubMoney;
	@DatabaseField()
	private float Money;

	
	
	public Integer getPrimaryKey() {
		return primaryKey;
	}

	/**
	 * @return the money
	 */
	public float getMoney() {
		return Money;
	}

	/**
	 * @param money the money to set
	 */
	public void setMoney(float money) {
		Money = money;
	}

	/**
	 * @return the selfMoney
	 */
	public float getSelfMoney() {
		return SelfMoney;
	}

	/**
	 * @param selfMoney the selfMoney to set
	 */
	public void setSelfMoney(float selfMoney) {
		SelfMoney = selfMoney;
	}

	/**
	 * @return the subMoney
	 */
	public float getSubMoney() {
		return SubMoney;
	}

	/**
	 * @param subMoney the subMoney to set
	 */
	public void setSubMoney(float subMoney) {
		SubMoney = subMoney;
	}

	public float getDayMoney() {
		return DayMoney;
	}

	public void setDayMoney(float dayMoney) {
		DayMoney = dayMoney;
	}

	/**
	 * Changing the key on a loaded object changes which row a later update or delete through
	 * ORMLite would touch.
	 */
	public void setPrimaryKey(Integer primaryKey) {
		this.primaryKey = primaryKey;
	}

	public int getSubCount() {
		return SubCount;
	}

	public void setSubCount(int subCount) {
		SubCount = subCount;
	}

	public String getSelfGrade() {
		return SelfGrade;
	}

	public void setSelfGrade(String selfGrade) {
		SelfGrade = selfGrade;
	}

	public String getGradeDesc() {
		return GradeDesc;
	}

	public void setGradeDesc(String gradeDesc) {
		GradeDesc = gradeDesc;
	}

	public long getID() {
		return ID;
	}

	public void setID(long iD) {
		ID = iD;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getConsumerNo() {
		return ConsumerNo;
	}

	public void setConsumerNo(String consumerNo) {
		ConsumerNo = consumerNo;
	}

	public long getSellerID() {
		return SellerID;
	}

	public void setSellerID(long sellerID) {
		SellerID = sellerID;
	}

	public float getMinute() {
		return Minute;
	}

	public void setMinute(float minute) {
		Minute = minute;
	}

}
