/*
 * Mutable record of one task entry with its ids, name, counts, money, description, run time and a
 * finished flag. It has only getters and setters and no logic, and it is the element type of
 * TodayTaskResponse's rows.
 */
package com.xy.yht.bean;

public class ToadyTaskBean{
	private int TaskID;
	private String TaskName;
	private int Step;
	private int Minutes;
	/**
	 * A float, so money amounts may be rounded in binary.
	 */
	private float Money;
	/**
	 * Defaults to false, so an entry is unfinished unless setFinish(true) is called; the bean
	 * property is read through isFinish().
	 */
	private boolean isFinish=false;
	private String Describe;
	private int runTimeLong;
	private String Name;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public boolean isFinish() {
		return isFinish;
	}
	public void setFinish(boolean isFinish) {
		this.isFinish = isFinish;
	}
	public int getRunTimeLong() {
		return runTimeLong;
	}
	public void setRunTimeLong(int runTimeLong) {
		this.runTimeLong = runTimeLong;
	}
	public String getDescribe() {
		return Describe;
	}
	public void setDescribe(String describe) {
		Describe = describe;
	}

	public float getMoney() {
		return Money;
	}

	public void setMoney(float money) {
		Money = money;
	}

	public int getMinutes() {
		return Minutes;
	}

	public void setMinutes(int minutes) {
		Minutes = minutes;
	}


	public int getStep() {
		return Step;
	}

	public void setStep(int step) {
		Step = step;
	}

	public int getTaskID() {
		return TaskID;
	}

	public void setTaskID(int taskID) {
		TaskID = taskID;
	}

	public String getTaskName() {
		return TaskName;
	}

	public void setTaskName(String taskName) {
		TaskName = taskName;
	}

}
