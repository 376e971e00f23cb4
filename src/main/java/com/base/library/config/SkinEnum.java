package com.base.library.config;

/**
 * 
 * @说明 根据皮肤名称 显示对应的皮肤的Id
 *          使用方法: SkinEnum.TEACHER_BLUE.getSkinId()
 */
public enum SkinEnum {

	// 定义老师皮肤 蓝色
	TEACHER_BLUE(0),
	// 定义家长皮肤 紫色
	PARENT_PURPLE(1);

	// 成员变量
	private int skinId;

	// 构造方法
	private SkinEnum(int skinId) {
		this.skinId = skinId;
	}

	/**
	 * Ids are 0 and 1, the same as each constant's ordinal().
	 */
	public int getSkinId() {
		return skinId;
	}
}
