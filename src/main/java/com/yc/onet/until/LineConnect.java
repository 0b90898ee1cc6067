/*
 * Holds one level definition parsed from text fields. Numbers become ints, and pipe-separated
 * lists become arrays. goalType and goalCount are paired by index, as are tileSet and tileSetRate.
 * Each array is sized by its own split, but both are filled by looping over the first list of the
 * pair, so the second list needs at least as many entries. A field that does not parse as a number
 * makes the constructor throw NumberFormatException.
 */
package com.yc.onet.until;

public class LineConnect {
	private int id;
	private int[] goalType;
	private int[] goalCount;
	private int limitType;
	private int limitCount;
	private int star;
	private int[] tileSet;
	private float[] tileSetRate;
	public LineConnect(String id,String goalType,String goalCount,String limitType,String limitCount,String
			star,String tileSet,String tileSet_rate){
		this.id=Integer.parseInt(id);
		// split takes a regex, so the pipe is escaped; "3|5" gives {3, 5}.
		String[] goal_type = goalType.split("\\|");
		String[] goal_count = goalCount.split("\\|");
		
		this.goalType=new int[goal_type.length];
		this.goalCount=new int[goal_count.length];
		for (int i = 0; i < goal_type.length; i++) {
			this.goalType[i]=Integer.parseInt(goal_type[i]);
			this.goalCount[i]=Integer.parseInt(goal_count[i]);
		}
		this.limitType=Integer.parseInt(limitType);
		this.limitCount=Integer.parseInt(limitCount);
		this.star=Integer.parseInt(star);
		String[] tile_set = tileSet.split("\\|");
		// E.g. tileSet "1|2" with rate "0.5|0.5" gives tileSet {1, 2} and tileSetRate {0.5f,
		// 0.5f}.
		String[] tile_set_rate = tileSet_rate.split("\\|");
		this.tileSet=new int[tile_set.length];
		this.tileSetRate=new float[tile_set_rate.length];
		for (int i = 0; i < tile_set.length; i++) {
			this.tileSet[i]=Integer.parseInt(tile_set[i]);
			this.tileSetRate[i]=Float.parseFloat(tile_set_rate[i]);
		}
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * The array getters return the stored arrays themselves, so a caller's changes alter this
	 * definition.
	 */
	public int[] getGoalType() {
		return goalType;
	}
	public void setGoalType(int[] goalType) {
		this.goalType = goalType;
	}
	public int[] getGoalCount() {
		return goalCount;
	}
	public void setGoalCount(int[] goalCount) {
		this.goalCount = goalCount;
	}
	public int getLimitType() {
		return limitType;
	}
	public void setLimitType(int limitType) {
		this.limitType = limitType;
	}
	public int getLimitCount() {
		return limitCount;
	}
	public void setLimitCount(int limitCount) {
		this.limitCount = limitCount;
	}
	public int getStar() {
		return star;
	}
	public void setStar(int star) {
		this.star = star;
	}
	public int[] getTileSet() {
		return tileSet;
	}
	public void setTileSet(int[] tileSet) {
		this.tileSet = tileSet;
	}
	public float[] getTileSetRate() {
		return tileSetRate;
	}
	public void setTileSetRate(float[] tileSetRate) {
		this.tileSetRate = tileSetRate;
	}
}
