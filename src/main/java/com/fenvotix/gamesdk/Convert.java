package com.fenvotix.gamesdk;

import android.content.Context;
import android.util.DisplayMetrics;

public class Convert {
	private static final float ORG_SCREEN_WIDTH = 960.0f; // 原平台宽
	private static final float ORG_SCREED_HEIGHT = 640.0f; // 原平台高

	/**
	 * Created on first call to sharedConvert(). Until init() runs, every scale is 1.0 and the
	 * screen size is 0.
	 */
	private static Convert gConvert = null;

	float sx = 1.0f; // x轴缩放比
	float sy = 1.0f; // y轴缩放比

	int screenWidth = 0;
	int screenHeight = 0;

	float density = 1.0f; // 系统默认的显示密度

	private Convert() {
	}

	public static Convert sharedConvert() {
		if (null == gConvert) {
			gConvert = new Convert();
		}
		return gConvert;
	}

	public void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();

		// 得到宽度和高度
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;

		// A reported density of 0 keeps the default of 1.0.
		if (0.0f != dm.density) {
			density = dm.density;
		}

		// 得到缩放比s
		this.sx = this.screenWidth / ORG_SCREEN_WIDTH;
		this.sy = this.screenHeight / ORG_SCREED_HEIGHT;

		// Both axes get the smaller ratio, so the 960x640 layout keeps its aspect ratio. For
		// example, 1920x1080 gives sx=2.0 and sy=1.6875, and both become 1.6875.
		float s = (sx < sy) ? sx : sy;
		this.sx = this.sy = s;

	}

	/**
	 * 按屏幕分辩率缩放
	 * 
	 * @param org
	 *            : 原屏幕分辨率 x
	 * @return 新屏幕分辨率 x
	 */
	public float getFX(float org) {
		return this.sx * org;
	}

	/**
	 * 按屏幕分辩率缩放
	 * 
	 * @param org
	 *            :原屏幕分辨率 y
	 * @return ：新屏幕分辨率 y
	 */
	public float getFY(float org) {
		return this.sy * org;
	}

	/**
	 * 按屏幕分辩率缩放
	 * 
	 * @param org
	 *            ：原屏幕分辨率 w
	 * @return ：新屏幕分辨率 w
	 */
	public float getFW(float org) {
		return this.sx * org;
	}

	/**
	 * 按屏幕分辩率缩放
	 * 
	 * @param org
	 *            ：原屏幕分辨率 h
	 * @return ：新屏幕分辨率 h
	 */
	public float getFH(float org) {
		return this.sy * org;
	}

	/**
	 * 保证屏幕不会变形，按比例缩放
	 * 
	 * @param org
	 *            ：原平台数量
	 * @return ：新平台数量
	 */
	public float getF(float org) {
		// After init() sx equals sy, so this gives the same result as getFX.
		float s = (this.sx < this.sy) ? this.sx : this.sy;
		return s * org;
	}

	/**
	 * 按屏幕分辩率缩放
	 * 
	 * @param org
	 *            :原平台宽度
	 * @return: 按分辩率缩放后的新宽度
	 */
	public int getW(int org) {
		// The int cast truncates toward zero: 10 * 1.6875 = 16.875 becomes 16.
		return (int) getFW(org);
	}

	/**
	 * 按屏幕分辩率缩放
	 * 
	 * @param org
	 *            ：原平台高度
	 * @return :按分辩率缩放后的新高度
	 */
	public int getH(int org) {
		return (int) getFH(org);
	}

	/**
	 * 按屏幕分辩率缩放
	 * 
	 * @param org
	 *            : 原平台x位置坐标
	 * @return: 按分辩率缩放后的x位置坐标
	 */

	public int getX(int org) {
		return (int) getFX(org);
	}

	/**
	 * 按屏幕分辩率缩放
	 * 
	 * @param org
	 *            : 原平台y位置
	 * @return ：按分辩率缩放后的y位置
	 */
	public int getY(int org) {
		return (int) getFY(org);
	}

	/**
	 * 保证屏幕比例不变形
	 * 
	 * @param org
	 *            : 原平台
	 * @return ：保证屏幕比例后的新值
	 */
	public int get(int org) {
		return (int) getF(org);
	}

	/**
	 * 得到当前屏幕宽度
	 * 
	 * @return ：屏幕宽度
	 */
	public int getScreedWidth() {
		return this.screenWidth;
	}

	/**
	 * 得到当前屏幕高度
	 * 
	 * @return：屏幕高度
	 */
	public int getScreedHeight() {
		return this.screenHeight;
	}

	/**
	 * 得到x轴缩放系数
	 * 
	 * @return：x轴平台缩放系数
	 */
	public float getSx() {
		return this.sx;
	}

	/**
	 * 得到y轴缩放轴系数
	 * 
	 * @return: y轴平台缩放系数
	 */
	public float getSy() {
		return this.sy;
	}

	/**
	 * 按x轴缩放系数，得到某个值缩放后的值
	 * 
	 * @param sx
	 *            系数
	 * @param value
	 *            要计算的值
	 * @return 缩放后的值
	 */
	public float scaleX(float sx, float value) {
		// Uses the sx parameter, not the field of the same name.
		return sx * value;
	}

	/**
	 * 按y轴缩放系数，得到某个值缩放后的值
	 * 
	 * @param sy
	 *            系数
	 * @param value
	 *            要计算的值
	 * @return 缩放后的值
	 */
	public float scaleY(float sy, float value) {
		return sy * value;
	}

	/**
	 * 获取系统的显示密度
	 */
	public float getDensity() {
		// init() never stores 0, so this stays 1.0 or the device density.
		if (0.0f == density) {
			density = 1.0f;
		}
		return density;
	}

}
