/*
 * Holds game-wide constants, a few mutable static flags and tables of RGB colors with three 0–255
 * components per entry. WORLDWIDTH reads Gdx.graphics when the class first loads, so Constant must
 * not be touched before the libGDX backend is up.
 */
package com.yc.onet;

import com.badlogic.gdx.Gdx;

public class Constant {
	//保持高度为1280且不超出屏幕显示区域，即实际使用区域为（可显示区域纵向-safeAreaTop）
	public static final float WORLDWIDTH = Gdx.graphics.getWidth() * Constant.WORLDHEIGHT
			/ (Gdx.graphics.getHeight() - Configuration.safeAreaTop);
	/**
	 * WORLDHEIGHT is a compile-time constant, so WORLDWIDTH above reads 1280 despite the forward
	 * reference; e.g. a 720×1600 screen with safeAreaTop 80 gives 720*1280/1520 ≈ 606.3.
	 */
	public static final float WORLDHEIGHT = 1280;
	
	public static final float MOVETIME = 0.25f;
	public static final float CHANGETIME = 0.5f;
	
	public static long nowTime;
	public static boolean pasuing = false;
	public static int hideAttri = 0;
	public static boolean recoverTip = false;
	
	public static final int MAX_CARD = 26;
	public static final String START = "loginbuttonbg";
	public static final String NEXTBASE = "button_blue";
	
    public static boolean showgamemode = false;
    
    
    /**
     * 20 entries; BG_COLOR below points at the 26-entry B table, not this one.
     */
    public static final int[][] BG_COLOR_A =  new int[][] {
		{ 136, 146, 159 }, { 159, 185, 180 }, { 145, 180, 177 },
		{ 95, 123, 127 }, { 196, 186, 168 }, { 135, 168, 202 },
		{ 133, 161, 149 }, { 195, 179, 178 }, { 100, 127, 199 },
		{ 207, 223, 204 }, { 141, 144, 173 }, { 179, 158, 150 },
		{ 152, 144, 124 }, { 181, 171, 165 }, { 93, 113, 127 },
		{ 148, 172, 156 }, { 123, 158, 166 }, { 156, 104, 102 },
		{ 105, 127, 131 }, { 186, 179, 155 } };
    
    public static final int[][] BG_COLOR_B = new int[][] {
    	{ 136, 146, 159 }, { 159, 185, 180 }, { 161, 179, 192 },
    	{ 95, 123, 127 }, { 196, 186, 168 }, { 135, 168, 202 },
    	{ 125, 160, 170 }, { 187, 156, 170 }, { 105, 129, 127 },
    	{ 207, 223, 204 }, { 196, 186, 168 }, { 62, 89, 111 },
    	{ 106, 182, 195 }, { 212, 175, 176 }, { 171, 191, 200 },
    	{ 148, 172, 156 }, { 123, 158, 166 }, { 136, 67, 64 },
    	{ 154, 74, 90 }, { 186, 179, 155 },{ 238, 233, 235 },
    	{ 134, 192, 239 },{ 202, 216, 202 },{ 196, 161, 103 },
    	{ 230, 226, 221},{ 136, 195, 210 }};
    
    /**
     * BG_COLOR_B and MASK_COLOR each hold 26 triples, the same count as MAX_CARD.
     */
    public static final int[][] BG_COLOR = BG_COLOR_B;
	
	public static final int[][] MASK_COLOR = new int[][] {
		{ 53, 68, 86 }, { 54, 87, 80 }, { 44, 63, 76 },
		{ 39, 61, 59 }, { 87, 75, 54 }, { 55, 74, 94 },
		{ 54, 80, 87 }, { 89, 60, 73 }, { 39, 61, 59 },
		{ 55, 77, 54 }, { 87, 75, 54 },
		{ 19, 36, 50 },
		{ 12, 44, 49 },
		{ 89, 60, 60 },
		{ 44, 63, 76 },
		{ 44, 76, 55 },
		{ 40, 22, 70 },
		{ 69, 24, 21 },
		{ 69, 21, 31 },
		{ 87, 75, 54 }, { 94,45,67 },{ 36,66,90 },{48,77,15},{140,101,45},{88,59,24},
		{39,39,39} };   

}
