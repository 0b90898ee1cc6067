/*
 * Holds the parameters and per-attempt counters of the level being played, in one shared instance
 * reached through getInstance. setLevel is the entry point: it reads the level's record from a
 * JSON array decoded from a bundled data file, fills grid size, bomb count, movement, star target,
 * move count and special id, loads the special-layout tables, settles the image asset type, resets
 * the counters and logs analytics events. The getters and setters let other code read and adjust
 * these values during play, and getSpecialdata only returns data once setLevel has run.
 */
package com.yc.onet;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Json;
import com.yc.onet.file.FileUtil;
import com.yc.onet.until.ArrayClass;
import com.yc.onet.until.FileDecodeUtil;
import com.yc.onet.until.Recent5AssetTypeQueue;

import java.util.ArrayList;
import java.util.List;

public class GameStatus {
    private int level;
    private int row;
    private int col;
    private int boomNum;
    private int deriction;
    private int imageAssetType;
    private int midTime;
    private int starNum;
    private int totalscore;
    private int cardNum;
    private int typeCardNum;
    private int move_num;
    private int specialId;

    /**
     * Copy of boomNum taken by setLevel, so the starting bomb count survives later setBoomNum
     * calls.
     */
    private int originbomb;
    private int reviveTime;
    private int revivebomb;
    private int hintnum;
    private int shufflenum;
    private int removemum;
    private int changePicnum;

    /**
     * Eight layout tables, one per special level file; filled by setLevel and read through
     * getSpecialdata.
     */
    private ArrayList<ArrayClass>[] specialdata;
    private int diff_num;

    private int originMidTime;
    private boolean firstEnter;
    /**
     * Asset types used in the current level: setLevel resets it to the chosen type and addThemes
     * appends more.
     */
    private List<Integer> useTheme = new ArrayList<Integer>();
    /**
     * Parsed level records, decoded on the first setLevel call and reused after that.
     */
    private JSONArray jsonArray;

    private static GameStatus instance;

    public static GameStatus getInstance() {
        if (instance == null) {
            instance = new GameStatus();
        }
        return instance;
    }

    public void setLevel(int level) {
        this.level = level;
        JSONObject levelData = null;
        if(jsonArray == null) {
            jsonArray = JSON.parseArray(FileDecodeUtil.getString("data/data_01.var",true));
        }
        // levels above 500 cycle through data entries 50..499
        if(level > 500) {
            // Example: level 501 reads entry 50, level 950 reads entry 499, and level 951 wraps
            // back to entry 50.
            levelData = jsonArray.getJSONObject((level-501)%450 +50);
        }else {
            // Levels 1 to 500 map to entries 0 to 499, so level must be at least 1.
            levelData = jsonArray.getJSONObject(level-1);
        }
        this.row = levelData.getInteger("difficulty");
        this.imageAssetType = levelData.getInteger("assetType");
        this.boomNum = levelData.getInteger("bombCardCount");
        this.deriction = levelData.getInteger("movement");
        totalscore = levelData.getInteger("star");
        move_num = levelData.getInteger("move_num");
        specialId = levelData.getInteger("specialId");
        diff_num =levelData.getInteger("diff_num");

        // A fresh array is made on each call, so the null check below always passes and all eight
        // files are read every time.
        specialdata = new ArrayList[8];

        for (int i = 0; i < specialdata.length; i++) {
            if(specialdata[i] == null) {
                Json json = new Json();
                // Slot i is loaded from data/slevel<n>.txt with n from indexConvert, so slots 0 to
                // 6 read files 6 to 12 and slot 7 reads file 14.
                specialdata[i] = (ArrayList<ArrayClass>) json.fromJson(ArrayList.class, ArrayClass.class, Gdx.files.internal("data/slevel" + indexConvert(i) + ".txt"));
            }
        }

        // pick a random selectable asset type that was not used recently
        if(!FileUtil.getImageAssetSelect(imageAssetType)){
            // The record's asset type is kept if FileUtil reports it selectable, even when it was
            // used recently; otherwise values 1 to 26 inclusive are drawn until one is both
            // selectable and absent from the recent queue.
            imageAssetType = MathUtils.random(1,26);
            while (Recent5AssetTypeQueue.contain(imageAssetType)  || !FileUtil.getImageAssetSelect(imageAssetType)){
                imageAssetType = MathUtils.random(1,26);
            }
        }

        FlurryManager.flurryLog_level_enter(level);
        if(useTheme == null){
            useTheme = new ArrayList<Integer>();
        }
        // The list is reset to hold only the chosen asset type, for addThemes to extend during the
        // level.
        useTheme.clear();
        useTheme.add(imageAssetType);
        originbomb = boomNum;

        reviveTime= 0;
        revivebomb =0;
        hintnum =0;
        shufflenum =0;
        removemum =0;
        changePicnum =0;

        firstEnter = false;
        // firstEnter is true only on the first setLevel for a level; setIsEnter records the visit,
        // so later entries leave it false and skip the first-entry events.
        if(!FileUtil.isEnter(level)) {
            firstEnter = true;
            FlurryManager.flurryLog_level_enter_first(level);
            // log the remaining tip count on first entry of certain levels
            if(level == 4 || level == 7 || level == 10  || level == 15 || level == 20
                    || level == 25 || level == 30 || level == 35 || level == 40 || level == 45 || level == 50
                    || level == 58 || level == 66 || level == 74 || level == 82 || level == 90) {
                FlurryManager.flurryLog_hintleft_Level(level, FileUtil.getTipNum());
            }
            FileUtil.setIsEnter(level, true);
        }

        // The chosen type joins the recent queue after the check above, so it counts against the
        // random picks of the next levels.
        Recent5AssetTypeQueue.add(imageAssetType);

        starNum =0;

        // Column count follows the difficulty row value: row 10 gives 6 columns, row 12 gives 7,
        // row 14 gives 8, and any other value, including 13, gives 5.
        if(row ==9 || row ==10){
            col =6;
        }else if(row == 11 || row == 12){
            col =7;
        }else if(row == 14){
            col =8;
        }else {
            col =5;
        }
    }

    public int getLevel() {
        return level;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getCol() {
        return col;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public int getBoomNum() {
        return boomNum;
    }

    public void setBoomNum(int boomNum) {
        this.boomNum = boomNum;
    }

    public int getDeriction() {
        return deriction;
    }

    public void setDeriction(int deriction) {
        this.deriction = deriction;
    }

    public int getImageAssetType() {
        return imageAssetType;
    }

    public void setImageAssetType(int imageAssetType) {
        // Clamped to the same 1..26 range the random pick uses; for example 30 becomes 26 and 0
        // becomes 1.
        this.imageAssetType = MathUtils.clamp(imageAssetType,1,26);
    }

    public void addThemes(int them){
        useTheme.add(them);
    }

    public int getMidTime() {
        return midTime;
    }

    public void setMidTime(int midTime) {
        this.midTime = midTime;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(int totalscore) {
        this.totalscore = totalscore;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public int getMove_num() {
        return move_num;
    }

    public void setMove_num(int move_num) {
        this.move_num = move_num;
    }

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public ArrayList<ArrayClass> getSpecialdata(int specialid) {
        // Ids 6 to 13 use slot id minus 6 and id 14 uses slot 7; any other id, or an unfilled
        // slot, returns null. For example id 8 returns slot 2, loaded from slevel8.txt.
        if(specialid > 5 && specialid < 14 ) {
            if(specialdata[specialid-6] != null)
                return specialdata[specialid-6];
        }
        if(specialid == 14){
            if(specialdata[7] != null)
                return specialdata[7];
        }
        return null;
    }

    public int getDiff_num() {
        return diff_num;
    }

    public int indexConvert(int i){
        // Maps a slot index to its file number: 0..6 become 6..12, 7 becomes 14, and anything
        // above 7 falls back to 6.
        return  i == 7 ? 14 : (( i<7) ? (i+6):6 );
    }

    public int getTypeCardNum() {
        return typeCardNum;
    }

    public void setTypeCardNum(int typeCardNum) {
        this.typeCardNum = typeCardNum;
    }

    public int getOriginMidTime() {
        return originMidTime;
    }

    public void setOriginMidTime(int originMidTime) {
        this.originMidTime = originMidTime;
    }

    public boolean isFirstEnter() {
        return firstEnter;
    }

    public List<Integer> getUseTheme() {
        return useTheme;
    }

    public void setUseTheme(List<Integer> useTheme) {
        this.useTheme = useTheme;
    }

    public int getOriginbomb() {
        return originbomb;
    }

    public void setOriginbomb(int originbomb) {
        this.originbomb = originbomb;
    }

    public int getReviveTime() {
        return reviveTime;
    }

    public void setReviveTime(int reviveTime) {
        this.reviveTime = reviveTime;
    }

    public int getRevivebomb() {
        return revivebomb;
    }

    public void setRevivebomb(int revivebomb) {
        this.revivebomb = revivebomb;
    }

    public int getHintnum() {
        return hintnum;
    }

    public void setHintnum(int hintnum) {
        this.hintnum = hintnum;
    }

    public int getShufflenum() {
        return shufflenum;
    }

    public void setShufflenum(int shufflenum) {
        this.shufflenum = shufflenum;
    }

    public int getRemovemum() {
        return removemum;
    }

    public void setRemovemum(int removemum) {
        this.removemum = removemum;
    }

    public int getChangePicnum() {
        return changePicnum;
    }

    public void setChangePicnum(int changePicnum) {
        this.changePicnum = changePicnum;
    }
}
