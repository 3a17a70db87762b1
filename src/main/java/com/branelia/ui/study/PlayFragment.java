/*
 * Shows the current scene's games as a horizontal, focus-driven card list on a TV screen, and
 * opens the matching game screen when a card is clicked. When the view is created, any cached game
 * list is drawn at once. The list is then always fetched from the server, rebuilt into mGameItems
 * by setGameData and cached again. The adapter reads mGameItems and flags a card as passed when
 * its game id is among the "@"-separated ids stored under "play_" plus the scene id. On resume,
 * checkGamePass reads the same ids to decide whether the scene's play step is finished, and the
 * list is redrawn.
 */
package com.branelia.ui.study;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.branelia.AppConst;
import com.branelia.manager.LessonCacheManager;
import com.branelia.manager.WordMp3CacheManager;
import com.branelia.network.model.CirclemapModel;
import com.branelia.network.model.GameChooseModel;
import com.branelia.network.model.GameReadingModel;
import com.branelia.network.model.HDSceneInfoModel;
import com.branelia.network.model.JigsawGameModel;
import com.branelia.network.model.LinkUpModel;
import com.branelia.network.model.ListenChooseModel;
import com.branelia.network.model.LogicModel;
import com.branelia.network.model.MazeModel;
import com.branelia.network.model.SpellModel;
import com.branelia.network.model.ThinkLinkModel;
import com.branelia.network.model.TreeModel;
import com.branelia.network.model.WordLinkModel;
import com.branelia.network.response.JigsawGameResponse;
import com.branelia.network2.RetrofitClient;
import com.branelia.network2.base.QmCallback;
import com.branelia.testglstudenthd.R;
import com.branelia.tv.GameChooseActivity;
import com.branelia.tv.GameCircleMapActivity;
import com.branelia.tv.GameListenChooseActivity;
import com.branelia.tv.GameMazeActvity;
import com.branelia.tv.GameReadingComprehensionActivity;
import com.branelia.tv.GameSpellWordActivity;
import com.branelia.tv.GameThinkLinkActivity1;
import com.branelia.tv.GameTreeActivity;
import com.branelia.tv.GameTurnOverActivity;
import com.branelia.tv.GameWordLinkActivity;
import com.branelia.ui.game.GameLogicActivity;
import com.branelia.ui.game.GameRolePuzzleActivity;
import com.branelia.ui.game.GameScenePuzzleActivity;
import com.branelia.widget.tv.GyTvFocusHorListAdapter;
import com.branelia.widget.tv.GyTvFocusHorListItemClickListener;
import com.branelia.widget.tv.GyTvFocusHorListView;
import com.cyrerex.lib.utils.GyLog;
import com.cyrerex.lib.utils.LayoutInflaterUtils;
import com.cyrerex.lib.utils.SharedPreferencesUtils;
import com.cyrerex.lib.utils.TvViewAdaptUtils;

import java.util.ArrayList;

public class PlayFragment extends BaseStudyFragment {
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.game_gallery_hlv)
    GyTvFocusHorListView mGameGalleryHlv;

    private GameAdapter mGameAdapter;
    /**
     * Backing list shared by setGameData, which rewrites it, and by the adapter and click
     * listener, which read it. The positions the gallery passes in are indices into this list.
     */
    private ArrayList<GameItem> mGameItems = new ArrayList<>();
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Current scene, taken from LessonCacheManager in onViewCreated. Its sceneId is used in the
     * request and as the key of the stored pass ids, so it must be non-null before requestData,
     * setData or checkGamePass runs.
     */
    private HDSceneInfoModel hdSceneInfoModel;
    /**
     * Latest game list, either the cached reply or a fresh one from requestData. checkGamePass
     * treats null as passed.
     */
    private JigsawGameResponse jigsawGameResponse;

    /**
     * Becomes true only after a successful server reply, so a cached list alone never lets
     * onResume finish the step.
     */
    private boolean isRequest = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tv_fragment_play, container, false);
        // Binds mGameGalleryHlv from the inflated layout. The returned unbinder is kept so
        // onDestroyView can release the binding.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both values come from the shared cache. The scene is dereferenced by requestData
        // straight after, so it must already be set there.
        hdSceneInfoModel = LessonCacheManager.getInstance().getCurScene();
        jigsawGameResponse = LessonCacheManager.getInstance().getJigsawGameResponse();
        initView();
        // A cached list is drawn immediately, and the request below still runs to refresh it. The
        // loading indicator is shown only when nothing was cached.
        if (jigsawGameResponse != null) {
            setGameData(jigsawGameResponse);
        }
        requestData(jigsawGameResponse == null);
    }

    /**
     * Resets the list to the single GAME_MORE placeholder, so the gallery has one card before any
     * data arrives. It then installs the adapter, the focus scale and the click listener.
     */
    private void initView() {
        showTopBar(true);
        //GAME_MORE为占位布局，防止出现空位
        mGameItems.clear();
        mGameItems.add(new GameItem(GameType.GAME_MORE, null));
        mGameAdapter = new GameAdapter();
        mGameGalleryHlv.setAdapter(mGameAdapter, 1);
        mGameGalleryHlv.setSelected(false);
        mGameGalleryHlv.setEffectScale(1.12f);
        mGameGalleryHlv.setOnItemClickListener(mOnItemClickListener);
        addLevelView(2, mGameGalleryHlv);
    }

    /**
     * Opens the game that matches the clicked card's type. Each case casts data to the model class
     * that setGameData paired with that type. Role and scene puzzles start their screens without
     * passing data, while the idea puzzle and the GAME_MORE placeholder only show a toast.
     */
    private GyTvFocusHorListItemClickListener mOnItemClickListener = new GyTvFocusHorListItemClickListener() {
        @Override
        public void onItemClick(View view, int pos) {
            // pos is used directly as an index into mGameItems, so it relies on the adapter
            // counting from the same list.
            if (mGameItems != null && mGameItems.size() > 0) {
                final GameItem item = mGameItems.get(pos);
                if (item != null) {
                    switch (item.type) {
                        case GAME_THINK_LINK:
                            GameThinkLinkActivity1.launchActivity(getActivity(), (ThinkLinkModel) item.data);
                            break;
                        case GAME_CIRCLE_MAP:
                            GameCircleMapActivity.launchActivity(getActivity(), (CirclemapModel) item.data);
                            break;
                        case GAME_TREE:
                            GameTreeActivity.launchActivity(getActivity(), (TreeModel) item.data);
                            break;
                        case GAME_ROLE_PUZZLE:
                            getParentActivity().startActivity(GameRolePuzzleActivity.class);
                            break;
                        case GAME_IDEA_PUZZLE:
                            getParentActivity().showToast("敬请期待");
                            break;
                        case GAME_LINKUP:
                            GameTurnOverActivity.launchActivity(getActivity(), (LinkUpModel) item.data);
                            break;
                        case GAME_SCENE_PUZZLE:
                            getParentActivity().startActivity(GameScenePuzzleActivity.class);
                            break;
                        case GAME_LOGIC:
                            GameLogicActivity.launchActivity(getActivity(), (LogicModel) item.data);
                            break;
                        case GAME_SPELL_WORD:
                            GameSpellWordActivity.launchActivity(getActivity(), (SpellModel) item.data);
                            break;
                        case GAME_MAZE:
                            GameMazeActvity.launchActivity(getActivity(), (MazeModel) item.data);
                            break;
                        case GAME_CHOOSE:
                            GameChooseActivity.launchActivity(getActivity(), (GameChooseModel) item.data);
                            break;
                        case GAME_WORD_LINK:
                            GameWordLinkActivity.launchActivity(getActivity(), (WordLinkModel) item.data);
                            break;
                        case GAME_READING:
                            GameReadingComprehensionActivity.launchActivity(getActivity(), (GameReadingModel) item.data);
                            break;
                        case GAME_LISTEN_CHOOSE:
                            GameListenChooseActivity.launchActivity(getActivity(), (GameReadingModel) item.data);
                            break;
                        case GAME_MORE:
                            showToast("敬请期待");
                            break;
                    }
                }
            }
        }
    };

    /**
     * Acts only inside WatchTvActivity. While the scene's play step is not yet passed, it
     * completes the step once a fresh list has been fetched and every category has a recorded
     * pass. If the step is already passed, every card is flagged instead. Either way the cards are
     * redrawn 300 ms later, so pass ids stored by a game screen show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && getActivity() instanceof WatchTvActivity) {
            if (!((WatchTvActivity) getActivity()).isPlayPass()) {
                GyLog.e(TAG, "onResume ---- chechGamePass -- " + checkGamePass());
//                认为当前页游戏体验完毕
                if (isRequest && checkGamePass()) {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stepFinish(hdSceneInfoModel, 4);
                            onUpdatePassStates();
                        }
                    }, 500);
                }
            } else if (mGameAdapter != null) {
                mGameAdapter.setScenePass(true);
            }
            if (mGameAdapter != null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable fires 300 ms later, when the view may have been unbound;
                        // the null check skips the redraw in that case.
                        if (mGameGalleryHlv != null) {
                            mGameGalleryHlv.refreshAllView();
                        }
                    }
                }, 300);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the fragment's view bindings. Late callbacks depend on the null checks in
        // setGameData and onResume.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Only this fragment's reference is dropped; the response stored in LessonCacheManager
        // stays in place.
        jigsawGameResponse = null;
        super.onDestroy();
    }

    /**
     * Fetches the scene's game list asynchronously. showLoading only decides whether the loading
     * indicator appears.
     */
    private void requestData(boolean showLoading) {
        showLoading(showLoading);
        // The content version is sent as 1 when AppConst.CONTET_VERSION is true and as 0
        // otherwise.
        int contentVersion = AppConst.CONTET_VERSION ? 1 : 0;
        RetrofitClient.getStoryApis().getSceneGameList_v6(hdSceneInfoModel.sceneId, contentVersion).enqueue(new QmCallback<JigsawGameResponse>() {
            @Override
            public void onSuccess(JigsawGameResponse baseData) {
                showLoading(false);
                // A reply that arrives but is not marked successful only hides the indicator. The
                // cached list stays on screen and isRequest stays false.
                if (baseData.isSuccess()) {
                    isRequest = true;
                    jigsawGameResponse = baseData;
                    setGameData(jigsawGameResponse);
                    // Caching the reply lets the next onViewCreated draw it before its own request
                    // returns.
                    LessonCacheManager.getInstance().setJigsawGameResponse(jigsawGameResponse);
                }
            }

            @Override
            public void onFailed(JigsawGameResponse failData, Throwable error) {
                // On failure the current list and isRequest stay unchanged.
                showLoading(false);
            }
        });
    }

    /**
     * Rebuilds mGameItems from the reply's game lists, skipping null ones. Circle maps, trees and
     * mazes are inserted at the front, so each of those groups is reversed and the group added
     * last leads. The other groups are appended in reply order. Example: jigsaw J, think link T,
     * circle maps C1 and C2, tree R and maze M give M, R, C2, C1, J, T, followed by GAME_MORE.
     */
    private void setGameData(JigsawGameResponse gameData) {
        mGameItems.clear();
        if (gameData.jigsawGameModels != null) {
            for (JigsawGameModel item : gameData.jigsawGameModels) {
                GameItem gameItem = null;
                // A jigsaw of type 1 becomes a role puzzle; type 2 and every other value become a
                // scene puzzle.
                if (item.type == 1) {
                    gameItem = new GameItem(GameType.GAME_ROLE_PUZZLE, item);
                } else if (item.type == 2) {
                    gameItem = new GameItem(GameType.GAME_SCENE_PUZZLE, item);
                } else {
                    gameItem = new GameItem(GameType.GAME_SCENE_PUZZLE, item);
                }
                mGameItems.add(gameItem);
            }
        }

        if (gameData.thinkLinkList != null) {
            for (ThinkLinkModel item : gameData.thinkLinkList) {
                mGameItems.add(new GameItem(GameType.GAME_THINK_LINK, item));
            }
        }

        if (gameData.circlemapList != null) {
            for (CirclemapModel item : gameData.circlemapList) {
                // Index 0 puts each circle map ahead of everything added so far, so they appear in
                // reverse reply order.
                mGameItems.add(0, new GameItem(GameType.GAME_CIRCLE_MAP, item));
            }
        }

        if (gameData.treeList != null) {
            for (TreeModel item : gameData.treeList) {
                // Trees go in front of the circle maps just inserted, again in reverse reply
                // order.
                mGameItems.add(0, new GameItem(GameType.GAME_TREE, item));
            }
        }

        if (gameData.linkuplist != null) {
            for (LinkUpModel item : gameData.linkuplist) {
                mGameItems.add(new GameItem(GameType.GAME_LINKUP, item));
            }
        }

        if (gameData.logicList != null) {
            for (LogicModel item : gameData.logicList) {
                mGameItems.add(new GameItem(GameType.GAME_LOGIC, item));
            }
        }

        if (gameData.spelllist != null) {
            for (SpellModel item : gameData.spelllist) {
                mGameItems.add(new GameItem(GameType.GAME_SPELL_WORD, item));
            }
        }

        if (gameData.mazeList != null) {
            for (MazeModel item : gameData.mazeList) {
                // Mazes are the last group inserted at the front, so they lead the whole list.
                mGameItems.add(0, new GameItem(GameType.GAME_MAZE, item));
            }
        }

        if (gameData.chooseList != null) {
            for (GameChooseModel item : gameData.chooseList) {
                mGameItems.add(new GameItem(GameType.GAME_CHOOSE, item));
            }
        }

        if (gameData.wordLinks != null) {
            for (WordLinkModel item : gameData.wordLinks) {
                mGameItems.add(new GameItem(GameType.GAME_WORD_LINK, item));
            }
        }
        if (gameData.readingList!=null){
            for (GameReadingModel item:gameData.readingList){
                mGameItems.add(new GameItem(GameType.GAME_READING,item));
            }
        }
        if (gameData.newlistenchooselist != null){
            for (GameReadingModel item : gameData.newlistenchooselist){
                mGameItems.add(new GameItem(GameType.GAME_LISTEN_CHOOSE,item));
            }
        }

        //游戏列表填充
        mGameItems.add(new GameItem(GameType.GAME_MORE, null));
        // A late reply may arrive after the view is unbound; then only mGameItems is updated.
        if (mGameGalleryHlv != null) {
            mGameGalleryHlv.refreshAllView();
        }

        // Runs on every rebuild, including the cached-data path in onViewCreated.
        WordMp3CacheManager.getInstance().cacheWordMp3(gameData);
    }


    //GAME_MORE为占位布局，防止出现空位
    private enum GameType {
        /**
         * Each value except GAME_MORE is paired with one model class in GameItem.data, and both
         * switches cast data to that class.
         */
        GAME_ROLE_PUZZLE, GAME_SCENE_PUZZLE, GAME_IDEA_PUZZLE, GAME_THINK_LINK, GAME_CIRCLE_MAP, GAME_TREE,GAME_LINKUP,
        GAME_LOGIC,GAME_SPELL_WORD,GAME_MAZE,GAME_CHOOSE,GAME_WORD_LINK,GAME_READING,GAME_LISTEN_CHOOSE,GAME_MORE
    }

    /**
     * One card. Its type selects the cast applied to data in onItemClick and setData; GAME_MORE
     * carries null data, which neither switch reads.
     */
    private class GameItem {
        GameType type;
        Object data;

        GameItem(GameType type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    class GameAdapter extends GyTvFocusHorListAdapter {
        /**
         * When true, every game card shows its pass flag whatever ids are stored. onResume sets it
         * once the scene's play step is passed.
         */
        private boolean isScenePass = false;

        void setScenePass(boolean scenePass) {
            isScenePass = scenePass;
        }

        @Override
        public int getCount() {
            // The count includes the GAME_MORE placeholder, so it is at least 1 after initView or
            // setGameData.
            return mGameItems.size();
        }

        @Override
        public View getView(int pos) {
            // A fresh item layout is inflated and filled on every call. bindData and unbindData
            // are empty, so all of a card's content is set here.
            View convertView = LayoutInflaterUtils.inflate(getActivity(), R.layout.item_play_game);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setSelected(false);
            setData(holder, pos);

            return convertView;
        }

        @Override
        public void bindData(View view, int pos) {

        }

        @Override
        public void unbindData(View view, int pos) {

        }

        @Override
        public ItemParam getViewSize(int pos) {
            GyLog.d("getViewSize,", "pos --------------- " + pos + ", getCount == " + getCount());
            // Every card is 652 by 480 design units, converted to real pixels. Outer margins are
            // 40 and inner ones 20, so neighbours end up 40 apart, the same as the list edges.
            // With three cards, positions 0, 1 and 2 get left/right margins of 40/20, 20/20 and
            // 20/40; a single card gets 40 on both sides.
            ItemParam param = new ItemParam();
            param.width = TvViewAdaptUtils.getRealPx(652.0f);
            param.height = TvViewAdaptUtils.getRealPx(480.0f);
            param.marginLeft = TvViewAdaptUtils.getRealPx(pos == 0 ? 40.0f : 20.0f);
            param.marginRight = TvViewAdaptUtils.getRealPx(pos == getCount() - 1 ? 40.0f : 20.0f);
            return param;
        }

        @Override
        public void updateView(View view, int pos, boolean isSelected) {
            // Focus changes only toggle the selected state of the view; the card content is not
            // reloaded.
            view.setSelected(isSelected);
        }

        /**
         * Fills one card. It reads the ids stored under "play_" plus the scene id, splits them on
         * "@", and shows the pass flag when the item's own id is among them or the scene is
         * passed. For example, a stored "a1@b2" gives a1 and b2, so a maze whose mazeId is b2 is
         * flagged. An empty preference leaves the list empty, so only isScenePass can show a flag.
         */
        private void setData(ViewHolder holder, final int position) {
            if (mGameItems.size() >= 0) {
                final GameItem item = mGameItems.get(position);
                String gameIds = SharedPreferencesUtils.get("play_" + hdSceneInfoModel.sceneId, "", true);
                String[] ids = null;
                if (!TextUtils.isEmpty(gameIds)) {
                    ids = gameIds.split("@");
                }

                ArrayList<String> list = new ArrayList<>();

                if (ids != null && ids.length > 0) {
                    for (int i = 0; i < ids.length; i++) {
                        list.add(ids[i]);
                    }
                }

                switch (item.type) {
                    case GAME_THINK_LINK:
                        // list.contains compares with equals against the stored strings, so the
                        // model's id must exactly equal one stored entry.
                        holder.mGamePassFlag.setVisibility(list.contains(((ThinkLinkModel) item.data).thinkleadId) || isScenePass ? View.VISIBLE : View.GONE);
                        holder.mGameCover.setImageResource(R.drawable.play_think_link);
                        holder.mGameTitle.setText(getString(R.string.game_mind_mapping));
                        break;
                    case GAME_CIRCLE_MAP:
                        holder.mGamePassFlag.setVisibility(list.contains(((CirclemapModel) item.data).circlemapid) || isScenePass ? View.VISIBLE : View.GONE);
                        holder.mGameCover.setImageResource(R.drawable.circle_map);
                        holder.mGameTitle.setText(getString(R.string.game_mind_mapping));
                        break;
                    case GAME_TREE:
                        TreeModel treeModel = (TreeModel) item.data;
                        holder.mGamePassFlag.setVisibility(list.contains(treeModel.treeId) || isScenePass ? View.VISIBLE : View.GONE);
                        // The tree type picks one of seven covers; any other value leaves the
                        // cover as inflated.
                        switch (treeModel.type) {
                            case 1://桥型图
                                holder.mGameCover.setImageResource(R.drawable.bridge_map);
                                break;
                            case 2://树形图
                                holder.mGameCover.setImageResource(R.drawable.tree_map);
                                break;
                            case 3://气泡图
                                holder.mGameCover.setImageResource(R.drawable.bubble_map);
                                break;
                            case 4://双气泡图
                                holder.mGameCover.setImageResource(R.drawable.double_bubble_map);
                                break;
                            case 5://括号图
                                holder.mGameCover.setImageResource(R.drawable.brace_map);
                                break;
                            case 6://流程图
                                holder.mGameCover.setImageResource(R.drawable.flow_map);
                                break;
                            case 7://复流程图
                                holder.mGameCover.setImageResource(R.drawable.multi_flow_map);
                                break;
                        }
                        holder.mGameTitle.setText(getString(R.string.game_mind_mapping));
                        break;
                    case GAME_ROLE_PUZZLE:
                        holder.mGamePassFlag.setVisibility(list.contains(((JigsawGameModel) item.data).jigsawId) || isScenePass ? View.VISIBLE : View.GONE);
                        holder.mGameCover.setImageResource(R.drawable.play_jigsaw_role);
                        holder.mGameTitle.setText(getString(R.string.game_jiugongge));
                        break;
                    case GAME_IDEA_PUZZLE:
                        holder.mGamePassFlag.setVisibility(list.contains(((JigsawGameModel) item.data).jigsawId) || isScenePass ? View.VISIBLE : View.GONE);
                        holder.mGameCover.setImageResource(R.drawable.play_jigsaw_ideas);
                        holder.mGameTitle.setText(getString(R.string.game_puzzle));
                        break;
                    case GAME_SCENE_PUZZLE:
                        holder.mGamePassFlag.setVisibility(list.contains(((JigsawGameModel) item.data).jigsawId) || isScenePass ? View.VISIBLE : View.GONE);
                        holder.mGameCover.setImageResource(R.drawable.play_jigsaw_scene);
                        holder.mGameTitle.setText(getString(R.string.game_scene_sticker));
                        break;
                    case GAME_LINKUP:
                        holder.mGamePassFlag.setVisibility(list.contains(((LinkUpModel) item.data).linkupid) || isScenePass ? View.VISIBLE : View.GONE);
                        holder.mGameCover.setImageResource(R.drawable.play_turnover_link);
                        holder.mGameTitle.setText(getString(R.string.game_linkup));
                        break;
                    case GAME_LOGIC:
                        holder.mGamePassFlag.setVisibility(list.contains(((LogicModel) item.data).id) || isScenePass ? View.VISIBLE : View.GONE);
                        holder.mGameCover.setImageResource(R.drawable.logic_cover);
                        holder.mGameTitle.setText(getString(R.string.game_guess_order));
                        break;
                    case GAME_SPELL_WORD:
                        holder.mGamePassFlag.setVisibility(list.contains(((SpellModel) item.data).spellid) || isScenePass ? View.VISIBLE : View.GONE);
                        holder.mGameCover.setImageResource(R.drawable.play_spellword_link);
                        holder.mGameTitle.setText(getString(R.string.game_spell_word));
                        break;
                    case GAME_MAZE:
                        holder.mGamePassFlag.setVisibility(list.contains(((MazeModel) item.data).mazeId) || isScenePass ? View.VISIBLE : View.GONE);
                        holder.mGameCover.setImageResource(R.drawable.play_maze);
                        holder.mGameTitle.setText(getString(R.string.game_maze));
                        break;
                    case GAME_CHOOSE:
                        holder.mGamePassFlag.setVisibility(list.contains(((GameChooseModel) item.data).chooseId) || isScenePass ? View.VISIBLE : View.GONE);
                        holder.mGameCover.setImageResource(R.drawable.play_choose);
                        // Shares its title string with GAME_READING.
                        holder.mGameTitle.setText(getString(R.string.game_reading_comprehension));
                        break;
                    case GAME_WORD_LINK:
                        holder.mGamePassFlag.setVisibility(list.contains(((WordLinkModel) item.data).gameid) || isScenePass ? View.VISIBLE : View.GONE);
                        holder.mGameCover.setImageResource(R.drawable.game_wordlink);
                        holder.mGameTitle.setText(getString(R.string.game_word_link));
                        break;
                    case GAME_READING:
                        holder.mGamePassFlag.setVisibility(list.contains(((GameReadingModel) item.data).gameid) || isScenePass ? View.VISIBLE : View.GONE);
                        holder.mGameCover.setImageResource(R.drawable.game_reading);
                        holder.mGameTitle.setText(getString(R.string.game_reading_comprehension));
                        break;
                    case GAME_LISTEN_CHOOSE:
                        holder.mGamePassFlag.setVisibility(list.contains(((GameReadingModel) item.data).gameid) || isScenePass ? View.VISIBLE : View.GONE);
                        holder.mGameCover.setImageResource(R.drawable.game_new_listen_choose);
                        holder.mGameTitle.setText(getString(R.string.game_listen_choose));
                        break;
                    case GAME_MORE://GAME_MORE为占位布局，防止出现空位
                        // The placeholder shows the no-more-games text and hides icon, title and
                        // flag with INVISIBLE, which keeps their space. Its cover is not set.
                        holder.mNoMoreGame.setVisibility(View.VISIBLE);
                        holder.mGameIcon.setVisibility(View.INVISIBLE);
                        holder.mGameTitle.setVisibility(View.INVISIBLE);
                        holder.mGamePassFlag.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }

        /**
         * Holds the five views of one card, which the constructor binds through
         * PlayFragment$GameAdapter$ViewHolder_ViewBinding.
         */
        class ViewHolder {
            @BindView(R.id.game_cover)
            ImageView mGameCover;
            @BindView(R.id.game_pass_flag)
            ImageView mGamePassFlag;
            @BindView(R.id.game_icon)
            ImageView mGameIcon;
            @BindView(R.id.game_title)
            TextView mGameTitle;
            @BindView(R.id.no_more_game)
            TextView mNoMoreGame;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Decides whether every game category has been played. With stored ids, it checks the
     * categories in turn and returns false at the first non-empty one with none of its ids stored;
     * otherwise it returns true. With no stored ids, it returns false if any category list is
     * non-null, even an empty one. With no reply at all, it returns true. Example: stored "m1"
     * against mazes m1 and m2 and tree t1 fails at the tree check, since no tree id is stored.
     */
    private boolean checkGamePass() {
        boolean result = true;
        String gameIds = SharedPreferencesUtils.get("play_" + hdSceneInfoModel.sceneId, "", true);
        GyLog.e(TAG, "jigsawGameResponse != null --" + (jigsawGameResponse != null));
        if (jigsawGameResponse != null) {
            GyLog.e(TAG, "!TextUtils.isEmpty(gameIds) --" + (!TextUtils.isEmpty(gameIds)));
            if (!TextUtils.isEmpty(gameIds)) {
                // From here result starts false, so stored text that splits into nothing, such as
                // "@", leaves it false.
                result = false;
                String[] ids = gameIds.split("@");
                ArrayList<String> list = new ArrayList<>();
                if (ids.length > 0) {
                    for (String id : ids) {
                        list.add(id);
                    }
                    //检查九宫格
                    if (jigsawGameResponse.jigsawGameModels != null && jigsawGameResponse.jigsawGameModels.size() > 0) {
                        // One recorded game is enough for a category to count; the return below
                        // skips all later categories once one fails.
                        result = false;
                        for (JigsawGameModel model : jigsawGameResponse.jigsawGameModels) {
                            if (list.contains(model.jigsawId)) {
                                result = true;
                                break;
                            }
                        }
                        if (!result)
                            return result;
                    }

                    //检查思维导图
                    if (jigsawGameResponse.thinkLinkList != null && jigsawGameResponse.thinkLinkList.size() > 0) {
                        result = false;
                        for (ThinkLinkModel model : jigsawGameResponse.thinkLinkList) {
                            if (list.contains(model.thinkleadId)) {
                                result = true;
                                break;
                            }
                        }
                        if (!result)
                            return result;
                    }

                    //翻转连连连
                    if (jigsawGameResponse.linkuplist != null && jigsawGameResponse.linkuplist.size() > 0) {
                        result = false;
                        for (LinkUpModel model : jigsawGameResponse.linkuplist) {
                            if (list.contains(model.linkupid)) {
                                result = true;
                                break;
                            }
                        }
                        if (!result)
                            return result;
                    }

                    if (jigsawGameResponse.logicList != null && jigsawGameResponse.logicList.size() > 0) {
                        result = false;
                        for (LogicModel model : jigsawGameResponse.logicList) {
                            if (list.contains(model.id)) {
                                result = true;
                                break;
                            }
                        }
                        if (!result)
                            return result;
                    }

                    if (jigsawGameResponse.spelllist != null && jigsawGameResponse.spelllist.size() > 0) {
                        result = false;
                        for (SpellModel model : jigsawGameResponse.spelllist) {
                            if (list.contains(model.spellid)) {
                                result = true;
                                break;
                            }
                        }
                        if (!result)
                            return result;
                    }

                    // The think-link category is checked a second time here, with the same outcome
                    // as the first check.
                    if (jigsawGameResponse.thinkLinkList != null && jigsawGameResponse.thinkLinkList.size() > 0) {
                        result = false;
                        for (ThinkLinkModel model : jigsawGameResponse.thinkLinkList) {
                            if (list.contains(model.thinkleadId)) {
                                result = true;
                                break;
                            }
                        }
                        if (!result)
                            return result;
                    }

                    if (jigsawGameResponse.circlemapList != null && jigsawGameResponse.circlemapList.size() > 0) {
                        result = false;
                        for (CirclemapModel model : jigsawGameResponse.circlemapList) {
                            if (list.contains(model.circlemapid)) {
                                result = true;
                                break;
                            }
                        }
                        if (!result)
                            return result;
                    }

                    if (jigsawGameResponse.treeList != null && jigsawGameResponse.treeList.size() > 0) {
                        result = false;
                        for (TreeModel model : jigsawGameResponse.treeList) {
                            if (list.contains(model.treeId)) {
                                result = true;
                                break;
                            }
                        }
                        if (!result)
                            return result;
                    }

                    if (jigsawGameResponse.mazeList != null && jigsawGameResponse.mazeList.size() > 0) {
                        result = false;
                        for (MazeModel model : jigsawGameResponse.mazeList) {
                            if (list.contains(model.mazeId)) {
                                result = true;
                                break;
                            }
                        }
                        if (!result)
                            return result;
                    }

                    if (jigsawGameResponse.chooseList != null && jigsawGameResponse.chooseList.size() > 0) {
                        result = false;
                        for (GameChooseModel model : jigsawGameResponse.chooseList) {
                            if (list.contains(model.chooseId)) {
                                result = true;
                                break;
                            }
                        }
                        if (!result)
                            return result;
                    }

                    // Checked together with newlistenchooselist below, so a reply that fills both
                    // needs one recorded id from each.
                    if (jigsawGameResponse.listenchooselist != null && jigsawGameResponse.listenchooselist.size() > 0) {
                        result = false;
                        for (ListenChooseModel model : jigsawGameResponse.listenchooselist) {
                            if (list.contains(model.gameid)) {
                                result = true;
                                break;
                            }
                        }
                        if (!result)
                            return result;
                    }

                    if (jigsawGameResponse.wordLinks != null && jigsawGameResponse.wordLinks.size() > 0) {
                        result = false;
                        for (WordLinkModel model : jigsawGameResponse.wordLinks) {
                            if (list.contains(model.gameid)) {
                                result = true;
                                break;
                            }
                        }
                        if (!result)
                            return result;
                    }
                    if (jigsawGameResponse.readingList != null && jigsawGameResponse.readingList.size() > 0) {
                        result = false;
                        for (GameReadingModel model : jigsawGameResponse.readingList) {
                            if (list.contains(model.gameid)) {
                                result = true;
                                break;
                            }
                        }
                        if (!result)
                            return result;
                    }

                    if (jigsawGameResponse.newlistenchooselist != null && jigsawGameResponse.newlistenchooselist.size() > 0) {
                        result = false;
                        for (GameReadingModel model : jigsawGameResponse.newlistenchooselist) {
                            if (list.contains(model.gameid)) {
                                result = true;
                                break;
                            }
                        }
                        if (!result)
                            return result;
                    }
                }

            } else {
                // Reached when no ids are stored, while the reply itself is non-null. Any category
                // list that is present, even an empty one, makes the result false.
                GyLog.e(TAG, "jigsawGameResponse == null --");
                if (jigsawGameResponse.jigsawGameModels != null)
                    result = false;
                if (jigsawGameResponse.thinkLinkList != null)
                    result = false;

                if (jigsawGameResponse.linkuplist != null)
                    result = false;

                if (jigsawGameResponse.logicList != null)
                    result = false;

                if (jigsawGameResponse.spelllist != null)
                    result = false;

                if (jigsawGameResponse.circlemapList != null)
                    result = false;

                if (jigsawGameResponse.treeList != null)
                    result = false;

                if (jigsawGameResponse.mazeList != null)
                    result = false;

                if (jigsawGameResponse.chooseList != null)
                    result = false;

                if (jigsawGameResponse.listenchooselist != null)
                    result = false;

                if (jigsawGameResponse.wordLinks != null)
                    result = false;
                if (jigsawGameResponse.readingList != null)
                    result = false;

                if (jigsawGameResponse.newlistenchooselist != null)
                    result = false;
            }
        }
        // Reaching here with result still true means every non-empty category had a match or there
        // was no reply; onResume only acts on it after a successful fetch.
        return result;
    }
}
