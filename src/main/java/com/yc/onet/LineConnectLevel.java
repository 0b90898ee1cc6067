/*
 * Loads level rows from data/lineLevel.csv into LineConnect objects, one per record, and serves
 * them by 1-based level number; init must run before getLineConnect.
 */
package com.yc.onet;

import com.badlogic.gdx.Gdx;
import com.yc.onet.until.ArrayClass;
import com.yc.onet.until.CsvReader;
import com.yc.onet.until.LineConnect;

import java.util.ArrayList;
import java.util.List;

public class LineConnectLevel {
    private static LineConnectLevel instance;
    private List<LineConnect> lineConnects;

    public static LineConnectLevel getInstance(){
        if(instance == null){
            instance = new LineConnectLevel();
        }
        return instance;
    }
    private ArrayList<ArrayClass> lineLevelShape;

    public void init(){
        try{
            lineConnects = new ArrayList<LineConnect>();
            // load level rows, skipping the header
            CsvReader reader = new CsvReader(Gdx.files.internal("data/lineLevel.csv").reader());
            // The first line is a header and is skipped, so the first data row becomes level 1.
            reader.skipLine();
            LineConnect lineConnect;
            while (reader.readRecord()){
                // Each record passes its first eight columns to LineConnect as strings.
                lineConnect = new LineConnect(reader.get(0),reader.get(1),reader.get(2),reader.get(3),
                        reader.get(4),reader.get(5),reader.get(6),reader.get(7));

                lineConnects.add(lineConnect);
            }
        }catch (Exception e){

        }


    }

    public LineConnect getLineConnect(int level){
        // Level 1 returns index 0; a level number beyond the loaded rows makes List.get throw.
        return lineConnects.get(level-1);
    }
    public int[][] getLineShape(int shapeId){
        return lineLevelShape.get(shapeId-1).getData();
    }
}
