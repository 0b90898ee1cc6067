/*
 * Holds static lookup tables shared across the game: 59 reusable integer lists, a map from codes 5
 * to 12 to short integer lists, a map from codes 101 to 116 to counts, and names loaded from a
 * bundled CSV. init must run before clear, since it allocates the lists that clear empties. clear
 * resets only the 59 lists and keeps the maps and names.
 */
package com.yc.onet.until;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardNumList {
	/**
	 * Fixed array of 59 lists; every slot is null until init allocates it.
	 */
	public static ArrayList<Integer> cardNumTypeList[]=new ArrayList[59];
	public static HashMap<Integer, ArrayList<Integer>> move_rule=new HashMap<Integer, ArrayList<Integer>>();
	public static HashMap<Integer,Integer> answerNum=new HashMap<Integer,Integer>();
	public static List<String> nameList=new ArrayList<String>();
	public static void init(){
		for (int i = 0; i < cardNumTypeList.length; i++) {
			cardNumTypeList[i]=new ArrayList<Integer>();
		}
		
		ArrayList<Integer> u=new ArrayList<Integer>();
		u.add(1);u.add(2);u.add(3);u.add(4);
		
		ArrayList<Integer> d=new ArrayList<Integer>();
		d.add(3);d.add(4);d.add(1);
		ArrayList<Integer> l=new ArrayList<Integer>();
		l.add(2);l.add(4);
		
		ArrayList<Integer> r=new ArrayList<Integer>();
		
		r.add(1);
		r.add(3);
		ArrayList<Integer> ra=new ArrayList<Integer>();		
		ra.add(1);ra.add(2);ra.add(3);
		ArrayList<Integer> rad=new ArrayList<Integer>();
		
		rad.add(1);rad.add(4);rad.add(3);
		ArrayList<Integer> rau=new ArrayList<Integer>();
		
		rau.add(2);rau.add(3);
		ArrayList<Integer> rald=new ArrayList<Integer>();
		
		rald.add(4);rald.add(1);
		
		
		// Keys 5 through 12 each map to one of the lists built above; any other key gets null from
		// get.
		move_rule.put(5, u);
		move_rule.put(6, d);
		move_rule.put(7, l);
		move_rule.put(8, r);
		move_rule.put(9, ra);
		move_rule.put(10, rad);
		move_rule.put(11, rau);
		move_rule.put(12, rald);
		
		// Keys 101 through 116 map to counts between 1 and 5.
		answerNum.put(101, 1);
		answerNum.put(102, 1);
		answerNum.put(103, 3);
		answerNum.put(104, 2);
		answerNum.put(105, 3);
		answerNum.put(106, 4);
		answerNum.put(107, 4);
		answerNum.put(108, 4);
		answerNum.put(109, 5);
		answerNum.put(110, 4);
		answerNum.put(111, 4);
		answerNum.put(112, 3);
		answerNum.put(113, 2);
		answerNum.put(114, 2);
		answerNum.put(115, 1);
		answerNum.put(116, 1);
		
		// skipLine drops the header row, and each later record adds its first column to nameList,
		// so a second init call appends the names again. A read failure stops loading and keeps
		// the names read so far.
		CsvReader csvReader = new CsvReader(Gdx.files.internal("data/nameList.csv").reader());
		try {
			csvReader.skipLine();
			while(csvReader.readRecord()){
				String name=csvReader.get(0);
				nameList.add(name);
			}
		} catch (Exception e) {
			
		}
	}
	/**
	 * Empties the lists in place; before init each slot is null and this throws
	 * NullPointerException.
	 */
	public static void clear(){
		for (int i = 0; i < cardNumTypeList.length; i++) {
			cardNumTypeList[i].clear();
		}		
	}
}
