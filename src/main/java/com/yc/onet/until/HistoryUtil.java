/*
 * Keeps one shared History and moves it to and from JSON at local path history/status. load
 * replaces it with the parsed file when one exists; saveHistoryData overwrites the file with it.
 */
package com.yc.onet.until;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.yc.onet.History;

public class HistoryUtil {
	private static History mHistory;
	public static History getInstance(){
		if(mHistory==null){
			mHistory=new History();
		}
		return mHistory;
	}
	public static void load(){
		getInstance();
		FileHandle handle=Gdx.files.local("history/status");
		if(!handle.exists()){
			return;
		}
		String json=handle.readString();
		Json gJson=new Json();
		try {
			mHistory=gJson.fromJson(History.class, json);
		} catch (Exception e) {
			// After a parse failure, getInstance builds a fresh History on its next call.
			mHistory=null;
			return;
		}
		
		if(mHistory==null){
			return;
		}

		// A midTimes of zero or less sets the level to -1.
		if(mHistory.getMidTimes()<=0){
			mHistory.setLevel(-1);
		}
	}
	public static void saveHistoryData(){
		Json json=new Json();
		String historyJson=json.toJson(mHistory);
		Gdx.files.local("history/status").writeString(historyJson, false);
		System.out.println(historyJson);
	}
}
