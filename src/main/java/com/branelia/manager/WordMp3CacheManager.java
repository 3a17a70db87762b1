/*
 * Builds text-to-speech audio URLs for words and queues each one whose file is not yet in the word
 * audio cache directory with DownloadFileManager. The overloads for lessons, captions, scenes and
 * jigsaw games only pull words or phrases out of their models and pass them to
 * cacheWordMp3(String). That method maps the URL to a cache path and queues the download only when
 * that file is missing. getLocalPath uses the same mapping to find a file that is already cached.
 */
package com.branelia.manager;

import android.os.SystemClock;
import android.text.TextUtils;

import com.branelia.AppConst;
import com.branelia.AppEnvironment;
import com.branelia.network.model.HDCaptionModel;
import com.branelia.network.model.HDLessonInfoModel;
import com.branelia.network.model.JigsawGameModel;
import com.branelia.network.model.ThinkCardModel;
import com.branelia.network.model.ThinkLinkModel;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network.response.JigsawGameResponse;
import com.branelia.preload.PreloadCacheUtils;
import com.branelia.util.FileUtils;
import com.branelia.utility.WordUtils;
import com.cyrerex.lib.utils.GyLog;

public class WordMp3CacheManager extends BaseFileCacheManager{
    private static final int VoiceType = 1;
    /**
     * The instance is created eagerly when the class loads, so getInstance needs no locking.
     */
    private static WordMp3CacheManager instance = new WordMp3CacheManager();
    private WordMp3CacheManager(){
    }
    public static WordMp3CacheManager getInstance(){
        return instance;
    }
    
    /**
     * Returns null rather than a path when the file for this URL has not been downloaded yet.
     */
    public String getLocalPath(String url){
        String path = PreloadCacheUtils.getFileCachePath(AppEnvironment.getWordMp3CacheDir(), url);
        if(!FileUtils.fileExists(path))
        	path = null;
        return path;
    }

    /**
     * The configured TTS URL is a template in which every "*" is replaced by the formatted word,
     * so the word "cat" is put in wherever the template has "*".
     */
    public String getUrl(String word) {
    	word = formatWords(word);
    	
        StringBuilder builder = new StringBuilder();
        builder.append(AppConst.WORD_TTS_URL);
        String url = builder.toString();
        url = url.replace("*",word.toString());
        
        return url;
    }
    
    public void cacheWordMp3(String word){
    	if(!TextUtils.isEmpty(word)){
    		String url = getUrl(word);
    		 // Uses the same URL-to-path mapping as getLocalPath, so a word whose file is already
    		 // cached is not queued again.
    		 String path = PreloadCacheUtils.getFileCachePath(AppEnvironment.getWordMp3CacheDir(), url);
    		 if(!FileUtils.fileExists(path)){
    		 	DownloadFileManager.getInstance().addTask(AppEnvironment.getWordMp3CacheDir(), url);
    		 }
    	}
    }
    
    public void cacheWordMp3(HDLessonInfoModel lessonInfoModel){
    	long startTime = SystemClock.uptimeMillis();
    	GyLog.d("WordMp3CacheManager cacheWordMp3 lessonInfoModel start...");
    	if(lessonInfoModel!=null && lessonInfoModel.hdCaptionModels!=null){
    		for(HDCaptionModel captionModel : lessonInfoModel.hdCaptionModels){
    			// Splits on single spaces only, so punctuation stays attached to each piece and
    			// WordUtils.isWord decides whether the piece is cached.
    			String[] words = captionModel.getContent().split(" ");
    			for(String word : words){
    				if(WordUtils.isWord(word)){
    					cacheWordMp3(word);
    				}
    			}
    		}    		
    	}
    	GyLog.d("WordMp3CacheManager cacheWordMp3 lessonInfoModel end! use time:"+(SystemClock.uptimeMillis()-startTime));
    }
    
    public void cacheWordMp3(HDCaptionModel captionModel){
    	long startTime = SystemClock.uptimeMillis();
    	GyLog.d("WordMp3CacheManager cacheWordMp3 captionModel start...");
    	if(captionModel!=null ){
			String[] words = captionModel.getContent().split(" ");
			for(String word : words){
				if(WordUtils.isWord(word)){
					cacheWordMp3(word);
				}
			}
    	}
    	GyLog.d("WordMp3CacheManager cacheWordMp3 captionModel end! use time:"+(SystemClock.uptimeMillis()-startTime));
    }
    
    public void cacheWordMp3(HDSceneInfoResponse sceneInfoResponse){
    	long startTime = SystemClock.uptimeMillis();
    	GyLog.d("WordMp3CacheManager cacheWordMp3 sceneInfoResponse start...");
    	if(sceneInfoResponse!=null && sceneInfoResponse.hdCaptionModels!=null){
    		for(HDCaptionModel captionModel : sceneInfoResponse.hdCaptionModels){
    			String[] words = captionModel.getContent().split(" ");
    			for(String word : words){
    				if(WordUtils.isWord(word)){
    					cacheWordMp3(word);
    				}
    			}
    		}    		
    	}
    	GyLog.d("WordMp3CacheManager cacheWordMp3 sceneInfoResponse end! use time:"+(SystemClock.uptimeMillis()-startTime));
    }
    
    public void cacheWordMp3(JigsawGameResponse jigsawGameResponse){
    	long startTime = SystemClock.uptimeMillis();
    	GyLog.d("WordMp3CacheManager cacheWordMp3 sceneInfoResponse start...");
    	if(jigsawGameResponse!=null){
    		if(jigsawGameResponse.thinkLinkList!=null){
    			for(ThinkLinkModel model:jigsawGameResponse.thinkLinkList){
    				// Whole phrases are passed as they are, and formatWords turns their spaces
    				// into %20 in the URL.
    				cacheWordMp3(model.englishStr);
    				for(ThinkCardModel cardModel:model.cardList){
    					cacheWordMp3(cardModel.title);
    				}
    			}
    		}
    		if(jigsawGameResponse.jigsawGameModels!=null){
    			for(JigsawGameModel model:jigsawGameResponse.jigsawGameModels){
    				// Only models of type 1 have their title cached.
    				if(model.type==1){
    					cacheWordMp3(model.title);
    				}
    			}
    		}
    	}
    	GyLog.d("WordMp3CacheManager cacheWordMp3 sceneInfoResponse end! use time:"+(SystemClock.uptimeMillis()-startTime));
    }
	@Override
	public int clear() {
		return 0;
	}

	/**
	 * Returns null or empty input unchanged; otherwise it encodes spaces as %20 and drops
	 * newlines, so "big dog\n" becomes "big%20dog".
	 */
	private static String formatWords(String words){
    	if (TextUtils.isEmpty(words))
    		return words;

		words = words.replaceAll(" ", "%20");
		words = words.replaceAll("\n", "");

		return words;
	}
}
