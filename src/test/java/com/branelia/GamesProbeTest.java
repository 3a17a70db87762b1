package com.branelia;

import android.app.Activity;

import com.branelia.host.StubServerStarter;
import com.branelia.host.TvDriver;
import com.branelia.manager.LessonCacheManager;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.response.JigsawGameResponse;
import com.branelia.network2.RetrofitClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class GamesProbeTest {
    @BeforeClass
    public static void server() {
        StubServerStarter.useStubServer();
    }

    static JigsawGameResponse load(TvDriver tv) throws Exception {
        com.branelia.network.response.HDSceneInfoResponse info = new com.google.gson.Gson().fromJson(
                "{\"sceneinfo\":{\"sceneid\":101,\"title\":\"Story\"}}", com.branelia.network.response.HDSceneInfoResponse.class);
        LessonCacheManager.getInstance().setSceneInfoResponse(info);
        LessonCacheManager.getInstance().setCurScene(info.getSceneInfoModel());
        final JigsawGameResponse[] r = new JigsawGameResponse[1];
        Thread t = new Thread(() -> {
            try {
                r[0] = RetrofitClient.getStoryApis().getSceneGameList_v6(101, 0).execute().body();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        t.start();
        t.join();
        r[0].processData();
        LessonCacheManager.getInstance().setJigsawGameResponse(r[0]);
        return r[0];
    }

    void probe(String which) throws Exception {
        TvDriver tv = new TvDriver().launch();
        tv.waitFor("TVHomeMainAcitivity", 5000);
        JigsawGameResponse g = load(tv);
        Activity a = tv.top();
        switch (which) {
            case "role": com.branelia.ui.game.GameRolePuzzleActivity.launchActivity(a); break;
            case "scene": a.startActivity(new android.content.Intent(a, com.branelia.ui.game.GameScenePuzzleActivity.class)); break;
            case "think": com.branelia.tv.GameThinkLinkActivity1.launchActivity(a, g.thinkLinkList.get(0)); break;
            case "circle": com.branelia.tv.GameCircleMapActivity.launchActivity(a, g.circlemapList.get(0)); break;
            case "tree": com.branelia.tv.GameTreeActivity.launchActivity(a, g.treeList.get(0)); break;
            case "turn": com.branelia.tv.GameTurnOverActivity.launchActivity(a, g.linkuplist.get(0)); break;
            case "logic": com.branelia.ui.game.GameLogicActivity.launchActivity(a, g.logicList.get(0)); break;
            case "spell": com.branelia.tv.GameSpellWordActivity.launchActivity(a, g.spelllist.get(0)); break;
            case "maze": com.branelia.tv.GameMazeActvity.launchActivity(a, g.mazeList.get(0)); break;
            case "choose": com.branelia.tv.GameChooseActivity.launchActivity(a, g.chooseList.get(0)); break;
            case "wordlink": com.branelia.tv.GameWordLinkActivity.launchActivity(a, g.wordLinks.get(0)); break;
            case "reading": com.branelia.tv.GameReadingComprehensionActivity.launchActivity(a, g.readingList.get(0)); break;
            case "listen": com.branelia.tv.GameListenChooseActivity.launchActivity(a, g.newlistenchooselist.get(0)); break;
        }
        tv.pump();
        tv.waitMs(2500);
        System.out.println("PROBE " + which + " -> " + tv.status());
        tv.shot("probe_" + which);
    }

    @Test public void role() throws Exception { probe("role"); }
    @Test public void scene() throws Exception { probe("scene"); }
    @Test public void think() throws Exception { probe("think"); }
    @Test public void circle() throws Exception { probe("circle"); }
    @Test public void tree() throws Exception { probe("tree"); }
    @Test public void turn() throws Exception { probe("turn"); }
    @Test public void logic() throws Exception { probe("logic"); }
    @Test public void spell() throws Exception { probe("spell"); }
    @Test public void maze() throws Exception { probe("maze"); }
    @Test public void choose() throws Exception { probe("choose"); }
    @Test public void wordlink() throws Exception { probe("wordlink"); }
    @Test public void reading() throws Exception { probe("reading"); }
    @Test public void listen() throws Exception { probe("listen"); }
}
