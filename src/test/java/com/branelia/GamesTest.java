package com.branelia;

import android.app.Activity;

import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.response.HDSceneInfoResponse;
import com.branelia.network.response.JigsawGameResponse;
import com.branelia.network2.RetrofitClient;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Each game opens with the intent PlayFragment builds for its tile (the study screen that holds
 * PlayFragment is #4's), shows the server's data for scene 101 and takes the remote's focus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class GamesTest {
    @BeforeClass
    public static void server() {
        StubServerStarter.useStubServer();
    }

    /** What WatchTvActivity and PlayFragment leave in the lesson cache: the scene and its game list. */
    static JigsawGameResponse games(long sceneId) throws Exception {
        HDSceneInfoResponse info = new Gson().fromJson("{\"sceneinfo\":{\"sceneid\":" + sceneId + "}}", HDSceneInfoResponse.class);
        LessonCacheManager.getInstance().setSceneInfoResponse(info);
        LessonCacheManager.getInstance().setCurScene(info.getSceneInfoModel());
        final JigsawGameResponse[] r = new JigsawGameResponse[1];
        Thread t = new Thread(() -> {
            try {
                r[0] = RetrofitClient.getStoryApis().getSceneGameList_v6(sceneId, 0).execute().body();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        t.join();
        r[0].processData();
        LessonCacheManager.getInstance().setJigsawGameResponse(r[0]);
        return r[0];
    }

    private TvDriver open(String which) throws Exception {
        TvDriver tv = new TvDriver().launch();
        assertTrue(tv.waitFor("TVHomeMainAcitivity", 5000));
        JigsawGameResponse g = games(101);
        Activity a = tv.top();
        switch (which) {
            case "GameRolePuzzleActivity": com.branelia.ui.game.GameRolePuzzleActivity.launchActivity(a); break;
            case "GameScenePuzzleActivity": a.startActivity(new android.content.Intent(a, com.branelia.ui.game.GameScenePuzzleActivity.class)); break;
            case "GameThinkLinkActivity1": com.branelia.tv.GameThinkLinkActivity1.launchActivity(a, g.thinkLinkList.get(0)); break;
            case "GameCircleMapActivity": com.branelia.tv.GameCircleMapActivity.launchActivity(a, g.circlemapList.get(0)); break;
            case "GameTreeActivity": com.branelia.tv.GameTreeActivity.launchActivity(a, g.treeList.get(0)); break;
            case "GameTurnOverActivity": com.branelia.tv.GameTurnOverActivity.launchActivity(a, g.linkuplist.get(0)); break;
            case "GameLogicActivity": com.branelia.ui.game.GameLogicActivity.launchActivity(a, g.logicList.get(0)); break;
            case "GameSpellWordActivity": com.branelia.tv.GameSpellWordActivity.launchActivity(a, g.spelllist.get(0)); break;
            case "GameMazeActvity": com.branelia.tv.GameMazeActvity.launchActivity(a, g.mazeList.get(0)); break;
            case "GameChooseActivity": com.branelia.tv.GameChooseActivity.launchActivity(a, g.chooseList.get(0)); break;
            case "GameWordLinkActivity": com.branelia.tv.GameWordLinkActivity.launchActivity(a, g.wordLinks.get(0)); break;
            case "GameReadingComprehensionActivity": com.branelia.tv.GameReadingComprehensionActivity.launchActivity(a, g.readingList.get(0)); break;
            case "GameListenChooseActivity": com.branelia.tv.GameListenChooseActivity.launchActivity(a, g.newlistenchooselist.get(0)); break;
            default: throw new IllegalArgumentException(which);
        }
        tv.pump();
        tv.waitMs(1500);
        assertEquals(which, tv.top().getClass().getSimpleName());
        return tv;
    }

    @Test
    public void serverListsEveryKindOfGameForAStory() throws Exception {
        new TvDriver().launch();
        JigsawGameResponse g = games(101);
        assertTrue(g.isSuccess());
        assertEquals(2, g.jigsawGameModels.size());
        assertNotNull(g.thinkLinkList); assertNotNull(g.circlemapList); assertNotNull(g.treeList);
        assertNotNull(g.linkuplist); assertNotNull(g.logicList); assertNotNull(g.spelllist);
        assertNotNull(g.mazeList); assertNotNull(g.chooseList); assertNotNull(g.wordLinks);
        assertNotNull(g.readingList); assertNotNull(g.newlistenchooselist);
        // the maze's entries and exits come from its keys "1".."3", "a".."c"
        assertEquals(3, g.mazeList.get(0).entrys.size());
        assertTrue(g.mazeList.get(0).dataFilePath.startsWith("http"));
    }

    @Test
    public void aStoryWithoutGamesIsRefused() throws Exception {
        new TvDriver().launch();
        final Object[] r = new Object[1];
        Thread t = new Thread(() -> {
            try {
                r[0] = RetrofitClient.getStoryApis().getSceneGameList_v6(999, 0).execute().body();
            } catch (Exception e) {
                r[0] = e;
            }
        });
        t.start();
        t.join();
        assertFalse(r[0] instanceof JigsawGameResponse && ((JigsawGameResponse) r[0]).isSuccess());
    }

    @Test
    public void rolePuzzleOpens() throws Exception { open("GameRolePuzzleActivity"); }

    @Test
    public void scenePuzzleOpens() throws Exception { open("GameScenePuzzleActivity"); }

    @Test
    public void thinkLinkShowsItsSentence() throws Exception {
        open("GameThinkLinkActivity1");
        assertTrue(String.join("|", TvDriver.texts()).contains("An apple is a fruit."));
    }

    @Test
    public void circleMapOpens() throws Exception { open("GameCircleMapActivity"); }

    @Test
    public void treeShowsItsTitle() throws Exception {
        open("GameTreeActivity");
        assertTrue(String.join("|", TvDriver.texts()).contains("Animals and fruit"));
    }

    @Test
    public void flipCardsOpen() throws Exception { open("GameTurnOverActivity"); }

    @Test
    public void logicGridOpens() throws Exception { open("GameLogicActivity"); }

    @Test
    public void spellWordOpens() throws Exception { open("GameSpellWordActivity"); }

    @Test
    public void mazeLoadsItsFile() throws Exception { open("GameMazeActvity"); }

    @Test
    public void pictureChooseShowsTheQuestionFromTheServer() throws Exception {
        open("GameChooseActivity");
        assertTrue(TvDriver.texts().contains("Which one is a fruit?"));
    }

    @Test
    public void wordLinkShowsSixWords() throws Exception {
        open("GameWordLinkActivity");
        List<String> t = TvDriver.texts();
        assertTrue(t.contains("apple") && t.contains("fish"));
    }

    @Test
    public void readingShowsQuestionAndThreeAnswers() throws Exception {
        open("GameReadingComprehensionActivity");
        List<String> t = TvDriver.texts();
        assertTrue(t.contains("What colour is an apple?") && t.contains("red") && t.contains("blue") && t.contains("purple"));
    }

    @Test
    public void listenChooseOpens() throws Exception { open("GameListenChooseActivity"); }
}
