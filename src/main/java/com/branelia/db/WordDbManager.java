/*
 * Caches word entries in a table and uses it to find which words of a lesson's captions are not
 * yet stored. getWordInfo and the private queryWord fetch a stored entry, and storeWordInfo adds
 * one. getNewWords and hasNewWords split each caption line on single spaces and keep the tokens
 * that WordUtils.isWord accepts. Any kept token without a stored entry counts as new.
 */
package com.branelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.network.model.WordModel;
import com.branelia.utility.WordUtils;
import com.cyrerex.lib.utils.GyLog;

import java.util.ArrayList;

public class WordDbManager extends GyBaseDbManager {

    public static final String TABLE_NAME = "word_table";
    public static final String COLUMN_WORD_KEY = "word_key";
    public static final String COLUMN_WORD_VOLUME = "word_volume";
    public static final String COLUMN_WORD_CH = "word_ch";
    public static final String COLUMN_WORD_INFO = "word_info";
    public static final String COLUMN_WORD_EXTRA = "word_extra";

    /**
     * Only word_key is declared not null, and no column is unique, so repeated stores of one word
     * add duplicate rows.
     */
    public static final String CREATE_SQL = "create table " + TABLE_NAME + " ("
            + COLUMN_WORD_KEY + " TEXT not null, "
            + COLUMN_WORD_VOLUME + " TEXT, "
            + COLUMN_WORD_CH + " TEXT, "
            + COLUMN_WORD_INFO + " TEXT, "
            + COLUMN_WORD_EXTRA + " TEXT"
            + ");";

    public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME;

    public WordDbManager(Context ctx) {
        super(ctx);
    }


    /**
     * A null or empty word returns null without touching the database.
     */
    public WordModel getWordInfo(String word) {
        WordModel wordModel = null;
        if (!TextUtils.isEmpty(word)) {
            wordModel = queryWord(word);
        }
        return wordModel;
    }


    /**
     * Matches the given word against the word_info column, not word_key, and reads only the first
     * matching row. Returns null when nothing matches or the query throws.
     */
    private WordModel queryWord(String word) {
        if (!TextUtils.isEmpty(word)) {
            Cursor cursor = null;
            try {
                cursor = query(TABLE_NAME, new String[]{
                                COLUMN_WORD_KEY, COLUMN_WORD_VOLUME, COLUMN_WORD_CH, COLUMN_WORD_INFO, COLUMN_WORD_EXTRA},
                        COLUMN_WORD_INFO + " = ?", new String[]{word}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    WordModel p = new WordModel();
                    p.key = cursor.getString(cursor.getColumnIndex(COLUMN_WORD_KEY));
                    p.volume = cursor.getString(cursor.getColumnIndex(COLUMN_WORD_VOLUME));
                    p.ch = cursor.getString(cursor.getColumnIndex(COLUMN_WORD_CH));
                    p.info = cursor.getString(cursor.getColumnIndex(COLUMN_WORD_INFO));
                    p.extra = cursor.getString(cursor.getColumnIndex(COLUMN_WORD_EXTRA));
                    return p;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /**
     * A plain insert with no check for an existing entry.
     */
    public void storeWordInfo(WordModel wordModel) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_WORD_KEY, wordModel.key);
        cv.put(COLUMN_WORD_VOLUME, wordModel.volume);
        cv.put(COLUMN_WORD_CH, wordModel.ch);
        cv.put(COLUMN_WORD_INFO, wordModel.info);
        cv.put(COLUMN_WORD_EXTRA, wordModel.extra);
        insert(TABLE_NAME, cv);
    }


    public String getNewWords(HDLessonInfoModel hdLessonInfoModel) {
        ArrayList<String> wordsArr = new ArrayList<String>();
        StringBuffer sb = new StringBuffer();

        if(hdLessonInfoModel != null && hdLessonInfoModel.hdCaptionModels != null) {
            for (HDCaptionModel line : hdLessonInfoModel.hdCaptionModels) {
                // Splitting on one space keeps punctuation attached to words and gives empty
                // tokens for double spaces. WordUtils.isWord decides which tokens go on.
                String words[] = line.content.split(" ");
                if (words == null) {
                    continue;
                }

                for (String word : words) {
                    if (WordUtils.isWord(word)) {
                        WordModel wordModel = getWordInfo(word);
                        if (wordModel == null) {
                            // wordsArr only serves to skip repeats. contains scans the list each
                            // time, so the work grows with tokens times new words found.
                            if(!wordsArr.contains(word)) {
                                wordsArr.add(word);
                                if (sb.length() > 0) {
                                    sb.append(",");
                                }
                                sb.append(word);
                            }
                        }
                    }
                }
            }
        }

        String newwords = sb.toString();
        GyLog.d("------------------------------------getNewWords:", newwords);
        return newwords;
    }

    /**
     * Runs the same scan as getNewWords but returns true at the first unknown word, without
     * reading the rest of the lesson.
     */
    public boolean hasNewWords(HDLessonInfoModel hdLessonInfoModel) {
        if(hdLessonInfoModel != null && hdLessonInfoModel.hdCaptionModels != null) {
            for (HDCaptionModel line : hdLessonInfoModel.hdCaptionModels) {
                String words[] = line.content.split(" ");
                if (words == null) {
                    continue;
                }

                for (String word : words) {
                    if (WordUtils.isWord(word)) {
                        WordModel wordModel = getWordInfo(word);
                        if (wordModel == null) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
